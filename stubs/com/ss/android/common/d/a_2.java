/*
 * Stand-in for the Toutiao log's custom events: a(name, params) keeps each event, in order.
 */
package com.ss.android.common.d;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private static final List<String> EVENTS = new ArrayList<String>();

    public static void a(String eventName, JSONObject params) {
        EVENTS.add(eventName + " " + (params == null ? "{}" : params.toString()));
    }

    public static List<String> getEvents() {
        return EVENTS;
    }
}
