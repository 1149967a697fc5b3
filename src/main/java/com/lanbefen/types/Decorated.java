/*
 * Empty interface that adds nothing to Labeled.
 */
package com.lanbefen.types;

public interface Decorated extends Labeled {
}
