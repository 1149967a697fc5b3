/*
 * Empty interface extending Marker, with no members of its own.
 */
package com.lanbefen.types;

import com.lanbefen.core.Marker;

public interface Annotated extends Marker {
}
