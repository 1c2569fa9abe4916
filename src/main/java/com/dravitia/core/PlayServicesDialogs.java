/*
 * Shows dialogs for Google Play services connection and sign-in failures. resolveConnectionResult
 * first tries the failure's own resolution screen and otherwise falls back to Play services' error
 * dialog or a plain message. showFailureDialog maps an activity result code to a dialog and, for
 * some codes, reports a login failure through GleeCore's mLoginCallback.
 */
package com.dravitia.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;

public class PlayServicesDialogs {

	public static void showMessage(Activity activity, String message) {
		AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).
				setNeutralButton(android.R.string.ok, null).create();
		dialog.show();
	}

	public static boolean resolveConnectionResult(Activity activity, GoogleApiClient client,
			ConnectionResult result, int requestCode, String fallbackErrorMessage) {
		// Returns true only when a resolution activity was started, so the caller waits for its
		// result under requestCode.
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(activity, requestCode);
				return true;
			} catch (IntentSender.SendIntentException e) {
				// If the resolution intent cannot be sent, the client connects again and false is
				// returned.
				client.connect();
				return false;
			}
		}
		else {
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),
					activity, requestCode);
			if (errorDialog != null) {
				errorDialog.show();
			}
			else {
				showMessage(activity, fallbackErrorMessage);
			}
		}
		return false;
	}

	// Shows an error dialog that's appropriate for the failure reason.
	public static void showFailureDialog(Activity activity, int requestCode,
			int activityResponse, int fallbackMsgId) {

		if (activity == null) {
			Log.e("BaseGameUtils", "*** No Activity. Can't show failure dialog!");
			return;
		}
		Dialog dialog;
		// Two of the three listed codes also report a GoogleV2 login failure; the third only shows
		// its message.
		switch(activityResponse) {
		case 10002:
			dialog = createMessageDialog(activity, activity.getString(com.dravitia.res.GleeResources.StringRes.sign_in_failed));
			GleeCore.getInstance().mLoginCallback.onLoginFailed(GleeCore.LoginType.GoogleV2, activity.getString(com.dravitia.res.GleeResources.StringRes.sign_in_failed));
			break;
		case 10003:
			dialog = createMessageDialog(activity, activity.getString(com.dravitia.res.GleeResources.StringRes.license_failed));
			GleeCore.getInstance().mLoginCallback.onLoginFailed(GleeCore.LoginType.GoogleV2, activity.getString(com.dravitia.res.GleeResources.StringRes.license_failed));
			break;
		case 10004:
			dialog = createMessageDialog(activity, activity.getString(com.dravitia.res.GleeResources.StringRes.app_misconfigured));
			break;
		default:
			// Any other code gets the standard dialog for the current Play services availability.
			dialog = GooglePlayServicesUtil.getErrorDialog(GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity),
					activity, requestCode, null);
			if (dialog == null) {
				Log.e("BaseGamesUtils", "No standard error dialog available. Making fallback dialog.");
				// When no standard dialog exists, the caller's fallback string resource is shown
				// instead.
				dialog = createMessageDialog(activity, activity.getString(fallbackMsgId));
			}
		}

		dialog.show();
	}

	public static Dialog createMessageDialog(Activity activity, String description) {
		return new AlertDialog.Builder(activity).setMessage(description).setNeutralButton(android.R.string.ok, null).create();
	}
}
