/*
 * Empty interface with no members, usable only as a type tag.
 */
package com.lanbefen.types;

public interface Flag {
}
