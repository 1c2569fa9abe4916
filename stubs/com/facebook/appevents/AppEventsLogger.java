/*
 * Stand-in for Facebook's app events logger (an outside service, no network): every logger keeps,
 * in one process-wide list, the events and purchases it was given from any thread.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppEventsLogger {
    private static final List<Event> LOGGED = new CopyOnWriteArrayList<Event>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Not part of Facebook's logger: the stub keeps events in this list and never sends them.
     */
    public static List<Event> getLogged() {
        return LOGGED;
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        logEvent(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum) {
        logEvent(eventName, Double.valueOf(valueToSum), null);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        logEvent(eventName, Double.valueOf(valueToSum), parameters);
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        logPurchase(amount, currency, null);
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
        Bundle params = parameters == null ? new Bundle() : new Bundle(parameters);
        params.putString("fb_currency", currency.getCurrencyCode());
        logEvent("fb_mobile_purchase", Double.valueOf(amount.doubleValue()), params);
    }

    private void logEvent(String eventName, Double valueToSum, Bundle parameters) {
        LOGGED.add(new Event(eventName, valueToSum, parameters == null ? new Bundle() : new Bundle(parameters)));
    }

    public static final class Event {
        public final String name;
        public final Double valueToSum;
        public final Bundle parameters;

        Event(String name, Double valueToSum, Bundle parameters) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.parameters = parameters;
        }

        @Override
        public String toString() {
            return name + (valueToSum == null ? "" : "=" + valueToSum) + parameters;
        }
    }
}
