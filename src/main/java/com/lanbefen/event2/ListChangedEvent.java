/*
 * Field-less event; subscribers can match on its class alone.
 */
package com.lanbefen.event2;

public class ListChangedEvent {
}
