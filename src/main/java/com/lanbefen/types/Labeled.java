/*
 * Empty interface extending Annotated, so its implementers are also Markers.
 */
package com.lanbefen.types;

public interface Labeled extends Annotated {
}
