package com.dravitia.gleesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.cocos2dx.lib.GleeBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: Robolectric hosts GleeActivity as a device would (its Play Store binds the billing
 * stand-in), and this plays the game script's part from a file of bridge calls (-Dstart.script),
 * printing each call, then each answer and event the script runtime receives. Screens that the SDK
 * opens for a result are answered as a user would: the purchase screen as the store decides (not
 * paid), the Facebook and Google sign-ins with an example account.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void run() throws Exception {
        Activity activity = GleeHost.launch().get();
        int callbackId = 0;
        // One call per line as "action json". Blank lines and lines starting with "#" are skipped.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("start.script", "src/test/resources/start-example.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            int space = line.indexOf(' ');
            System.out.println("> " + line);
            // Without a space the data is "{}". Ids count from 1 for each run of the script.
            GleeBridge.callAction(space < 0 ? line : line.substring(0, space), space < 0 ? "{}" : line.substring(space + 1), ++callbackId);
            // Moving the clock one second lets tasks delayed by up to a second run before the next
            // call.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            answerScreens(activity);
        }
    }

    private static void answerScreens(Activity activity) {
        ShadowActivity.IntentForResult screen;
        // Loops until nothing is left, because answering one screen may open another.
        while ((screen = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            // valueOf turns a null action into "null" instead of failing.
            String action = String.valueOf(screen.intent.getAction());
            Instrumentation.ActivityResult result;
            if (action.equals(InAppBillingService.ACTION_PURCHASE))
                result = InAppBillingService.purchaseScreenResult(screen.intent);
            else if (action.equals(LoginManager.LOGIN_ACTION))
                result = new Instrumentation.ActivityResult(Activity.RESULT_OK, LoginManager.signInResult("10001", "example-token"));
            else if (action.equals(GoogleApiClient.SIGN_IN_ACTION))
                result = new Instrumentation.ActivityResult(Activity.RESULT_OK,
                        GoogleApiClient.signInResult(new Player("g-10001", "Example Player"), "player@example.com"));
            else
                continue;
            // Screens with any other action get no result and no log line.
            System.out.println("(user) " + action + " -> result " + result.getResultCode());
            shadowOf(activity).receiveResult(screen.intent, result.getResultCode(), result.getResultData());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
