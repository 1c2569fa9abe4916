package com.dravitia.core;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

public class TokenInfoTask extends AsyncTask<Void, Void, Void> {

    protected Context context;
    protected String accountName;
    protected String scope;

    TokenInfoTask(Context context, String accountName, String scope) {
        this.context = context;
        this.scope = scope;
        this.accountName = accountName;
    }

    /**
     * Network and parse errors end in reportError; a null token ends quietly, as fetchToken has
     * already reported it.
     */
    protected Void runFetch(Void... params) {
        try {
            fetchUserInfo();
        } catch (IOException e) {
            // The fetchToken() method handles Google-specific exceptions,
            // so this indicates something went wrong at a higher level.
            reportError("Following Error occured, please try again. " + e.getMessage(), e);
        } catch (JSONException e) {
            reportError("Bad response: " + e.getMessage(), e);
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runFetch(params);
    }

    /**
     * The login type passed to onLoginError is always null here.
     */
    protected void reportError(String message, Exception e) {
        if (e != null) {
            Log.e("TokenInfoTask", "Exception: ", e);
        }
        GleeCore.showToast(message);
        GleeCore.getInstance().mLoginCallback.onLoginError(null);
    }

    /**
     * Gets an authentication token from Google and handles any
     * GoogleAuthException that may occur.
     */
    protected String fetchToken() throws IOException {
        try {
            return GoogleAuthUtil.getToken(context, accountName, scope);
        } catch (UserRecoverableAuthException userRecoverableException) {
            // The user can recover from this, so let the core show the recovery UI.
            GleeCore.getInstance().handleException(userRecoverableException);
        } catch (GoogleAuthException fatalException) {
            // Some other type of unrecoverable exception has occurred.
            reportError("Unrecoverable error " + fatalException.getMessage(), fatalException);
        }
        // Reached after either exception has been handled, so callers treat null as already
        // reported.
        return null;
    }

    /**
     * Checks the token against the user info server and passes it on to the
     * core when it is accepted.
     */
    private void fetchUserInfo() throws IOException, JSONException {
        String token = fetchToken();
        if (token == null) {
            // error has already been handled in fetchToken()
            return;
        }
        // Only the status code decides the outcome; the body is read just for the 401 log.
        URL url = new URL("https://www.googleapis.com/oauth2/v1/userinfo?access_token=" + token);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        int sc = con.getResponseCode();
        // Only 200 passes the token on; 401 invalidates the cached token so a later fetch gets a
        // new one.
        if (sc == 200) {
            GleeCore.getInstance().onGoogleUserInfoGet(accountName, token);
        } else if (sc == 401) {
            // "401 Unauthorized" generally indicates that the used token is
            // invalid and needs to be refreshed.
            try {
                GoogleAuthUtil.invalidateToken(context, token);
            } catch (Exception e) {
                Log.e("TokenInfoTask", "Exception: ", e);
            }
            reportError("Server auth error, please try again.", null);
            Log.i("TokenInfoTask",
                    "Server auth error: " + readStream(con.getErrorStream()));
        } else {
            // Any other status is reported with its code and the token is dropped.
            reportError("Server returned the following error code: " + sc, null);
        }
        con.disconnect();
    }

    /**
     * Reads until end of stream and decodes the bytes as UTF-8; a zero-length read does not stop
     * the loop.
     */
    private static String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        for (int r; (r = is.read(buffer, 0, buffer.length)) >= 0; ) {
            bo.write(buffer, 0, r);
        }
        return new String(bo.toByteArray(), "UTF-8");
    }
}
