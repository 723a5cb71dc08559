/*
 * Checked exception, optionally carrying a message, that callers must catch or declare.
 */
package edu.garvenex.grp.exceptions;

public class ExcepcioPlanificacio extends Exception {
	
	
	static final long serialVersionUID = -3387516993124229948L;

	public ExcepcioPlanificacio() {
		super();
	}
	public ExcepcioPlanificacio(String msg) {
			super(msg);
	}
}
