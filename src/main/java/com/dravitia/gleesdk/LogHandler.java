/*
 * Receives events and logins that AppsFlyerSDK bridge handlers copy out.
 */
package com.dravitia.gleesdk;

public interface LogHandler {
	void logEvent(String data);
	void logLogin(String type,String userid);
}
