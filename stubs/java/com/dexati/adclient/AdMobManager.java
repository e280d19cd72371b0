/*
 * Stand-in for the maker's ad client, which is not rebuilt: there is never an ad, so isReady
 * answers false and show does nothing.
 */
package com.dexati.adclient;

import android.app.Application;

public class AdMobManager {

	public static boolean isReady(Application application) {
		return false;
	}

	public static void show() {
	}
}
