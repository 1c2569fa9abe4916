/*
 * Receives findPurchase's result: the matching purchase's JSON, or an error code.
 */
package com.dravitia.core;

import org.json.JSONObject;

public interface ProductCallback {
    void onSuccess(JSONObject data);

    void onFailed(int error);
}
