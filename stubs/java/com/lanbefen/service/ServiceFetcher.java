/*
 * Every requested type gets the one VirtualCore, cast to it, and a type that VirtualCore does not
 * implement throws ClassCastException.
 */
package com.lanbefen.service;

import com.lody.virtual.client.core.VirtualCore;

/** Virtual-app engine stand-in (stubs/): fetches one of the engine's services by its interface. */
public class ServiceFetcher {
    private final Class type;

    public ServiceFetcher(Class type) {
        this.type = type;
    }

    public Object get() {
        return type.cast(VirtualCore.a());
    }
}
