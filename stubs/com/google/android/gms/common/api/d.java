/*
 * Stand-in for Google Play services' client base type (the name the code calls): something that
 * can be told to connect.
 */
package com.google.android.gms.common.api;

public abstract class d {
    /** connect */
    public abstract void e();
}
