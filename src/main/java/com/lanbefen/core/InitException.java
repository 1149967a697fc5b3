/*
 * Unchecked exception for initialization failures, keeping its cause in its own field.
 */
package com.lanbefen.core;

public class InitException extends RuntimeException {
	Throwable cause;
	public InitException(String name, Throwable cause) {
		// With a cause, the message names what failed plus the cause; with a null cause it is just
		// the name.
		super(cause != null ? 
			new StringBuffer().append("Exception while initializing ").append(name)
				.append(": ").append(cause).toString() : name);
		this.cause = cause;
	}
	
	public InitException() {}
	
	@Override
	public Throwable getCause() {
		return cause;
	}
}
