/*
 * Field-less event posted by AddGamePresenter.postRefresh; only its class carries meaning.
 */
package com.lanbefen.event2;

public class ListRefreshEvent {
}
