/*
 * Converts between int and objects: boxInt boxes, toInt reads any Number, maps null to 0 and
 * throws ClassCastException otherwise.
 */
package com.lanbefen.lang;

public final class Conversions {
	public static Object boxInt(int i) {
		return new Integer(i);
	}

	public static int toInt(Object n) {
		if (n == null) {
			return 0;
		} else if (n instanceof Number) {
			return ((Number) n).intValue();
		} else {
			throw new ClassCastException(new StringBuffer().append(
					n.getClass().getName()).append(" can not be converted to int").toString());
		}
	}
}
