/*
 * Drives DownjoySdk through its static entry points the way a Unity script would. The stubbed
 * Downjoy SDK shows real Robolectric dialogs, and the stubbed UnityPlayer logs each message under
 * the tag Unity. Each test calls init, opens a dialog, presses a button with press, then reads the
 * newest Unity log line as JSON with lastUnityMessage and checks its callback type, code and
 * fields. setUp clears the log before each test, so any line read comes from the current test.
 */
package com.renvevia.unity3d.downjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.downjoy.Downjoy;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Calls DownjoySdk as a Unity script does and reads what UnitySendMessage got. */
@RunWith(RobolectricTestRunner.class)
public class DownjoySdkTest {

	@Before
	public void setUp() {
		// Static fields outlive a single test in the same run, so the bridge goes back to
		// uninitialised and payments back to unpaid, undoing what payCancelledAndPaid sets.
		DownjoySdk.downjoy = null;
		Downjoy.testPaymentsPaid = false;
		ShadowLog.clear();
		// The stub's dialogs need a live activity, so each test gets a fresh one that has run
		// through its lifecycle.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	static void init() {
		DownjoySdk.downjoyInit("merchant", "1", 100, "app-key");
	}

	/** Presses a button of the dialog on screen and lets its click run on the UI thread. */
	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// AlertDialog buttons deliver their click as a message on the main looper. Without idle
		// the listener would not have run yet, and lastUnityMessage would read an older line.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Fills the field that the stub's login dialog tags with android.R.id.input, then confirms. A
	 * blank account makes the stub report a failure.
	 */
	static void login(String account) {
		DownjoySdk.downjoyLogin();
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.input)).setText(account);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	private static JSONObject lastUnityMessage(String callbackType) throws Exception {
		List<String> sent = logs("Unity");
		// Throws IndexOutOfBoundsException if nothing was logged, for example when the bridge
		// never sent a message.
		String line = sent.get(sent.size() - 1);
		// Lines read like "Main Camera.OnDownjoySdkCallback: {...}", so the JSON begins at the
		// first brace. This holds only while the object and method names contain no brace.
		JSONObject json = new JSONObject(line.substring(line.indexOf('{')));
		assertEquals(callbackType, json.getString(DownjoySdkCallback.CALLBACK_METHOD_KEY));
		return json;
	}

	@Test
	public void initSendsCodeZeroToTheScene() throws Exception {
		init();
		assertEquals(0, lastUnityMessage("onInitComplete").getInt("code"));
		assertTrue(logs("Unity").get(0).startsWith("Main Camera.OnDownjoySdkCallback: "));
	}

	@Test
	public void loginSendsTheAccountsFields() throws Exception {
		init();
		login("alice");
		JSONObject json = lastUnityMessage("onFinishLogin");
		assertEquals(0, json.getInt("code"));
		assertEquals("alice", json.getString("username"));
		assertEquals("alice", json.getString("nickname"));
		// The stub derives the id from the name and makes a random token, so only non-emptiness
		// can be checked.
		assertFalse(json.getString("memberId").isEmpty());
		assertFalse(json.getString("token").isEmpty());
	}

	@Test
	public void loginFailures() throws Exception {
		init();
		login("");
		JSONObject failed = lastUnityMessage("onFinishLogin");
		// The stub answers 2001 for a blank account, and the test expects it as code 1 with the
		// stub's message and empty fields.
		assertEquals(1, failed.getInt("code"));
		assertEquals("the account is empty", failed.getString("errorMsg"));
		assertEquals("", failed.getString("username"));

		DownjoySdk.downjoyLogin();
		// Cancel makes the stub answer 2002 with null data, which the test expects as code 2.
		press(DialogInterface.BUTTON_NEGATIVE);
		JSONObject noData = lastUnityMessage("onFinishLogin");
		assertEquals(2, noData.getInt("code"));
		assertEquals("data is null !", noData.getString("errorMsg"));
	}

	@Test
	public void logoutSignsTheUserOut() throws Exception {
		init();
		login("alice");
		DownjoySdk.downjoyLogout();
		assertEquals(0, lastUnityMessage("onFinishLogout").getInt("code"));
	}

	@Test
	public void logoutWithNobodySignedInFails() throws Exception {
		init();
		// getInstance reuses one Downjoy object, and setUp cannot reset its signed-in user, so a
		// user may remain from an earlier test. The first logout clears any such user, and the
		// second is sure to find nobody.
		DownjoySdk.downjoyLogout();
		DownjoySdk.downjoyLogout();
		JSONObject json = lastUnityMessage("onFinishLogout");
		assertEquals(1, json.getInt("code"));
		assertEquals("nobody is signed in", json.getString("errorMsg"));
	}

	@Test
	public void payShowsTheProductAndAnswersUnpaid() throws Exception {
		init();
		DownjoySdk.downjoyPay(6, 10, "gold", "1", "server", "role");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The expected product name is 6 × 10 = 60 followed by gold, and the amount shown is the
		// first argument, 6.
		assertEquals("60gold\namount: 6", shadowOf(dialog).getMessage().toString());
		// With testPaymentsPaid false the stub answers 2001, expected as code 1, but it still
		// passes its generated order id.
		press(DialogInterface.BUTTON_POSITIVE);
		JSONObject json = lastUnityMessage("onFinishPay");
		assertEquals(1, json.getInt("code"));
		assertEquals("pay fail !", json.getString("errorMsg"));
		assertFalse(json.getString("orderId").isEmpty());
	}

	@Test
	public void payCancelledAndPaid() throws Exception {
		init();
		DownjoySdk.downjoyPay(6, 10, "gold", "1", "server", "role");
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, lastUnityMessage("onFinishPay").getInt("code"));

		Downjoy.testPaymentsPaid = true;
		DownjoySdk.downjoyPay(6, 10, "gold", "1", "server", "role");
		press(DialogInterface.BUTTON_POSITIVE);
		JSONObject paid = lastUnityMessage("onFinishPay");
		assertEquals(0, paid.getInt("code"));
		assertEquals("", paid.getString("errorMsg"));
	}

	@Test
	public void exitConfirmedAndCancelled() throws Exception {
		init();
		DownjoySdk.downjoyExit();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, lastUnityMessage("onFinishExit").getInt("code"));

		DownjoySdk.downjoyExit();
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, lastUnityMessage("onFinishExit").getInt("code"));
	}

	@Test
	public void pauseAndResumeReachTheSdk() throws Exception {
		init();
		login("alice");
		// Drops the icon line logged at login, so only the pause and resume lines are compared.
		ShadowLog.clear();
		DownjoySdk.downjoyOnPause();
		DownjoySdk.downjoyOnResume();
		// The test expects init to set icon location 4 and to show the icon after login. Pause
		// always hides it, and resume shows it only while someone is signed in.
		assertEquals(List.of("icon hidden", "icon shown at location 4"), logs("Downjoy"));
	}

	@Test
	public void callsBeforeInitSendNothing() {
		// setUp leaves DownjoySdk.downjoy null, and every call is then expected to do nothing: no
		// message, no icon log and no dialog.
		DownjoySdk.downjoyLogin();
		DownjoySdk.downjoyLogout();
		DownjoySdk.downjoyPay(6, 10, "gold", "1", "server", "role");
		DownjoySdk.downjoyOnPause();
		DownjoySdk.downjoyOnResume();
		DownjoySdk.downjoyExit();
		assertTrue(logs("Unity").isEmpty());
		assertTrue(logs("Downjoy").isEmpty());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
