/*
 * Runs the whole flow once through DownjoySdkTest's helpers: init, login, a confirmed payment,
 * pause and resume, logout and a confirmed exit. ShadowLog prints every Unity and Downjoy line to
 * standard output as it is logged.
 */
package com.renvevia.unity3d.downjoy;

import android.app.Activity;
import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The project's start: plays Unity's part and calls the bridge through the whole flow. Each
 * message that the scene would get prints as a "Unity" line. Run: mvn -q test -Dtest=DownjoyUnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class DownjoyUnityExample {

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// No setUp runs here, so static state such as the shared Downjoy instance and
		// testPaymentsPaid is not reset first.
		DownjoySdkTest.init();
		DownjoySdkTest.login("player1");
		DownjoySdk.downjoyPay(6, 10, "gold", "1", "server 1", "hero");
		DownjoySdkTest.press(DialogInterface.BUTTON_POSITIVE);
		DownjoySdk.downjoyOnPause();
		DownjoySdk.downjoyOnResume();
		DownjoySdk.downjoyLogout();
		DownjoySdk.downjoyExit();
		DownjoySdkTest.press(DialogInterface.BUTTON_POSITIVE);
	}
}
