/*
 * Connects a Cocos2d-x game activity to several SDKs: Facebook login, sharing and app-event
 * logging, Google Play Games sign-in, purchases through BillingManager, and Tapjoy and AppsFlyer
 * startup. getInstance returns one lazily created object, and init must run first with the
 * activity, because it builds the Facebook callback manager, share dialog, event logger and Google
 * API client that later calls use. Login outcomes go back through the stored LoginCallback. The
 * host activity must forward its activity results and lifecycle calls so that Facebook,
 * account-picker, Play Games and billing results reach their handlers. Static helpers derive
 * device identifiers and the install time and keep them in SharedPreferences.
 */
package com.dravitia.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.dravitia.gleesdk.AppsFlyerSDK;
import com.dravitia.res.GleeResources;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Hashtable;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GleeCore implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{
    /**
     * Created on the first getInstance call and then reused; getInstance does no locking.
     */
    private static GleeCore instance = null;

    public static final int GET_ACCOUNTS = 80001;
    /**
     * Request codes for startActivityForResult and the Play Services error dialog;
     * onActivityResult matches on them to route each result.
     */
    static final int REQUEST_CODE_PICK_ACCOUNT = 1000;
    static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;
    static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1002;


    /**
     * OAuth scope handed to TokenInfoTask by the account-name login path.
     */
    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.profile";

    /**
     * Passed to LoginCallback so the receiver knows which flow produced a result; Google is set
     * only by googleLoginV1 and GoogleV2 only by googleLoginV2.
     */
    public enum LoginType
    {
        Facebook,
        Google,
        GoogleV2,
    }

    protected Context mCtx;
    protected Cocos2dxActivity mAct;

    private CallbackManager mFbCallbackManager;
    private ShareDialog mShareDialog;

    private AppEventsLogger mFbLogger;

    static String mChannel = "default";
    /**
     * Cached after the first lookup, so the Android queries and preference reads run once per
     * process.
     */
    protected static String mDeviceId;
    protected static String mGameDeviceId;
    
    private GoogleApiClient mGoogleApiClient;

    /**
     * When false, checkSelfPermission returns at once without logging, reading preferences or
     * requesting anything.
     */
    public static Boolean checkSelfPermissionEnabled = true;

    protected LoginCallback mLoginCallback;
    protected PayCallback mPayCallback;
    /**
     * Set at the start of each login flow; onStart, onStop and clearGoogleLoginRecord branch on
     * it, so the Google API client is connected or disconnected only while the Play Games flow is
     * active.
     */
    protected LoginType mLoginType;

    /**
     * Blocks a second resolution attempt while one is already on screen.
     */
    private boolean mResolvingConnectionFailure = false;
    /**
     * Allows one automatic resolution; it is cleared on first use and never set again on this
     * instance.
     */
    private boolean mAutoStartSignInflow = true;
    /**
     * Set by googleLoginV2 so a failed connection after an explicit button press still starts
     * resolution.
     */
    private boolean mSignInClicked = false;
    /**
     * Request code for the sign-in resolution; onActivityResult reconnects when this code returns
     * RESULT_OK.
     */
    private static int RC_SIGN_IN = 9001;

    /**
     * Also loaded from the GoogleAccountName preference; null makes getGoogleAccount open the
     * account picker.
     */
    private String mEmail = null; // Received from newChooseAccountIntent()

    /**
     * Last player seen by googleLoginCallback; while non-null, further connections do not report
     * login success again.
     */
    private Player mPlayer;
    
    /**
     * Private, so the only instance comes from getInstance.
     */
    private GleeCore()
    {
    }

    public static GleeCore getInstance()
    {
        if(instance == null)
            instance = new GleeCore();
        return instance;
    }

    /**
     * Must run before the other instance methods, since they use the Facebook objects, logger and
     * Google client created here.
     */
    public void init(Cocos2dxActivity context)
    {
        mCtx = context;
        mAct = (Cocos2dxActivity)mCtx;
        // The Facebook SDK is initialized before the callback manager, share dialog and logger
        // below are created from it.
        FacebookSdk.sdkInitialize(mCtx.getApplicationContext());
        // One callback manager is shared by the share dialog and LoginManager; onActivityResult
        // passes every result to it so both callbacks can fire.
        mFbCallbackManager = CallbackManager.Factory.create();
        mShareDialog = new ShareDialog(mAct);
        // Callback registration
        mShareDialog.registerCallback(this.mFbCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.d("Test",result.toString());
            }
            @Override
            public void onCancel() {
                Toast.makeText(mAct,"Share cancel",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("Test", "Share error:" + error.toString());
                Toast.makeText(mAct, GleeResources.StringRes.facebook_share_error,Toast.LENGTH_LONG).show();
            }
        });

        LoginManager.getInstance().registerCallback(this.mFbCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("Test","onSuccess");
                AccessToken token = loginResult.getAccessToken();
                // Storing the token lets a later onFacebookLoginBtnClick(true) reuse it without a
                // new login.
                AccessToken.setCurrentAccessToken(token);
                // The user id is passed as both the open id and the name. The email and icon are
                // always empty for Facebook.
                mLoginCallback.onLoginSuccess(mLoginType,token.getUserId(),token.getToken(),token.getUserId(),"","");
            }
            @Override
            public void onCancel() {
                Log.d("Test","LoginCancel");
                mLoginCallback.onLoginFailed(mLoginType, "LoginCancel");
            }
            @Override
            public void onError(FacebookException error) {
                Log.d("Test","onError");
                // An authorization error while a token is still present logs out first, so
                // auto-login cannot pick up that token again.
                if(error instanceof FacebookAuthorizationException &&
                        AccessToken.getCurrentAccessToken()!=null){
                    LoginManager.getInstance().logOut();
                }
                Toast.makeText(mAct,"LoginError:"+error.getLocalizedMessage(),Toast.LENGTH_LONG).show();
                mLoginCallback.onLoginFailed(mLoginType, error.getLocalizedMessage());
            }
        });

        mFbLogger = AppEventsLogger.newLogger(mCtx);
        // GleeStatus.disabled gates every Facebook event call in this class.
        if(!GleeStatus.disabled)
            mFbLogger.logEvent("fb_mobile_activate_app");

        // 各种初始化
        BillingManager.getInstance().bindService();

        // The client is built but not connected; connection happens in googleLoginV2, in onStart
        // once the type is GoogleV2, and after a sign-in resolution.
        mGoogleApiClient = new GoogleApiClient.Builder(mCtx)
                .useDefaultAccount()
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();

        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        // Connect flags for Tapjoy, with its logging switched off.
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");

        // Any failure here, including a manifest without a meta-data block, is caught, so Tapjoy
        // and AppsFlyer startup is skipped while the rest of init has already run.
        try{
            // Without PackageManager.GET_META_DATA, info.metaData would be null.
            ApplicationInfo info = mAct.getPackageManager().getApplicationInfo(mAct.getPackageName(), PackageManager.GET_META_DATA);
            String key = info.metaData.getString("com.dravitia.gleesdk.GleeActivity.TAP_JOY_SDK_KEY");
            // A missing key leaves Tapjoy unconnected.
            if(key != null){
                Tapjoy.connect(mCtx.getApplicationContext(), key, connectFlags, new TJConnectListener() {
                    @Override
                    public void onConnectSuccess() {
                        Log.d("Tapjoy", "Tapjoy onConnectSuccess");
                    }

                    @Override
                    public void onConnectFailure() {
                        Log.d("Tapjoy", "Tapjoy onConnectFailure");
                    }
                });
                Tapjoy.setDebugEnabled(false);
            }

            String appsFlyerKey  = info.metaData.getString("com.dravitia.gleesdk.GleeActivity.APPS_FLYER_KEY");
            if(appsFlyerKey != null) {
                AppsFlyerLib.getInstance().startTracking(((Activity)mCtx).getApplication(), appsFlyerKey);
                Log.d("AppsFlyer", "AppsFlyer startTracking");
            }else{
                Log.d("AppsFlyer", "AppsFlyer no config");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLoginCallback(LoginCallback l)
    {
        mLoginCallback = l;
    }
    /**
     * Replaces only mAct; mCtx, the share dialog and the Google client keep the activity given to
     * init.
     */
    public void setActivity(Cocos2dxActivity act)
    {
        mAct = act;
    }

    public void onDestroy()
    {
        BillingManager.getInstance().unbindService();
        AppsFlyerSDK.logOnQuit();
    }
    public void onPause()
    {
        AppsFlyerSDK.logOnPause();
    }
    public void onResume()
    {
    }
    /**
     * Pairs with onStop, so the Play Games connection follows the activity's started state only
     * when that flow is in use.
     */
    public void onStart()
    {
        if(mLoginType == LoginType.GoogleV2)
            mGoogleApiClient.connect();
    }
    public void onStop()
    {
        if(mLoginType == LoginType.GoogleV2 && mGoogleApiClient.isConnected())
            mGoogleApiClient.disconnect();
    }

    /**
     * Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217; "USD"
     * works.
     */
    public void fbLoggerPurchase(float price, String currency)
    {
        if(!GleeStatus.disabled)
            mFbLogger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currency));
    }
    public void fbLoggerPurchase(float price, String currency, Bundle parameters)
    {
        if(!GleeStatus.disabled)
            mFbLogger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currency), parameters);
    }
    /**
     * The fbLoggerEvent overloads differ only in which of value and parameters reach the logger;
     * each skips logging when GleeStatus.disabled is set.
     */
    public void fbLoggerEvent(String eventName, double valueToSum, Bundle parameters)
    {
        if(!GleeStatus.disabled)
            mFbLogger.logEvent(eventName, valueToSum, parameters);
    }

    public void fbLoggerEvent(String eventName, double valueToSum)
    {
        if(!GleeStatus.disabled)
            mFbLogger.logEvent(eventName, valueToSum);
    }

    public void fbLoggerEvent(String eventName, Bundle parameters)
    {
        if(!GleeStatus.disabled)
            mFbLogger.logEvent(eventName, parameters);
    }

    public void fbLoggerEvent(String eventName)
    {
        if(!GleeStatus.disabled)
            mFbLogger.logEvent(eventName);
    }

    protected void setLoginType(LoginType loginType)
    {
        mLoginType = loginType;
    }

    /**
     * The login type is set first, because both the immediate success call and the LoginManager
     * callback from init report mLoginType.
     */
    public void onFacebookLoginBtnClick(boolean autoLogin)
    {
        setLoginType(GleeCore.LoginType.Facebook);
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        // Reuses a stored token only when the caller allows it and the token has not expired.
        // Otherwise a fresh login is started with an empty permission list.
        if (autoLogin && accessToken != null && !accessToken.isExpired())
        {
            Log.d("Test","auto login");
            mLoginCallback.onLoginSuccess(mLoginType,accessToken.getUserId(),accessToken.getToken(),accessToken.getUserId(),"","");
        }
        else
        {
            Log.d("Test","logInWithPermission");
            ArrayList permissions = new ArrayList();
            // The outcome arrives later through the LoginManager callback registered in init, once
            // onActivityResult hands the result to mFbCallbackManager.
            LoginManager.getInstance().logInWithReadPermissions(mAct, permissions);
        }
    }

    /**
     * Runs on the UI thread: it first clears the previous Google record, which signs out of Play
     * Games if that was the last flow or otherwise removes the saved account name, then starts a
     * new Play Games connection.
     */
    public void onGoogleLoginBtnClick()
    {
        mAct.runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {

                clearGoogleLoginRecord();
                googleLoginV2();
            }
        });
    }

    /**
     * The outcome is reported only through the share callback registered in init, which logs
     * success and shows a toast on cancel or error.
     */
    public void doFacebookShare(Bitmap bitmap)
    {

        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        mShareDialog.show(content);
    }

    /**
     * mSignInClicked lets onConnectionFailed start resolution even after the automatic attempt is
     * used up; success arrives through onConnected.
     */
    private void googleLoginV2()
    {
        setLoginType(LoginType.GoogleV2);
        mSignInClicked = true;

        // initiate connection with the Google Play Game Service
        mGoogleApiClient.connect();
    }

    // 我们使用最新的Google登录SDK来进行Google登录, 改方法弃用
    private void googleLoginV1(Activity callActivity)
    {
        // Restores the account name saved by onGoogleUserInfoGet, so a returning user skips the
        // picker.
        setLoginType(LoginType.Google);
        mEmail = mAct.getSharedPreferences("GoogleAccountName", Context.MODE_PRIVATE).getString("Name", null);

        // Only SUCCESS continues to the account lookup; a recoverable status shows the Play
        // Services dialog, and anything else shows a toast.
        int availability = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mCtx);
        if (availability == ConnectionResult.SUCCESS)
        {
            getGoogleAccount(callActivity);
        } else  if (GooglePlayServicesUtil.isUserRecoverableError(availability))
        {
            GooglePlayServicesUtil.getErrorDialog(availability, mAct, 0).show();
        } else
        {
            Toast.makeText(mAct, "Unrecoverable Play Services error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For GoogleV2 this clears mPlayer so the next onConnected reports login again; for any other
     * type it removes the saved account name on the UI thread.
     */
    public void clearGoogleLoginRecord()
    {
        if(mLoginType == LoginType.GoogleV2){
            mSignInClicked = false;
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
            {
                // Sign-out needs a connected client, so it comes before disconnect.
                Games.signOut(mGoogleApiClient);
                mGoogleApiClient.disconnect();
            }
            mPlayer = null;
        }else{
            mAct.runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    // commit writes synchronously, so the name is gone before the runnable
                    // finishes.
                    mAct.getSharedPreferences("GoogleAccountName", Context.MODE_PRIVATE).edit().remove("Name").commit();
                }
            });
        }
    }

    public void clearFacebookLoginRecord() {
        mAct.runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().logOut();
            }
        });
    }

    /**
     * Either opens the account picker, whose result comes back through onActivityResult and
     * re-enters here with mEmail set, or starts TokenInfoTask when the device is online.
     */
    private void getGoogleAccount(Activity callActivity)
    {
        if (mEmail == null) // No email, have user choose account
        {
            // Only accounts of type com.google are offered.
            callActivity.startActivityForResult(AccountPicker.newChooseAccountIntent(null, null, new String[]
                    {"com.google"}, false, null, null, null, null), REQUEST_CODE_PICK_ACCOUNT);
        } else // Have email stored in shared preferences
        {
            if (isDeviceOnline())
            {
                new TokenInfoTask(this.mAct, this.mEmail, SCOPE).execute(new Void[0]);
            } else
            {
                Toast.makeText(this.mAct, "No network connection available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The host activity must forward every result here. The Facebook manager sees each one first,
     * then the Google codes are checked in order: account picker, the two recovery codes only with
     * RESULT_OK, then the Play Games sign-in code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
            Log.d("Test","----------------onActivityResult--------------resultCode:"+resultCode);

            mFbCallbackManager.onActivityResult(requestCode, resultCode, data);

            if (requestCode == REQUEST_CODE_PICK_ACCOUNT)
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    // authAccount is the extra key AccountManager uses for the chosen account
                    // name; calling getGoogleAccount again now takes the token branch.
                    this.mEmail = data.getStringExtra("authAccount");
                    getGoogleAccount(mAct);
                } else if (resultCode == Activity.RESULT_CANCELED)
                {
                    Toast.makeText(mAct, "You must pick an account", Toast.LENGTH_SHORT).show();
                    mLoginCallback.onLoginFailed(null, "You must pick an account");
                }
            } else if (((requestCode == REQUEST_CODE_RECOVER_FROM_AUTH_ERROR) || (requestCode == REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR))
                    && (resultCode == Activity.RESULT_OK))
            {
                handleAuthorizeResult(resultCode, data);
            }else if(requestCode == RC_SIGN_IN){
                // Clearing the in-progress flag lets a later googleLoginV2 call start a new
                // resolution.
                mSignInClicked = false;
                mResolvingConnectionFailure = false;
                if (resultCode == Activity.RESULT_OK) {
                    // connect is skipped while a connection attempt is already running.
                    if (!mGoogleApiClient.isConnecting()) {
                        mGoogleApiClient.connect();
                    }
                } else {
                    PlayServicesDialogs.showFailureDialog(mAct, requestCode, resultCode, GleeResources.StringRes.signin_other_error);
                }
            }

        // Checked outside the chain above, so a payment result is routed to BillingManager
        // independently.
        if(requestCode == 1229)
            BillingManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /** When the OAuth consent page has returned */
    private void handleAuthorizeResult(int resultCode, Intent data)
    {
        // A null intent ends the flow with no callback.
        if (data == null)
        {
            return;
        }
        // onActivityResult calls here only with RESULT_OK, which retries the token request for the
        // same account.
        if (resultCode == Activity.RESULT_OK)
        {
            // Receiving a result
            Log.i("Test", "Retrying");
            new TokenInfoTask(this.mAct, this.mEmail, SCOPE).execute(new Void[0]);
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED)
        {
            return;
        }
    }

    /**
     * Both overloads store the callback in the same field, replacing any earlier one, before
     * BillingManager starts the purchase.
     */
    public void requestPay(int itemId,PayCallback payCallback)
    {
        mPayCallback = payCallback;
        BillingManager.getInstance().purchaseById(itemId);
    }

    public void requestPay(String itemCode,PayCallback payCallback){
        mPayCallback = payCallback;
        BillingManager.getInstance().startPurchase(itemCode);
    }

    public void consumePurchase(String token,ConsumeListener callback)
    {
        BillingManager.getInstance().consumePurchase(token, callback);
    }

    /**
     * The lookup is delegated to BillingManager.findPurchase with the given callback.
     */
    public void queryItemInfo(String itemCode,String language,ProductCallback callback){
        BillingManager.getInstance().findPurchase(itemCode,null,callback);
    }

    /**
     * Saves the name so googleLoginV1 can skip the picker next time, then reports success with a
     * null login type, the name as open id, and empty name, email and icon.
     */
    protected void onGoogleUserInfoGet(final String name, final String token)
    {
        mAct.runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                mAct.getSharedPreferences("GoogleAccountName", Context.MODE_PRIVATE).edit().putString("Name", name).commit();
                GleeCore.getInstance().mLoginCallback.onLoginSuccess(null, name, token, "", "", "");
            }
        });

    }

    //检查设备是否联网
    private boolean isDeviceOnline()
    {
        ConnectivityManager connMgr = (ConnectivityManager) mAct.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A null active network counts as offline.
        return (networkInfo != null) && networkInfo.isConnected();
    }

    /**
     * Posted to the UI thread because both branches show UI. Both use the play-services recovery
     * code, so onActivityResult sends an OK result to handleAuthorizeResult; any other exception
     * type is ignored.
     */
    public void handleException(final Exception e) {

        mAct.runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                if(e instanceof GooglePlayServicesAvailabilityException)
                {
                    GooglePlayServicesAvailabilityException playException = (GooglePlayServicesAvailabilityException)e;
                    Dialog alert = GooglePlayServicesUtil.getErrorDialog(playException.getConnectionStatusCode(), mAct, REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
                    alert.show();
                }else if(e instanceof UserRecoverableAuthException)
                {
                    UserRecoverableAuthException recoverException = (UserRecoverableAuthException) e;
                    Intent recoveryIntent = recoverException.getIntent();
                    mAct.startActivityForResult(recoveryIntent, REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
                }
            }
        });
    }

    static void showToast(String text)
    {
        // Reads mAct through the singleton, so init or setActivity must have run.
        final Cocos2dxActivity activity = getInstance().mAct;
        final String message = text;
        activity.runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private boolean isSignedIn(){
        // A connected client counts as signed in; achievementUnlock relies on this.
        return  (mGoogleApiClient != null && mGoogleApiClient.isConnected());
    }
    //对google GooleApiClient的回调
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if(mResolvingConnectionFailure){
            // already resolving
            return;
        }
        // if the sign-in button was clicked or if auto sign-in is enabled,
        // launch the sign-in flow
        if (mSignInClicked || mAutoStartSignInflow) {
            // Both triggers are cleared before resolving, so the automatic attempt happens once
            // per instance and each button press allows one resolution.
            mAutoStartSignInflow = false;
            mSignInClicked = false;
            mResolvingConnectionFailure = true;
            // Attempt to resolve the connection failure.
            if (!PlayServicesDialogs.resolveConnectionResult(mAct,
                    mGoogleApiClient, connectionResult,
                    RC_SIGN_IN, mAct.getString(GleeResources.StringRes.signin_other_error))) {
                // When no resolution could be started, the flag is reset so a later failure can
                // try again.
                mResolvingConnectionFailure = false;
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects at once, whatever the suspension cause.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d("Test","---------OnConnected-------------");
        googleLoginCallback();
    }

    public void googleLoginCallback(){
        // Used when GET_ACCOUNTS is not granted.
        String email = "Player";
        if(ContextCompat.checkSelfPermission(mCtx, Manifest.permission.GET_ACCOUNTS)
                == PackageManager.PERMISSION_GRANTED){
            email = Games.getCurrentAccountName(mGoogleApiClient);
        }

        Log.d("Test","the email is " + email);

        com.google.android.gms.games.Player player = Games.Players.getCurrentPlayer(mGoogleApiClient);
        String playerId = player.getPlayerId();

        String iconUrl = player.getIconImageUri().toString();
        // Success is reported only for the first connection after mPlayer was cleared; for
        // example, a reconnect from onStart with mPlayer still set reports nothing.
        if(mPlayer == null){
            Log.d("Test","NewPlayerID:"+playerId);
            GleeCore.getInstance().mLoginCallback.onLoginSuccess(mLoginType,playerId,"", player.getDisplayName(),email,iconUrl);
        }
        mPlayer = player;
    }

    public void achievementUnlock(String achId){
        if(isSignedIn()){
            Games.Achievements.unlock(mGoogleApiClient, achId);
        }
    }
    //结束 GoogleApiClient的类方法


    public static String getDeviceId()
    {
        // Joins ANDROID_ID and Build.SERIAL, each cut when longer than 100 characters; for
        // example, a 16-character ANDROID_ID plus the serial "unknown" gives a 23-character id.
        if (mDeviceId == null) {
            String androidID = Settings.Secure.getString(getInstance().mAct.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // Turning null into an empty string keeps the text "null" out of the joined id.
            if(androidID == null) androidID = "";
            if(androidID.length() > 100) androidID = androidID.substring(0, 99);
            String serial = Build.SERIAL;
            if(serial.length() > 100) serial = serial.substring(0, 99);
            mDeviceId = androidID + serial;
        }
        return mDeviceId;
    }

    public static String getGameDeviceId()
    {
        // Kept in the game_device_id preference so it stays the same across launches; it is
        // created only when neither the field nor the preference has it.
        if (mGameDeviceId == null)
        {
            SharedPreferences sharedPref = getInstance().mAct.getSharedPreferences("game_device_id", Context.MODE_PRIVATE);
            String gameDeviceId = sharedPref.getString("game_device_id", null);
            if(gameDeviceId != null)
            {
                mGameDeviceId = gameDeviceId;
                return mGameDeviceId;
            }

            // Create game device id
            String timeStamp = Long.toString(System.currentTimeMillis(), 36).toUpperCase();
            mGameDeviceId = getDeviceId() + timeStamp;
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("game_device_id", mGameDeviceId);
            // apply writes in the background, while mGameDeviceId answers later reads in this
            // process.
            editor.apply();

            // Marks a new install only in the process that created the id.
            mIsNewInstall = true;
        }
        return mGameDeviceId;
    }


    /**
     * -1 means not yet loaded, both in this field and as the preference default.
     */
    static long mInstallTime = -1;
    /**
     * The first call on an install with no stored value records the current time, so the result is
     * the time of that first call.
     */
    public static long getInstallTime()
    {
        if (mInstallTime != -1)
        {
            return mInstallTime;
        }

        SharedPreferences sharedPref = getInstance().mAct.getSharedPreferences("game_install_time", Context.MODE_PRIVATE);
        long installTime = sharedPref.getLong("game_install_time", -1);
        if(installTime != -1)
        {
            mInstallTime = installTime;
            return mInstallTime;
        }
        // Initialize install time
        mInstallTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("game_install_time", mInstallTime);
        editor.apply();
        return mInstallTime;
    }

    public static String getSystemVersion(){
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getModel(){
        return Build.MODEL;
    }

    public static String getBrand(){
        return Build.BRAND;
    }

    /**
     * Returns an empty string if the package lookup fails; getVersionCode returns 0 in the same
     * case.
     */
    public static String getVersionName()
    {
        PackageManager manager = getInstance().mAct.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getInstance().mAct.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        return info.versionName;
    }

    public static int getVersionCode()
    {
        PackageManager manager = getInstance().mAct.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getInstance().mAct.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
        return info.versionCode;
    }

    public static String getChannel()
    {
        return mChannel;
    }
    public static void setChannel(String channel)
    {
        mChannel = channel;
    }

    public static String getCountry()
    {
        Locale.getDefault().getCountry();
        return "CN-DL";
    }

    static boolean mIsNewInstall = false;
    /**
     * True only in the process where the id was first created; later launches read the stored id
     * and get false.
     */
    public static boolean isNewInstall()
    {
        // Force to create device id
        GleeCore.getGameDeviceId();
        // Read READ_PHONE_STATE permission
        GleeCore.getIMEI();
        return mIsNewInstall;
    }


    /**
     * Implemented in native code and bound through JNI.
     */
    public static native float getOnlineLoopTime();

    /**
     * Asks for READ_PHONE_STATE at most once per install: the game_phone_state flag is saved after
     * the first pass whether or not a request was shown, so a denied request is not asked again.
     */
    public static void checkSelfPermission() {

        if(!checkSelfPermissionEnabled)
            return;

        Log.i("AppLog", "permission grant READ_PHONE_STATE:"
                + ContextCompat.checkSelfPermission(getInstance().mAct, Manifest.permission.READ_PHONE_STATE) + " 0");
        SharedPreferences sharedPref = getInstance().mAct.getSharedPreferences("game_phone_state", Context.MODE_PRIVATE);
        Boolean requested = sharedPref.getBoolean("game_phone_state", false);
        if(requested)
            return;
        if (ContextCompat.checkSelfPermission(getInstance().mAct, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getInstance().mAct, new String[] { Manifest.permission.READ_PHONE_STATE }, 1);
        }

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("game_phone_state", true);
        editor.apply();
    }

    /**
     * To get the device of IMEI information
     * @return the IMEI code
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI()
    {
        // Builds a semicolon-separated string such as "A;B;". A value that cannot be read appears
        // as null, and an exception keeps whatever was collected before it.
        String imei = "";
        try {
            // Get the IMEI information
            final TelephonyManager telephonyManager = (TelephonyManager)getInstance().mAct.getSystemService(Context.TELEPHONY_SERVICE);
            // From API 26 the public getImei is called; earlier versions try getImei(int) by
            // reflection for slots 0 and 1, which getDeclaredMethod finds only if the runtime
            // class declares it.
            if(Build.VERSION.SDK_INT >= 26){
                imei +=  telephonyManager.getImei() + ";";
                imei +=  telephonyManager.getDeviceId() + ";";
            } else {
                imei +=  telephonyManager.getDeviceId() + ";";

                try {
                    Class telephonyClass = telephonyManager.getClass();
                    Method telephonyClassMethod =
                            telephonyClass.getDeclaredMethod("getImei", int.class);
                    imei += telephonyClassMethod.invoke(telephonyManager, 0) + ";";
                    imei += telephonyClassMethod.invoke(telephonyManager, 1) + ";";
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return imei;
    }

}
