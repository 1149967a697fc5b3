/*
 * A callable taking an argument array that can be bound to a Closure.
 */
package com.lanbefen.core;

import com.lanbefen.lang.Closure;

public interface Function extends Unpackable {
	public Object invoke(Object[] args);

	void setClosure(Closure closure);
}
