/*
 * Receives consumePurchase's outcome, a store response code on success or failure.
 */
package com.dravitia.core;

public interface ConsumeListener {

	void onSuccess(int responseCode);
	
	void onFailed(int responseCode);
}
