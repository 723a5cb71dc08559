/*
 * Checked exception with optional message; extending Exception forces callers to handle it.
 */
package edu.garvenex.grp.exceptions;

public class ExcepcioUsuari extends Exception {
	
	static final long serialVersionUID = -3387516993124229948L;

	public ExcepcioUsuari() {
		super();
	}
	public ExcepcioUsuari(String msg) {
			super(msg);
	}
}
