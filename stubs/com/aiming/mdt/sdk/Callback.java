/* Stand-in for the AdTiming SDK's init callback: told once whether init worked. */
package com.aiming.mdt.sdk;

public interface Callback {
    void onSuccess();

    void onError(String msg);
}
