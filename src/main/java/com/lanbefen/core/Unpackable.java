/*
 * Exposes an object's argument array; the nested Printable re-declares toString.
 */
package com.lanbefen.core;

public interface Unpackable {

	public Object[] getArgs();

	public interface Printable {
		@Override
		public String toString();
	}
}
