/*
 * Base for callables holding an argument array and a stack size, 1 MiB by default. withStackSize
 * binds the closure to the Function in its last argument and returns that Function.
 */
package com.lanbefen.lang;

import com.lanbefen.core.Function;

public abstract class Closure {

	protected int stackSize = 1024 * 1024;

	protected Object[] args;

	public Closure(Object[] args) {
		this.args = args;
	}

	public int getStackSize() {
		return stackSize;
	}

	public abstract Object call(Object[] args);

	public Object[] getArgs() {
		return args;
	}

	// the last argument is the function this closure belongs to
	public Function withStackSize(int stackSize) {
		Function fun = (Function) args[args.length - 1];
		fun.setClosure(this);
		this.stackSize = stackSize;
		return fun;
	}
}
