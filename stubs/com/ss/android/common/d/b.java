/*
 * Stand-in for the Toutiao log's game events: b(type, ok) a registration, a(type, ok) a login and
 * the eight-argument a(...) a purchase. Each event is kept as JSON, in order.
 */
package com.ss.android.common.d;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class b {
    private static final List<JSONObject> EVENTS = new ArrayList<JSONObject>();

    public static void b(String method, boolean success) {
        add("register").fluentPut("method", method).put("is_success", success);
    }

    public static void a(String method, boolean success) {
        add("log_in").fluentPut("method", method).put("is_success", success);
    }

    public static void a(String contentType, String contentName, String contentId, int contentNumber,
                         String paymentChannel, String currency, boolean success, int currencyAmount) {
        add("purchase").fluentPut("content_type", contentType).fluentPut("content_name", contentName)
                .fluentPut("content_id", contentId).fluentPut("content_number", contentNumber)
                .fluentPut("payment_channel", paymentChannel).fluentPut("currency", currency)
                .fluentPut("is_success", success).put("currency_amount", currencyAmount);
    }

    private static JSONObject add(String event) {
        JSONObject e = new JSONObject(true).fluentPut("event", event);
        EVENTS.add(e);
        return e;
    }

    public static List<JSONObject> getEvents() {
        return EVENTS;
    }
}
