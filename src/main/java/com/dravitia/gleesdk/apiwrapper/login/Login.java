/*
 * Connects GleeCore's sign-in reports, the script's bridge actions and the account dialogs, and
 * keeps the stored accounts as a JSON list in shared preferences. A sign-in started by
 * facebookLogin or googleLogin ends in GleeCore's callback. While mBindOpenId is null, that result
 * becomes a login:onLogin event with the logining dialog on screen; otherwise it becomes a
 * login:onBind event carrying the visitor openId. The script then answers through
 * login:loginResult, which stores the account at the head of the list and closes the dialogs.
 * Dialog work, and the reading and clearing of mBindOpenId, are posted to the UI thread.
 */
package com.dravitia.gleesdk.apiwrapper.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravitia.core.GleeCore;
import com.dravitia.core.LoginCallback;
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI;
import com.dravitia.gleesdk.model.UserInfo;
import com.dravitia.gleesdk.view.BindDialog;
import com.dravitia.gleesdk.view.LoadingDialog;
import com.dravitia.gleesdk.view.LoginDialog;
import com.dravitia.gleesdk.view.LoginingDialog;
import com.dravitia.gleesdk.view.UserCenterDialog;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.GleeBridge;
import org.cocos2dx.lib.GleeBridgeAction;
import org.cocos2dx.lib.GleeBridgeCallback;

/**
 * The login module: the account dialogs, the stored accounts and GleeCore's login reports.
 * The script calls login:showLogin (the login dialog with the stored accounts),
 * login:showUserCenter (the latest account) and login:loginResult (its answer to a login:
 * {"loginType","openId","token","name"}, stored and closing the dialogs). It receives the events
 * login:onLogin, login:onLoginFailed, login:onBind and login:onBindFailed.
 */
public class Login {
    /**
     * Name of the private preferences file that holds the account list.
     */
    static final String PREFS = "glee_login";
    /**
     * Key under which the whole account list is stored as one JSON array of UserInfo.
     */
    static final String KEY_USERS = "users";

    /** The visitor account that the running sign-in binds; null while a login runs. */
    static String mBindOpenId = null;

    /**
     * Until this runs, GleeCore has no login callback from this class and none of the three login:
     * actions is registered, so it must come before any sign-in or script call.
     */
    public static void init() {
        GleeCore.getInstance().setLoginCallback(new LoginCallback() {
            @Override
            public void onLoginSuccess(final GleeCore.LoginType loginType, final String openId, final String token,
                                       final String name, final String email, final String icon) {
                // The callback's thread is not known here, so the dialog work and the mBindOpenId
                // check are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.hideDialog();
                        // No bind is pending, so the result is treated as an ordinary login.
                        if (mBindOpenId == null) {
                            login(typeName(loginType), openId, token, name, email, icon);
                            return;
                        }
                        // Bind result: the new account plus the visitor's id. For example,
                        // googleBind("v1") followed by success with openId "g9" emits
                        // {"loginType":"google","openId":"g9",...,"visitorOpenId":"v1"}.
                        JSONObject data = account(typeName(loginType), openId, token, name, email, icon);
                        data.put("visitorOpenId", mBindOpenId);
                        // Cleared before emitting, so the next sign-in counts as a login again.
                        mBindOpenId = null;
                        BindDialog.hideDialog();
                        BridgeAPI.INSTANCE.emit("login:onBind", data.toJSONString());
                    }
                });
            }

            @Override
            public void onLoginFailed(final GleeCore.LoginType loginType, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.hideDialog();
                        JSONObject data = new JSONObject();
                        data.put("loginType", typeName(loginType));
                        // A null message reaches the script as an empty string.
                        data.put("message", message == null ? "" : message);
                        // A failed login reopens the login dialog so another account can be
                        // picked. A failed bind only drops the pending bind and reports it,
                        // leaving the bind dialog as it is.
                        if (mBindOpenId == null) {
                            showLoginDialog();
                            BridgeAPI.INSTANCE.emit("login:onLoginFailed", data.toJSONString());
                        } else {
                            mBindOpenId = null;
                            BridgeAPI.INSTANCE.emit("login:onBindFailed", data.toJSONString());
                        }
                    }
                });
            }

            @Override
            public void onLoginError(GleeCore.LoginType loginType) {
                // An error takes the failure path with an empty message, so the script still gets
                // onLoginFailed or onBindFailed.
                onLoginFailed(loginType, "");
            }
        });

        GleeBridge.registerAction("login:showLogin", new GleeBridgeAction() {
            @Override
            public void logic(String msg, final GleeBridgeCallback cb) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoginDialog();
                        // The script's callback is answered with an empty string once the dialog
                        // is shown.
                        BridgeAPI.INSTANCE.doCallback(cb, "");
                    }
                });
            }
        });
        GleeBridge.registerAction("login:showUserCenter", new GleeBridgeAction() {
            @Override
            public void logic(String msg, final GleeBridgeCallback cb) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<UserInfo> records = getUsers();
                        UserCenterDialog.getInstance().setUserRecord(records);
                        // The newest account is the one shown, or null when nothing is stored yet.
                        UserCenterDialog.getInstance().setUserInfo(records.isEmpty() ? null : records.get(0));
                        UserCenterDialog.showDialog();
                        BridgeAPI.INSTANCE.doCallback(cb, "");
                    }
                });
            }
        });
        GleeBridge.registerAction("login:loginResult", new GleeBridgeAction() {
            @Override
            public void logic(String msg, final GleeBridgeCallback cb) {
                // The message is parsed on the bridge's thread. Only the storing and the dialog
                // closing are posted to the UI thread.
                final UserInfo info = JSON.parseObject(msg, UserInfo.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stored before the dialogs close, so the next showLoginDialog already
                        // lists this account.
                        addUser(info);
                        LoadingDialog.hideDialog();
                        LoginingDialog.hideDialog();
                        LoginDialog.hideDialog();
                        BridgeAPI.INSTANCE.doCallback(cb, "");
                    }
                });
            }
        });
    }

    /** The stored accounts, the latest first. */
    static List<UserInfo> getUsers() {
        String json = prefs().getString(KEY_USERS, null);
        // A missing key or a null parse result gives a new empty list, so callers can always add
        // to or remove from the result.
        List<UserInfo> users = json == null ? null : JSON.parseArray(json, UserInfo.class);
        return users == null ? new ArrayList<UserInfo>() : users;
    }

    private static void saveUsers(List<UserInfo> users) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // an immediate getUsers already sees the new list.
        prefs().edit().putString(KEY_USERS, JSON.toJSONString(users)).apply();
    }

    private static SharedPreferences prefs() {
        return Cocos2dxHelper.getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores the account first; one already stored keeps its creation time. */
    static void addUser(UserInfo info) {
        List<UserInfo> users = getUsers();
        // Worked case: stored [A(t=100), B(t=50)] and B is added at time 200. createTime is first
        // set to 200, the match at index 1 restores 50 and removes B, and insertion at 0 gives
        // [B(50), A(100)]. Only the first match is removed.
        info.createTime = System.currentTimeMillis();
        for (int i = 0; i < users.size(); i++) {
            if (same(users.get(i), info)) {
                info.createTime = users.remove(i).createTime;
                break;
            }
        }
        users.add(0, info);
        saveUsers(users);
    }

    public static void removeUser(UserInfo info) {
        List<UserInfo> users = getUsers();
        // Walking backwards means a removal at i shifts only entries already checked, so every
        // matching entry is removed.
        for (int i = users.size() - 1; i >= 0; i--) {
            if (same(users.get(i), info))
                users.remove(i);
        }
        saveUsers(users);
    }

    private static boolean same(UserInfo a, UserInfo b) {
        // Identity is loginType plus openId. A new token or name for the same account replaces the
        // old entry instead of adding one. Two null values count as equal.
        return TextUtils.equals(a.loginType, b.loginType) && TextUtils.equals(a.openId, b.openId);
    }

    public static void facebookLogin() {
        // The callback's success and failure paths both hide this loading dialog.
        LoadingDialog.showDialog();
        // A current, unexpired Facebook token logs in again without the sign-in screen.
        GleeCore.getInstance().onFacebookLoginBtnClick(true);
    }

    public static void googleLogin() {
        LoadingDialog.showDialog();
        GleeCore.getInstance().onGoogleLoginBtnClick();
    }

    public static void facebookBind(String openId) {
        // Set before the sign-in starts, so the callback reads the result as a bind to this
        // visitor account.
        mBindOpenId = openId;
        facebookLogin();
    }

    public static void googleBind(String openId) {
        mBindOpenId = openId;
        googleLogin();
    }

    /**
     * Hands a login to the script and shows it running under the account's name, until the game
     * answers; switching the account goes back to the login dialog.
     */
    public static void login(String type, String openId, String token, String name, String email, String icon) {
        // A null name is shown as an empty message.
        final String shown = name == null ? "" : name;
        // The event is sent on the caller's thread. Only the dialog changes are posted.
        BridgeAPI.INSTANCE.emit("login:onLogin", account(type, openId, token, name, email, icon).toJSONString());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginDialog.hideDialog();
                LoginingDialog.getInstance().setMessage(shown);
                // Cancelling only swaps back to the login dialog. No event is sent to the script.
                LoginingDialog.getInstance().setCancelCallback(new Runnable() {
                    @Override
                    public void run() {
                        LoginingDialog.hideDialog();
                        showLoginDialog();
                    }
                });
                LoginingDialog.showDialog();
            }
        });
    }

    static void showLoginDialog() {
        // The list is re-read from preferences on every show, so it reflects the latest addUser or
        // removeUser.
        LoginDialog.getInstance().setUserRecord(getUsers());
        LoginDialog.showDialog();
    }

    /**
     * Every field except loginType turns null into an empty string. loginType is put exactly as
     * given.
     */
    private static JSONObject account(String type, String openId, String token, String name, String email, String icon) {
        JSONObject data = new JSONObject();
        data.put("loginType", type);
        data.put("openId", openId == null ? "" : openId);
        data.put("token", token == null ? "" : token);
        data.put("name", name == null ? "" : name);
        data.put("email", email == null ? "" : email);
        data.put("icon", icon == null ? "" : icon);
        return data;
    }

    /** GleeCore reports the Google sign-ins as Google, GoogleV2 or (the account picker's) null. */
    static String typeName(GleeCore.LoginType type) {
        // Only Facebook maps to "facebook". Every other value, null included, maps to "google",
        // and the == comparison is safe with null.
        return type == GleeCore.LoginType.Facebook ? "facebook" : "google";
    }

    private static void runOnUiThread(Runnable r) {
        Cocos2dxHelper.getActivity().runOnUiThreadSafe(r);
    }
}
