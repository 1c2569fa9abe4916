/*
 * Stand-in for the Play Store's billing service, which a device binds with the action
 * com.android.vending.billing.InAppBillingService.BIND in the package com.android.vending. Its binder
 * answers from the store's state in this process: billing version 3 of type "inapp" is supported,
 * nothing is paid and nothing is owned. A buy intent opens the product's purchase screen, whose
 * result (purchaseScreenResult) is "user cancelled" unless the caller's own markPaid has paid that
 * product; a paid purchase becomes owned. addPurchase adds an owned purchase; getPurchases pages the
 * owned purchases; consuming an owned token removes it, any other token is not owned.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class InAppBillingService extends Service {
    /** The action of the purchase screen that a buy intent opens. */
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    /** Owned purchases per getPurchases page; more come with a continuation token. */
    static final int PAGE_SIZE = 2;
    private static final Set<String> paidProducts = new HashSet<String>();
    /** Owned purchases in order of purchase: token to {productId, purchase data}. */
    private static final Map<String, String[]> ownedPurchases = new LinkedHashMap<String, String[]>();

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                // 3 is BILLING_UNAVAILABLE.
                return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                Intent screen = new Intent(ACTION_PURCHASE).setPackage("com.android.vending")
                        .putExtra("packageName", packageName).putExtra("productId", sku)
                        .putExtra("developerPayload", developerPayload);
                // Always 0, even for a product already owned; the store answers 7
                // (ITEM_ALREADY_OWNED) then.
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", 0);
                result.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0, screen,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                return result;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                // The type is ignored, so every owned purchase is listed; the store lists only
                // purchases of the asked type.
                List<String[]> owned;
                synchronized (ownedPurchases) {
                    owned = new ArrayList<String[]>(ownedPurchases.values());
                }
                int start = continuationToken == null ? 0 : Integer.parseInt(continuationToken);
                int end = Math.min(owned.size(), start + PAGE_SIZE);
                ArrayList<String> items = new ArrayList<String>();
                ArrayList<String> data = new ArrayList<String>();
                ArrayList<String> signatures = new ArrayList<String>();
                for (String[] purchase : owned.subList(start, end)) {
                    items.add(purchase[0]);
                    data.add(purchase[1]);
                    signatures.add(sign(purchase[1]));
                }
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", 0);
                result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
                result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
                result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
                if (end < owned.size())
                    result.putString("INAPP_CONTINUATION_TOKEN", Integer.toString(end));
                return result;
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                synchronized (ownedPurchases) {
                    // 8 is ITEM_NOT_OWNED.
                    return ownedPurchases.remove(purchaseToken) != null ? 0 : 8;
                }
            }
        };
    }

    /** Pays the next purchase of the product: its purchase screen then comes back paid, once. */
    public static void markPaid(String productId) {
        synchronized (ownedPurchases) {
            paidProducts.add(productId);
        }
    }

    /** Adds an owned purchase of the product, as a purchase made earlier; returns its token. */
    public static String addPurchase(String packageName, String productId) {
        return own(packageName, productId, "");
    }

    /**
     * The result that the purchase screen opened by a buy intent gives back to the activity that
     * started it: RESULT_OK with the signed purchase when the product was paid, else RESULT_CANCELED
     * with response code 1 (user cancelled).
     */
    public static Instrumentation.ActivityResult purchaseScreenResult(Intent screen) {
        String productId = screen.getStringExtra("productId");
        Intent data = new Intent();
        synchronized (ownedPurchases) {
            if (!paidProducts.remove(productId)) {
                data.putExtra("RESPONSE_CODE", 1);
                return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, data);
            }
        }
        String token = own(screen.getStringExtra("packageName"), productId, screen.getStringExtra("developerPayload"));
        String purchaseData;
        synchronized (ownedPurchases) {
            purchaseData = ownedPurchases.get(token)[1];
        }
        data.putExtra("RESPONSE_CODE", 0);
        data.putExtra("INAPP_PURCHASE_DATA", purchaseData);
        data.putExtra("INAPP_DATA_SIGNATURE", sign(purchaseData));
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
    }

    /** Records an owned purchase and returns its token. */
    private static String own(String packageName, String productId, String developerPayload) {
        String token = UUID.randomUUID().toString();
        JSONObject purchase = new JSONObject(true);
        purchase.put("orderId", "GPA." + token.substring(0, 18));
        purchase.put("packageName", packageName);
        purchase.put("productId", productId);
        purchase.put("purchaseTime", System.currentTimeMillis());
        purchase.put("purchaseState", 0);
        purchase.put("developerPayload", developerPayload);
        purchase.put("purchaseToken", token);
        synchronized (ownedPurchases) {
            ownedPurchases.put(token, new String[]{productId, purchase.toJSONString()});
        }
        return token;
    }

    /** The store signs the purchase data; this stand-in's signature is the data's SHA-256 digest. */
    private static String sign(String purchaseData) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(purchaseData.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
