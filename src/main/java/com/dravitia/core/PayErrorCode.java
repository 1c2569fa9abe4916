/*
 * Outcome codes for purchase requests: success, cancellation and failure causes.
 */
package com.dravitia.core;

public enum PayErrorCode {
    PAY_SUCCESS,
    PURCHASE_CANCELLED,
    BIND_GOOGLE_SERVICE_FAILED,
    SEND_PAY_REQUEST_FAILED,
    CATCH_EXCEPTIONS,
    ON_CODE_REQUEST_GPV3,
    OWNED_SUCH_ITEM,
    INVALID_PARAMS;
}
