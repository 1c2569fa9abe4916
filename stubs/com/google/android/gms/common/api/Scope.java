/*
 * Stand-in for a Google Play services OAuth scope that a client is built with: its scope URI.
 */
package com.google.android.gms.common.api;

public final class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
