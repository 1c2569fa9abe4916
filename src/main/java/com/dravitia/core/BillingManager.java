/*
 * Connects to the Play Store's in-app billing service and drives one-off purchases through it:
 * bindService stores the binder in billingService, and startPurchase, queryPurchases, findPurchase
 * and consumePurchase all check that field first and report a bind failure while it is null. A
 * purchase is two steps: startPurchase launches the store's buy screen, and the host must forward
 * the activity result to onActivityResult, which reports to GleeCore's mPayCallback.
 * consumePurchase works on a token that a caller takes from a purchase found by findPurchase or
 * from the success payload. Both lookup methods page through owned items by calling themselves
 * with each continuation token.
 */
package com.dravitia.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONObject;

public class BillingManager {
    private IInAppBillingService billingService;
    private ServiceConnection serviceConnection;
    private Context context;

    /**
     * One shared instance, created on the first getInstance call and never replaced.
     */
    private static BillingManager instance = null;

    private BillingManager() {
        // The context comes from GleeCore once, so GleeCore must have mCtx set before the first
        // getInstance call; startPurchase also casts it to Activity.
        context = GleeCore.getInstance().mCtx;
    }

    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    //-------------------------------------------------------------------------
    // Google-Play-Billing
    //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    // Product id mapping
    //-------------------------------------------------------------------------
    private String toProductId(String productId) {
        // Returns its argument unchanged, so a null id stays null and is caught by the check in
        // startPurchase.
        return productId;
    }

    //-------------------------------------------------------------------------
    // bind Service
    //-------------------------------------------------------------------------
    public void bindService() {
        // The connection object is kept in a field so unbindService can hand the same instance
        // back to the context.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing the binder makes every later billing call take its "service is NULL"
                // path until the service connects again.
                billingService = null;
                Toast.makeText(context, com.dravitia.res.GleeResources.StringRes.googleserviceconnectfail, Toast.LENGTH_LONG).show();
                Log.d("Nolan-BindService", "# Bind Google Servcie Failed # mService is NULL");
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                billingService = IInAppBillingService.Stub.asInterface(service);
                try {
                    // Only a 0 answer keeps the binder; any other code nulls it, so purchases
                    // report a bind failure instead of calling a service that cannot sell in-app
                    // items.
                    int response = billingService.isBillingSupported(3, context.getPackageName(), "inapp");
                    if (response == 0) {
                        Log.d("Nolan-BindService", "# Google Service bind OK. #");
                        // A null continuation token asks for the first page of owned items, and
                        // queryPurchases follows any further pages itself.
                        queryPurchases(null);
                    } else {
                        billingService = null;
                        Log.d("Nolan-BindService", "# Bind Google Servcie Failed. # mService is NULL");
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };

        Intent serviceIntent = new Intent();
        serviceIntent.setAction("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the intent explicit and limits it to the Play Store app's
        // billing service.
        serviceIntent.setPackage("com.android.vending");
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService() {
        // Releases the binding whenever bindService made one, also when the service has
        // disconnected or failed the support check; it is released once.
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
        }
    }

    /**
     * Maps the numbers 1 to 7 to store product ids; any other number yields an empty string, which
     * is not null, so startPurchase still sends it on to getBuyIntent.
     */
    private static String productIdFor(int productId) {
        switch (productId) {
            case 1:
                return "com.pocketfantasy.u60";
            case 2:
                return "com.pocketfantasy.u300";
            case 3:
                return "com.pocketfantasy.u600";
            case 4:
                return "com.pocketfantasy.u1200";
            case 5:
                return "com.pocketfantasy.u3000";
            case 6:
                return "com.pocketfantasy.u6000";
            case 7:
                return "com.pocketfantasy.mcard";
            default:
                break;
        }
        return "";
    }

    /**
     * Goes through productIdFor, so for example purchaseById(3) starts the purchase of
     * "com.pocketfantasy.u600".
     */
    public void purchaseById(int productId) {
        startPurchase(productIdFor(productId));
    }

    //-------------------------------------------------------------------------
    // Request purchase
    //-------------------------------------------------------------------------
    public void startPurchase(String strProductId) {
        String productId = toProductId(strProductId);
        try {
            // Each early exit shows a toast and also reports to mPayCallback, so the caller always
            // gets a result for a rejected request.
            if (productId == null) {
                Log.d("Nolan-PayRequest", "# ProductID is NULL.");
                Toast.makeText(context, com.dravitia.res.GleeResources.StringRes.payfail_productid_is_null, Toast.LENGTH_LONG).show();
                GleeCore.getInstance().mPayCallback.onPayFailed(-1, PayErrorCode.INVALID_PARAMS, "# ProductID is NULL.");
                return;
            }
            if (billingService == null) {
                Log.d("Nolan-PayRequest", "# Bind Google Servcie Failed. # mService is NULL");
                Toast.makeText(context, com.dravitia.res.GleeResources.StringRes.googleserviceconnectfail, Toast.LENGTH_LONG).show();
                GleeCore.getInstance().mPayCallback.onPayFailed(-1, PayErrorCode.BIND_GOOGLE_SERVICE_FAILED, "# Bind Google Servcie Failed. # mService is NULL");
                return;
            }
            Log.d("Nolan-PayRequest", context.getPackageName());
            Log.d("Nolan-PayRequest", productId);

            // getBuyIntent params:
            // 1. API version
            // 2. package name
            // 3. product item ID
            // 4. type "inapp" "subs"
            // 5. developer payload string
            Bundle buyIntentBundle = billingService.getBuyIntent(3, context.getPackageName(), productId, "inapp", "Sample Studio Co");

            // The store's reply carries a status in RESPONSE_CODE; 0 is the only value treated as
            // success, and only then is BUY_INTENT read.
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response == 0) {
                PendingIntent buyIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // The cast needs context to be an Activity. 1229 is the request code that
                // onActivityResult accepts, so the two values must stay equal; the store's answer
                // arrives there, not here.
                try {
                    ((Activity) context).startIntentSenderForResult(buyIntent.getIntentSender(),
                            1229, new Intent(), Integer.valueOf(0).intValue(),
                            Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue());
                    Log.d("Nolan-PayRequest", "# Purchase request send successfully. #");
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    GleeCore.getInstance().mPayCallback.onPayFailed(-1, PayErrorCode.CATCH_EXCEPTIONS, e.getMessage());
                }
            } else {
                // The store's code is added to the toast text only; the callback gets the plain
                // message.
                Toast.makeText(context, context.getResources().getString(com.dravitia.res.GleeResources.StringRes.payfailanderrcode) + response, Toast.LENGTH_LONG).show();
                GleeCore.getInstance().mPayCallback.onPayFailed(-1, PayErrorCode.SEND_PAY_REQUEST_FAILED, context.getResources().getString(com.dravitia.res.GleeResources.StringRes.payfailanderrcode));
            }
        } catch (RemoteException e) {
            // A failed remote call is reported with the exception message as CATCH_EXCEPTIONS.
            e.printStackTrace();
            GleeCore.getInstance().mPayCallback.onPayFailed(-1, PayErrorCode.CATCH_EXCEPTIONS, e.getMessage());
        }
    }

    //-------------------------------------------------------------------------
    // Process purchase result
    //-------------------------------------------------------------------------
    public void onActivityResult(int intRequestCode, int intResultCode, Intent data) {
        // The broad catch also covers a null data intent and malformed purchase JSON, and both end
        // as CATCH_EXCEPTIONS failures.
        try {
            // A result for any other request code is reported as a payment failure before its data
            // is read.
            if (intRequestCode != 1229) {
                GleeCore.getInstance().mPayCallback.onPayFailed(-1, PayErrorCode.ON_CODE_REQUEST_GPV3, "# Returned requestCode Error # requestCode : " + intRequestCode + ", CODE_REQUEST : 1229");
                return;
            } else {
                Log.d("Nolan-PayResult", data.getExtras().toString());

                // 結果コードを取得
                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                // The raw JSON string and its signature are passed on unchanged, so a receiver can
                // check the signature against exactly these bytes.
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

                // Both conditions must hold; a cancelled activity or a nonzero store code, for
                // example RESULT_OK with code 1, goes to the cancel path.
                if (intResultCode == Activity.RESULT_OK && responseCode == 0) {
                    Log.d("Nolan-PayResult", "# Purchase Succeed #");

                    // Parsing here makes malformed purchase data fail through the catch instead of
                    // reaching onPaySuccess.
                    JSONObject jsonPurchaseInfo = new JSONObject(purchaseData);
                    String purchaseToken = jsonPurchaseInfo.getString("purchaseToken");
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("purchaseData", purchaseData);
                    jsonData.put("dataSignature", dataSignature);

                    // The success message is a JSON object holding the purchase data string and
                    // its signature under "purchaseData" and "dataSignature".
                    GleeCore.getInstance().mPayCallback.onPaySuccess(responseCode, jsonData.toString());
                } else {
                    Log.d("Nolan-PayResult", "# Purchase Cancelled #");
                    Toast.makeText(context, com.dravitia.res.GleeResources.StringRes.paycancel, Toast.LENGTH_LONG).show();
                    // The store's response code is passed as the source, unlike the -1 used for
                    // local failures.
                    GleeCore.getInstance().mPayCallback.onPayFailed(responseCode, PayErrorCode.PURCHASE_CANCELLED, "# Purchase Cancelled #");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Nolan-PayResult", "errorMsg : " + e.getMessage());
            GleeCore.getInstance().mPayCallback.onPayFailed(-1, PayErrorCode.CATCH_EXCEPTIONS, e.getMessage());
        }
    }

    //-------------------------------------------------------------------------
    // Consume purchase
    //-------------------------------------------------------------------------
    public void consumePurchase(final String purchaseToken, final ConsumeListener listener) {
        // The remote call runs on a new thread, so the listener is called on that thread and not
        // on the UI thread.
        Thread th = new Thread() {
            public void run() {
                try {
                    // The binder is read when the thread runs, so a disconnect between the call
                    // and the run still reaches this check.
                    if (billingService == null) {
                        Log.d("Nolan-ConsumeItem", "# Bind Google Servcie Failed # mService is NULL");
                        if (listener != null) {
                            listener.onFailed(-1);
                        }
                        return;
                    }
                    // A 0 return counts as consumed; any other code goes to onFailed unchanged,
                    // while a missing binder or a RemoteException gives -1.
                    int returnCode = billingService.consumePurchase(3, context.getPackageName(), purchaseToken);

                    if (returnCode == 0) {
                        Log.d("Nolan-ConsumeItem", "# Consume purchased item SUCCEED #");
                        if (listener != null) {
                            listener.onSuccess(returnCode);
                        }
                    } else {
                        Log.d("Nolan-ConsumeItem", "# Consume purchased item FAILED#");
                        if (listener != null) {
                            listener.onFailed(returnCode);
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();

                    if (listener != null) {
                        listener.onFailed(-1);
                    }
                }
            }
        };
        th.start();
    }

    /**
     * Query purchases
     *
     * @param continuationToken
     */
    public void queryPurchases(String continuationToken) {

        Bundle ownedItems;
        try {
            if (billingService == null) {
                Log.d("Nolan-QueryItems", "# Bind Google Servcie Failed # mService is NULL");
                Toast.makeText(context, com.dravitia.res.GleeResources.StringRes.googleserviceconnectfail, Toast.LENGTH_SHORT).show();
                GleeCore.getInstance().mPayCallback.onPayFailed(-1, PayErrorCode.BIND_GOOGLE_SERVICE_FAILED, "# Bind Google Servcie Failed. # mService is NULL");
                return;
            }
            // The continuation token picks the page; null asks for the first one.
            ownedItems = billingService.getPurchases(3, this.context.getPackageName(), "inapp", continuationToken);

            int response = ownedItems.getInt("RESPONSE_CODE");
            Log.d("NOLAN", ownedItems.toString());
            if (response == 0) {

                ArrayList<String> purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                String purchaseData;

                // Each entry is parsed, so one malformed entry throws, ends this page and stops
                // paging.
                if (purchaseDataList.size() > 0) {
                    for (int i = 0; i < purchaseDataList.size(); ++i) {
                        purchaseData = purchaseDataList.get(i);
                        JSONObject jsonPurchaseInfo = new JSONObject(purchaseData);
                        String purchaseToken = jsonPurchaseInfo.getString("purchaseToken");
                    }
                    Log.d("Nolan-QueryItem", "# Queried " + purchaseDataList.size() + " Items consumed successfully #");
                }

                // if continuationToken != null, call getPurchases again
                // and pass in the token to retrieve more items
                String continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                if (continueToken != null) {
                    // Each further page is a recursive call with the token the store returned;
                    // paging ends when the store returns no token.
                    queryPurchases(continueToken);
                }
            }
        } catch (Exception e) {
            // Failures here are only printed; no callback is told.
            e.printStackTrace();
        }
    }

    /**
     * Searches the owned items page by page for the first purchase whose productId equals the
     * given id and passes a JSON summary of it to the callback. Call with a null continuation
     * token to start at the first page.
     */
    public void findPurchase(String productId, String continuationToken, ProductCallback callback) {
        if (callback == null) {
            // A null callback becomes one that does nothing, so the rest of the method and its
            // recursive calls need no null checks.
            callback = new ProductCallback() {
                @Override
                public void onSuccess(JSONObject product) {

                }

                @Override
                public void onFailed(int error) {

                }
            };
        }
        try {
            if (billingService == null) {
                Log.d("Nolan-QueryItems", "# Bind Google Servcie Failed # mService is NULL");
                Toast.makeText(context, com.dravitia.res.GleeResources.StringRes.googleserviceconnectfail, Toast.LENGTH_SHORT).show();
                // This path gives the enum's ordinal as the error, while every other failure path
                // gives -1.
                callback.onFailed(PayErrorCode.BIND_GOOGLE_SERVICE_FAILED.ordinal());
                return;
            }
            Bundle ownedItems = this.billingService.getPurchases(3, this.context.getPackageName(), "inapp", continuationToken);

            int response = ownedItems.getInt("RESPONSE_CODE");
            Log.d("NOLAN", ownedItems.toString());
            if (response == 0) {

                ArrayList<String> purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                if (purchaseDataList.size() > 0) {
                    for (int i = 0; i < purchaseDataList.size(); ++i) {
                        String purchaseData = purchaseDataList.get(i);
                        JSONObject jsonPurchaseInfo = new JSONObject(purchaseData);
                        // The comparison is exact and case sensitive, and the first match on the
                        // earliest page wins.
                        if (jsonPurchaseInfo.getString("productId").equals(productId)) {
                            JSONObject result = new JSONObject();
                            result.put("productId", productId);
                            result.put("purchaseToken", jsonPurchaseInfo.getString("purchaseToken"));
                            result.put("INAPP_PURCHASE_DATA", purchaseDataList.get(i));
                            // The signature list is read at the same index i, which relies on the
                            // store keeping both lists in the same order.
                            result.put("INAPP_DATA_SIGNATURE", ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").get(i));
                            callback.onSuccess(result);
                            // Returning here stops paging, so the callback is called only once.
                            return;
                        }
                    }
                    Log.d("Nolan-QueryItem", "# Queried " + purchaseDataList.size() + " Items consumed successfully #");
                }

                // if continuationToken != null, call getPurchases again
                // and pass in the token to retrieve more items
                String continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                if (continueToken != null) {
                    // The same callback is handed on, so a miss on this page can still end in a
                    // match on a later one.
                    findPurchase(productId, continueToken, callback);
                } else {
                    callback.onFailed(-1);
                }
            } else {
                // An error code from the store ends the search like a miss.
                callback.onFailed(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailed(-1);
        }
    }
}
