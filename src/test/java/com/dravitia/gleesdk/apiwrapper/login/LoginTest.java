/*
 * Robolectric tests that drive the login flow by posting commands through GleeHost.call, then
 * checking the dialog singletons, the stored account list and the events GleeHost records. A
 * typical test opens the login dialog and clicks a provider button. It then finishes the screen
 * the activity started for a result, and answers with "login:loginResult" as the game would, which
 * stores the account. The helpers follow each click and each screen result with GleeHost.idle, so
 * posted work has run before any assertion. Each test starts from a fresh launch with no pending
 * screens.
 */
package com.dravitia.gleesdk.apiwrapper.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravitia.core.GleeCore;
import com.dravitia.gleesdk.GleeActivity;
import com.dravitia.gleesdk.GleeHost;
import com.dravitia.gleesdk.model.UserInfo;
import com.dravitia.gleesdk.view.BindDialog;
import com.dravitia.gleesdk.view.CustomDialog;
import com.dravitia.gleesdk.view.LoadingDialog;
import com.dravitia.gleesdk.view.LoginDialog;
import com.dravitia.gleesdk.view.LoginingDialog;
import com.dravitia.gleesdk.view.RuleDialog;
import com.dravitia.gleesdk.view.TipsDialog;
import com.dravitia.gleesdk.view.UserCenterDialog;
import com.dravitia.gleesdk.view.UserInfoDialog;
import com.dravitia.res.GleeResources.DrawableRes;
import com.dravitia.res.GleeResources.IdRes;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The launched activity starts the provider sign-in screens, so screen() and finishScreen read
     * and feed its shadow.
     */
    private GleeActivity act;

    @Before
    public void launch() {
        // The empty loop below pops every start queued by the launch, so that screen() inside a
        // test returns only screens the test itself caused.
        act = GleeHost.launch().get();
        while (screen() != null) ; // the launch's permission requests
    }

    /** The game's answer to a login: the account to store. */
    private static void answerLogin(String type, String openId, String name) {
        // The JSON is built by concatenation with no escaping, so the arguments must not hold
        // quotes or backslashes. The token is always "t-" plus openId: openId "v-7" gives token
        // "t-v-7", which the guest test checks.
        GleeHost.call("login:loginResult", "{\"loginType\":\"" + type + "\",\"openId\":\"" + openId
                + "\",\"token\":\"t-" + openId + "\",\"name\":\"" + name + "\"}");
    }

    private static void click(CustomDialog dialog, int id) {
        // The assertion fails the test if the view has no click listener. idle then runs whatever
        // the click posted, such as dialog swaps and events.
        assertTrue(dialog.findView(id).performClick());
        GleeHost.idle();
    }

    private static String text(CustomDialog dialog, int id) {
        // Casts to TextView, so the id must name a text view inside that dialog.
        return ((TextView) dialog.findView(id)).getText().toString();
    }

    private static int drawable(View image) {
        // Robolectric's shadow gives the resource id the drawable was created from, so tests
        // compare it with DrawableRes constants.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static JSONObject lastEvent(String name) {
        List<String> events = GleeHost.events(name);
        // Gives null when no event of that name was recorded, else parses only the newest payload,
        // so earlier logins in the same test are ignored.
        return events.isEmpty() ? null : JSON.parseObject(events.get(events.size() - 1));
    }

    private static List<String> storedIds() {
        List<String> ids = new ArrayList<String>();
        // Each stored account becomes "type:openId" in the order Login.getUsers returns, so one
        // visitor gives "[visitor:v-7]".
        for (UserInfo u : Login.getUsers())
            ids.add(u.loginType + ":" + u.openId);
        return ids;
    }

    /** The provider screen started for a result, or null. */
    private Intent screen() {
        // getNextStartedActivityForResult removes the entry it returns, so each call moves to the
        // next screen and gives null once none is left.
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    private void finishScreen(Intent screen, int resultCode, Intent data) {
        // Delivers the result to the activity as if the screen had finished; idle then lets the
        // callbacks post their dialog and event work.
        shadowOf(act).receiveResult(screen, resultCode, data);
        GleeHost.idle();
    }

    @Test
    public void showLoginListsStoredAccountsLatestFirst() {
        GleeHost.call("login:showLogin", "{}");
        LoginDialog dialog = LoginDialog.getInstance();
        assertTrue(dialog.isShowing());
        // With nothing stored, login is disabled and the stored-name row is hidden.
        assertFalse(dialog.findView(IdRes.login_btn).isEnabled());
        assertEquals(View.GONE, dialog.findView(IdRes.login_name).getVisibility());

        // The facebook answer comes first and the visitor second. The reopened dialog therefore
        // selects the visitor, and the list puts the facebook account at position 1.
        answerLogin("facebook", "fb-1", "Fay");
        answerLogin("visitor", "v-1", "Guest 1");
        GleeHost.call("login:showLogin", "{}");
        dialog = LoginDialog.getInstance();
        assertEquals("Guest 1", text(dialog, IdRes.login_name));
        assertEquals(DrawableRes.icon_guest, drawable(dialog.findView(IdRes.login_icon)));
        assertTrue(dialog.findView(IdRes.login_btn).isEnabled());
        ListView list = (ListView) dialog.findView(IdRes.listView);
        // A null convertView makes the adapter build a fresh row, so its views can be read without
        // laying the list out.
        View second = list.getAdapter().getView(1, null, list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Fay", ((TextView) second.findViewById(IdRes.List_Name)).getText().toString());
        assertEquals(DrawableRes.icon_fb, drawable(second.findViewById(IdRes.List_Icon)));
    }

    @Test
    public void guestLoginUsesStoredVisitorAndAnswerStoresIt() {
        GleeHost.call("login:showLogin", "{}");
        click(LoginDialog.getInstance(), IdRes.gt_btn);
        JSONObject event = lastEvent("login:onLogin");
        // With no stored visitor, the guest button still reports a visitor login, with an empty
        // openId.
        assertEquals("visitor", event.getString("loginType"));
        assertEquals("", event.getString("openId"));
        assertTrue(LoginingDialog.getInstance().isShowing());
        assertFalse(LoginDialog.getInstance().isShowing());

        // The answer hides the logging-in dialog and stores that visitor as the only account.
        answerLogin("visitor", "v-7", "Guest 7");
        assertFalse(LoginingDialog.getInstance().isShowing());
        assertEquals("[visitor:v-7]", storedIds().toString());

        GleeHost.call("login:showLogin", "{}");
        click(LoginDialog.getInstance(), IdRes.gt_btn);
        event = lastEvent("login:onLogin");
        // The second guest click reuses the stored visitor's openId and token, and shows its name.
        assertEquals("v-7", event.getString("openId"));
        assertEquals("t-v-7", event.getString("token"));
        assertEquals("Guest 7", text(LoginingDialog.getInstance(), IdRes.loading_name));
        // Switching the account goes back to the login dialog.
        click(LoginingDialog.getInstance(), IdRes.change_ac_bt);
        assertFalse(LoginingDialog.getInstance().isShowing());
        assertTrue(LoginDialog.getInstance().isShowing());
    }

    @Test
    public void facebookLoginReportsTokenOrCancel() {
        GleeHost.call("login:showLogin", "{}");
        click(LoginDialog.getInstance(), IdRes.fb_btn);
        // The loading dialog stays up while the provider screen is open.
        assertTrue(LoadingDialog.getInstance().isShowing());
        // A cancel closes the loading dialog, returns to the login dialog and records exactly one
        // failure payload, with no onLogin.
        finishScreen(screen(), Activity.RESULT_CANCELED, null);
        assertFalse(LoadingDialog.getInstance().isShowing());
        assertTrue(LoginDialog.getInstance().isShowing());
        assertEquals("{\"loginType\":\"facebook\",\"message\":\"LoginCancel\"}", GleeHost.events("login:onLoginFailed").get(0));
        assertTrue(GleeHost.events("login:onLogin").isEmpty());

        click(LoginDialog.getInstance(), IdRes.fb_btn);
        // A successful result passes its openId and token straight into onLogin and moves on to
        // the logging-in dialog.
        finishScreen(screen(), Activity.RESULT_OK, LoginManager.signInResult("fb-1", "tok-1"));
        JSONObject event = lastEvent("login:onLogin");
        assertEquals("facebook", event.getString("loginType"));
        assertEquals("fb-1", event.getString("openId"));
        assertEquals("tok-1", event.getString("token"));
        assertFalse(LoadingDialog.getInstance().isShowing());
        assertTrue(LoginingDialog.getInstance().isShowing());
    }

    @Test
    public void googleLoginReportsThePlayer() {
        GleeHost.call("login:showLogin", "{}");
        click(LoginDialog.getInstance(), IdRes.gg_btn);
        assertTrue(LoadingDialog.getInstance().isShowing());
        // The screen is read directly here because its action is checked before it is finished.
        ShadowActivity.IntentForResult signIn = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(GoogleApiClient.SIGN_IN_ACTION, signIn.intent.getAction());
        // The player's id and name go into onLogin, and the name is shown in the logging-in
        // dialog.
        finishScreen(signIn.intent, Activity.RESULT_OK, GoogleApiClient.signInResult(new Player("g-1", "Ann"), "ann@example.com"));
        JSONObject event = lastEvent("login:onLogin");
        assertEquals("google", event.getString("loginType"));
        assertEquals("g-1", event.getString("openId"));
        assertEquals("Ann", event.getString("name"));
        assertEquals("Ann", text(LoginingDialog.getInstance(), IdRes.loading_name));
        assertFalse(LoadingDialog.getInstance().isShowing());
    }

    @Test
    public void deleteAccountAsksFirst() {
        // The visitor is answered last, so it sits at list position 0 and the google account at
        // position 1.
        answerLogin("google", "g-1", "Ann");
        answerLogin("visitor", "v-1", "Guest 1");
        GleeHost.call("login:showLogin", "{}");
        LoginDialog dialog = LoginDialog.getInstance();
        ListView list = (ListView) dialog.findView(IdRes.listView);
        ListAdapter adapter = list.getAdapter();

        // performClick is called directly, without idle, and the tips dialog is already showing;
        // cancelling it leaves both rows.
        adapter.getView(1, null, list).findViewById(IdRes.btn_delaccount).performClick();
        TipsDialog tips = TipsDialog.getInstance();
        assertTrue(tips.isShowing());
        assertEquals(DrawableRes.wenzi_tishi2, drawable(tips.findView(IdRes.Image_tips)));
        click(tips, IdRes.Tip_cancel_bt);
        assertFalse(tips.isShowing());
        assertEquals(2, adapter.getCount());

        // Row 0 is the selected visitor; confirming its deletion leaves only the google account
        // and turns login off.
        adapter.getView(0, null, list).findViewById(IdRes.btn_delaccount).performClick();
        click(TipsDialog.getInstance(), IdRes.Tip_del_bt);
        assertEquals(1, adapter.getCount());
        assertEquals("[google:g-1]", storedIds().toString());
        // The selected account went, so login is off.
        assertFalse(dialog.findView(IdRes.login_btn).isEnabled());
    }

    @Test
    public void agreementGatesLoginAndRuleShowsPrivacyPage() {
        answerLogin("visitor", "v-1", "Guest 1");
        GleeHost.call("login:showLogin", "{}");
        LoginDialog dialog = LoginDialog.getInstance();
        int[] gated = {IdRes.login_btn, IdRes.fb_btn, IdRes.gt_btn};
        // A visitor is stored, so the gated buttons start enabled. The first click on agree
        // disables all three, and the second enables them again.
        click(dialog, IdRes.agree_btn);
        for (int id : gated)
            assertFalse(dialog.findView(id).isEnabled());
        click(dialog, IdRes.agree_btn);
        for (int id : gated)
            assertTrue(dialog.findView(id).isEnabled());

        // The rule button opens RuleDialog, whose web view must have loaded the privacy page last.
        click(dialog, IdRes.rule_btn);
        RuleDialog rule = RuleDialog.getInstance();
        assertTrue(rule.isShowing());
        ShadowWebView web = shadowOf((android.webkit.WebView) rule.findView(IdRes.web_rule));
        assertEquals("https://cdn.gamepublisher.example/p/privacy.html", web.getLastLoadedUrl());
    }

    @Test
    public void userCenterBindsVisitorAndShowsInfo() {
        // Before any account is stored, the info button opens the info dialog with no user.
        GleeHost.call("login:showUserCenter", "{}");
        click(UserCenterDialog.getInstance(), IdRes.userInfo_btn);
        assertTrue(UserInfoDialog.getInstance().isShowing());

        // The clock is read before and after the visitor answer, because the stored time is
        // formatted only to the second. If the second ticks over during the answer, either string
        // matches.
        answerLogin("facebook", "fb-1", "Fay");
        long before = System.currentTimeMillis();
        answerLogin("visitor", "v-1", "Guest 1");
        long after = System.currentTimeMillis();
        GleeHost.call("login:showUserCenter", "{}");
        UserCenterDialog center = UserCenterDialog.getInstance();
        assertTrue(center.isShowing());
        // The user center shows the newest stored account, the visitor.
        assertEquals("Guest 1", text(center, IdRes.user_name));

        click(center, IdRes.userInfo_btn);
        assertEquals("Guest 1", text(UserInfoDialog.getInstance(), IdRes.Info_user_name));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = text(UserInfoDialog.getInstance(), IdRes.Info_time);
        assertTrue(time, time.equals(format.format(new Date(before))) || time.equals(format.format(new Date(after))));

        // The guest bind button opens BindDialog, and its facebook button starts the provider
        // screen. The store is unchanged until a result comes.
        click(center, IdRes.gust_btn);
        assertTrue(BindDialog.getInstance().isShowing());
        click(BindDialog.getInstance(), IdRes.Bind_fb_bt);
        assertEquals("[visitor:v-1]", storedIds().toString());
        // A bind result sends onBind, which pairs the visitor openId with the new facebook openId.
        // No onLogin is sent, and the bind dialog closes.
        finishScreen(screen(), Activity.RESULT_OK, LoginManager.signInResult("fb-2", "tok-2"));
        JSONObject bind = lastEvent("login:onBind");
        assertEquals("v-1", bind.getString("visitorOpenId"));
        assertEquals("facebook", bind.getString("loginType"));
        assertEquals("fb-2", bind.getString("openId"));
        assertTrue(GleeHost.events("login:onLogin").isEmpty());
        assertFalse(BindDialog.getInstance().isShowing());

        // Once the game stores the facebook account as newest, the bind button in the user center
        // is disabled.
        answerLogin("facebook", "fb-2", "Fay");
        GleeHost.call("login:showUserCenter", "{}");
        assertFalse(UserCenterDialog.getInstance().findView(IdRes.gust_btn).isEnabled());
    }

    @Test
    public void signOutMakesTheNextSignInAsk() {
        // After one finished facebook sign-in, a second call starts no screen yet still reports
        // onLogin, giving two events. Clearing the record makes the third call open the login
        // screen again.
        Login.facebookLogin();
        finishScreen(screen(), Activity.RESULT_OK, LoginManager.signInResult("fb-1", "tok-1"));
        Login.facebookLogin();
        GleeHost.idle();
        assertNull(screen());
        assertEquals(2, GleeHost.events("login:onLogin").size());
        GleeCore.getInstance().clearFacebookLoginRecord();
        Login.facebookLogin();
        assertEquals(LoginManager.LOGIN_ACTION, screen().getAction());

        // The third onLogin comes from this google sign-in. After clearGoogleLoginRecord, onStart
        // adds none, so the count stays 3, and the next googleLogin opens the sign-in screen.
        Login.googleLogin();
        GleeHost.idle();
        finishScreen(screen(), Activity.RESULT_OK, GoogleApiClient.signInResult(new Player("g-1", "Ann"), "ann@example.com"));
        assertEquals("g-1", lastEvent("login:onLogin").getString("openId"));
        GleeCore.getInstance().clearGoogleLoginRecord();
        // Reconnecting on the next start finds no signed-in account: no login, no screen.
        GleeCore.getInstance().onStart();
        GleeHost.idle();
        assertNull(screen());
        assertEquals(3, GleeHost.events("login:onLogin").size());
        Login.googleLogin();
        GleeHost.idle();
        assertEquals(GoogleApiClient.SIGN_IN_ACTION, screen().getAction());
    }
}
