/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package edu.garvenex.grp.exceptions;

public class ExcepcioInformacio extends Exception {
	
	static final long serialVersionUID = -3387516993124229948L;

	public ExcepcioInformacio() {
		super();
	}
	public ExcepcioInformacio(String msg) {
			super(msg);
	}
}
