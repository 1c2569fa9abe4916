/*
 * Drives payments through the paywrapper bridge actions, GleeCore.requestPay and BillingManager,
 * with InAppBillingService's helpers setting what the store owns and whether its purchase screen
 * pays. A pay call starts that screen for result; finishPurchaseScreen feeds the screen's answer
 * back, and the bridge answer is then read by id. Consume answers arrive from another thread,
 * which is why awaitAnswer polls. AppsFlyer purchase events are counted to show that each pay
 * attempt is logged, whether cancelled or paid.
 */
package com.dravitia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingService;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.dravitia.gleesdk.GleeActivity;
import com.dravitia.gleesdk.GleeHost;
import com.dravitia.res.GleeResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: payments through the bridge and BillingManager, against the Play Store billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Declaring this bind action unbindable makes the billing service connection fail.
     */
    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String U60 = "com.pocketfantasy.u60";
    private static final String PAY_U60 = "{\"sku\":\"com.pocketfantasy.u60\",\"price\":0.99,\"count\":1,\"currency\":\"USD\"}";
    private GleeActivity activity;

    /** Lets the purchase screen that the last buy intent opened answer the activity that started it. */
    private void finishPurchaseScreen() {
        // Buy intents use request code 1229. purchaseScreenResult gives the answer that screen
        // returns, cancelled unless markPaid was called for its product. Idling afterwards runs
        // the main-thread work the result posts.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1229, screen.requestCode);
        Instrumentation.ActivityResult result = InAppBillingService.purchaseScreenResult(screen.intent);
        shadowOf(activity).receiveResult(screen.intent, result.getResultCode(), result.getResultData());
        GleeHost.idle();
    }

    /** Waits for an answer that comes from another thread. */
    private static JSONObject awaitAnswer(int id) throws InterruptedException {
        // Polls for about five seconds in 10 ms rounds; idling each round runs whatever the other
        // thread posted back.
        for (int i = 0; i < 500; i++) {
            GleeHost.idle();
            if (GleeHost.answer(id) != null)
                return GleeHost.answerJson(id);
            Thread.sleep(10);
        }
        throw new AssertionError("no answer to " + id);
    }

    private static int purchasesLogged() {
        int count = 0;
        // Only PURCHASE events count; other events logged since launch are ignored.
        for (AppsFlyerLib.Event event : AppsFlyerLib.getInstance().getEvents())
            if (event.name.equals(AFInAppEventType.PURCHASE))
                count++;
        return count;
    }

    @Test
    public void requestPayIsCancelledUntilATestPaysIt() {
        activity = GleeHost.launch().get();
        // Nothing is paid yet, so the screen answers with response code 1. The answer's code is
        // PURCHASE_CANCELLED's ordinal, a cancel toast shows, and one purchase event is logged
        // anyway.
        int cancelled = GleeHost.call("paywrapper:requestPay", PAY_U60);
        finishPurchaseScreen();
        JSONObject answer = GleeHost.answerJson(cancelled);
        assertEquals(PayErrorCode.PURCHASE_CANCELLED.ordinal(), answer.getIntValue("code"));
        assertEquals(1, answer.getJSONObject("data").getIntValue("responseCode"));
        assertEquals(activity.getString(GleeResources.StringRes.paycancel), ShadowToast.getTextOfLatestToast());
        assertEquals(1, purchasesLogged());

        // Once the product is marked paid, the same request answers code 0. Its data holds
        // purchaseData as a JSON string, the token repeated beside it, and a non-empty signature.
        InAppBillingService.markPaid(U60);
        int paidId = GleeHost.call("paywrapper:requestPay", PAY_U60);
        finishPurchaseScreen();
        JSONObject paid = GleeHost.answerJson(paidId);
        assertEquals(0, paid.getIntValue("code"));
        JSONObject data = paid.getJSONObject("data");
        JSONObject purchase = JSON.parseObject(data.getString("purchaseData"));
        assertEquals(U60, purchase.getString("productId"));
        assertEquals(purchase.getString("purchaseToken"), data.getString("purchaseToken"));
        assertFalse(data.getString("dataSignature").isEmpty());
        assertEquals(0, data.getIntValue("responseCode"));
        assertEquals(2, purchasesLogged());
    }

    @Test
    public void requestPayWithoutBillingServiceFails() throws Exception {
        // requestPay then fails at once with BIND_GOOGLE_SERVICE_FAILED and a toast, while consume
        // answers -1 only later, from another thread.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(BIND);
        activity = GleeHost.launch().get();
        JSONObject answer = GleeHost.answerJson(GleeHost.call("paywrapper:requestPay", PAY_U60));
        assertEquals(PayErrorCode.BIND_GOOGLE_SERVICE_FAILED.ordinal(), answer.getIntValue("code"));
        assertEquals(activity.getString(GleeResources.StringRes.googleserviceconnectfail), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, awaitAnswer(GleeHost.call("paywrapper:consumePurchase", "{\"purchaseToken\":\"t\"}")).getIntValue("code"));
    }

    @Test
    public void consumeSucceedsForAnOwnedTokenOnly() throws Exception {
        activity = GleeHost.launch().get();
        // addPurchase returns the new token. Consuming it answers 0, and consuming it again
        // answers 8, as it is no longer owned.
        String consume = "{\"purchaseToken\":\"" + InAppBillingService.addPurchase(activity.getPackageName(), U60) + "\"}";
        assertEquals(0, awaitAnswer(GleeHost.call("paywrapper:consumePurchase", consume)).getIntValue("code"));
        assertEquals(8, awaitAnswer(GleeHost.call("paywrapper:consumePurchase", consume)).getIntValue("code"));
    }

    @Test
    public void queryItemInfoFindsAnOwnedPurchaseOnAnyPage() {
        activity = GleeHost.launch().get();
        String token = null;
        // mcard is the last of five purchases added. queryItemInfo must return its token both
        // beside and inside purchaseData, while U60, never added, answers -1.
        for (String product : new String[]{"u300", "u600", "u1200", "u3000", "mcard"})
            token = InAppBillingService.addPurchase(activity.getPackageName(), "com.pocketfantasy." + product);
        JSONObject answer = GleeHost.answerJson(GleeHost.call("paywrapper:queryItemInfo", "{\"sku\":\"com.pocketfantasy.mcard\"}"));
        assertEquals(0, answer.getIntValue("code"));
        JSONObject data = answer.getJSONObject("data");
        assertEquals("com.pocketfantasy.mcard", data.getString("productId"));
        assertEquals(token, data.getString("purchaseToken"));
        assertEquals(token, JSON.parseObject(data.getString("purchaseData")).getString("purchaseToken"));
        assertNotNull(data.getString("dataSignature"));
        assertEquals(-1, GleeHost.answerJson(GleeHost.call("paywrapper:queryItemInfo", "{\"sku\":\"" + U60 + "\"}")).getIntValue("code"));

        // The store reconnects and answers every purchase listing with 6 (ERROR).
        IInAppBillingService.Stub failing = new IInAppBillingService.Stub() {
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return 0;
            }

            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                return null;
            }

            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", 6);
                return result;
            }

            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                return 6;
            }
        };
        // Handing the failing binder to the first bound connection makes later store calls use it,
        // so the mcard query that passed above now answers -1.
        shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().get(0).onServiceConnected(null, failing);
        JSONObject failed = GleeHost.answerJson(GleeHost.call("paywrapper:queryItemInfo", "{\"sku\":\"com.pocketfantasy.mcard\"}"));
        assertEquals(-1, failed.getIntValue("code"));
    }

    @Test
    public void payingByItemNumberBuysTheMappedProduct() {
        activity = GleeHost.launch().get();
        // Item numbers 1 to 7 map in order onto these products. Each round marks only its own
        // product paid, so mapping to a later product ends in onPayFailed, and a repeated product
        // shows up in the final list.
        List<String> products = Arrays.asList("com.pocketfantasy.u60", "com.pocketfantasy.u300", "com.pocketfantasy.u600",
                "com.pocketfantasy.u1200", "com.pocketfantasy.u3000", "com.pocketfantasy.u6000", "com.pocketfantasy.mcard");
        final List<String> bought = new ArrayList<String>();
        PayCallback callback = new PayCallback() {
            @Override
            public void onPaySuccess(int source, String message) {
                // The message is JSON whose purchaseData is itself a JSON string, hence the double
                // parse.
                bought.add(JSON.parseObject(JSON.parseObject(message).getString("purchaseData")).getString("productId"));
            }

            @Override
            public void onPayFailed(int source, PayErrorCode code, String message) {
                fail(code + " " + message);
            }
        };
        for (int item = 1; item <= 7; item++) {
            InAppBillingService.markPaid(products.get(item - 1));
            GleeCore.getInstance().requestPay(item, callback);
            finishPurchaseScreen();
        }
        // Each product must be bought once, in item order.
        assertEquals(products, bought);
    }

    @Test
    public void billingManagerRejectsBadRequestsAndResults() {
        activity = GleeHost.launch().get();
        // Without a sku, the request fails before any screen opens, with INVALID_PARAMS and the
        // productid toast.
        JSONObject answer = GleeHost.answerJson(GleeHost.call("paywrapper:requestPay", "{\"price\":0.99,\"count\":1,\"currency\":\"USD\"}"));
        assertEquals(PayErrorCode.INVALID_PARAMS.ordinal(), answer.getIntValue("code"));
        assertEquals(activity.getString(GleeResources.StringRes.payfail_productid_is_null), ShadowToast.getTextOfLatestToast());

        // A result of OK with response 0 but purchase data that isn't JSON answers
        // CATCH_EXCEPTIONS.
        int notJson = GleeHost.call("paywrapper:requestPay", PAY_U60);
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK,
                new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", "not json"));
        GleeHost.idle();
        assertEquals(PayErrorCode.CATCH_EXCEPTIONS.ordinal(), GleeHost.answerJson(notJson).getIntValue("code"));

        final List<PayErrorCode> failures = new ArrayList<PayErrorCode>();
        // Setting mPayCallback directly catches what BillingManager reports on its own: a result
        // under request code 1230 instead of 1229, with an empty intent, gives exactly one
        // ON_CODE_REQUEST_GPV3 failure and no success.
        GleeCore.getInstance().mPayCallback = new PayCallback() {
            @Override
            public void onPaySuccess(int source, String message) {
                fail(message);
            }

            @Override
            public void onPayFailed(int source, PayErrorCode code, String message) {
                failures.add(code);
            }
        };
        BillingManager.getInstance().onActivityResult(1230, Activity.RESULT_OK, new Intent());
        assertEquals(Arrays.asList(PayErrorCode.ON_CODE_REQUEST_GPV3), failures);
    }
}
