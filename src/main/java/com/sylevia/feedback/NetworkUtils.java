/*
 * Answers connectivity questions from the ConnectivityManager's active network. getNetworkType
 * feeds isMobileNetwork and isWifiNetwork, while isNetworkAvailable repeats the lookup itself.
 * Every failure path, including exceptions, yields -1 or false.
 */
package com.sylevia.feedback;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sylevia.base.BaseApplication;

public final class NetworkUtils {

	private static final int getNetworkType() {
		try {
			// "connectivity" is the value of Context.CONNECTIVITY_SERVICE. The instanceof check
			// turns an unexpected service object into null instead of causing a
			// ClassCastException.
			Object systemService = BaseApplication.getAppContext().getSystemService("connectivity");
			if (!(systemService instanceof ConnectivityManager)) {
				systemService = null;
			}
			ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
			if (connectivityManager != null) {
				NetworkInfo nwi = connectivityManager.getActiveNetworkInfo();
				if (nwi != null) {
					if (!nwi.isAvailable()) {
						nwi = null;
					}
					// A network that is active but not available counts as no network and gives
					// -1.
					if (nwi != null) return nwi.getType();
					return -1;
				}
			}
			return -1;
		} catch (Throwable unused) {}

		return -1;
	}

	public static final boolean isMobileNetwork() {
		// 0 is ConnectivityManager.TYPE_MOBILE and the 1 below is TYPE_WIFI, so a result of -1
		// makes both checks false.
		return getNetworkType() == 0;
	}

	public static final boolean isNetworkAvailable() {
		try {
			Object systemService = BaseApplication.getAppContext().getSystemService("connectivity");
			if (!(systemService instanceof ConnectivityManager)) {
				systemService = null;
			}
			ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
			if (connectivityManager != null) {
				NetworkInfo nwi = connectivityManager.getActiveNetworkInfo();

				if ((nwi != null) && nwi.isAvailable()) return true;
				return false;
			}
			return false;
		} catch (Throwable unused) {
			return false;
		}

	}

	public static final boolean isWifiNetwork() {
		return getNetworkType() == 1;
	}
}
