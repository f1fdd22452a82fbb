// Stand-in for the game platform's SDK, only the calls the bridge makes. Accounts are signed in
// from a plain dialog with no server, and as a billing stand-in it answers every payment unpaid.
// The floating icon has no art: its state is logged under the tag "Downjoy".
package com.downjoy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Downjoy {
	private static final String TAG = "Downjoy";

	/** Only tests set this, to have Pay answer paid (2000) instead of unpaid (2001). */
	public static boolean testPaymentsPaid;

	private static Downjoy instance;

	private boolean showIconAfterLogin;
	private int iconLocation;
	private LogoutListener logoutListener;
	private LoginInfo user;

	public static Downjoy getInstance(Context context, String merchantId, String appId,
			String serverSeqNum, String appKey, InitListener initListener) {
		if (instance == null) {
			instance = new Downjoy();
		}
		initListener.onInitComplete();
		return instance;
	}

	public void showDownjoyIconAfterLogined(boolean show) {
		showIconAfterLogin = show;
	}

	public void setInitLocation(int location) {
		iconLocation = location;
	}

	public void setLogoutListener(LogoutListener listener) {
		logoutListener = listener;
	}

	public void openLoginDialog(Activity activity, final CallbackListener<LoginInfo> listener) {
		final EditText account = new EditText(activity);
		account.setId(android.R.id.input);
		account.setHint("Account");
		show(new AlertDialog.Builder(activity).setTitle("Login").setView(account), "Login", () -> {
			String name = account.getText().toString().trim();
			if (name.isEmpty()) {
				listener.callback(2001, new LoginInfo("", "", "", "", "the account is empty"));
				return;
			}
			String umid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
			user = new LoginInfo(umid, name, name, UUID.randomUUID().toString(), "");
			if (showIconAfterLogin) {
				icon(true);
			}
			listener.callback(2000, user);
		}, () -> listener.callback(2002, null));
	}

	public void logout(Context context) {
		if (user == null) {
			logoutListener.onLogoutError("nobody is signed in");
			return;
		}
		user = null;
		icon(false);
		logoutListener.onLogoutSuccess();
	}

	public void openPaymentDialog(Activity activity, int amount, String productName,
			String productDesc, String serverSeqNum, String serverName, String roleName,
			final CallbackListener<String> listener) {
		final String orderId = UUID.randomUUID().toString();
		show(new AlertDialog.Builder(activity).setTitle("Pay")
						.setMessage(productName + "\namount: " + amount), "Pay",
				() -> listener.callback(testPaymentsPaid ? 2000 : 2001, orderId),
				() -> listener.callback(2002, orderId));
	}

	public void openExitDialog(Activity activity, final CallbackListener<String> listener) {
		show(new AlertDialog.Builder(activity).setTitle("Exit the game?"), "Exit",
				() -> listener.callback(2000, null), () -> listener.callback(2002, null));
	}

	public void pause() {
		icon(false);
	}

	public void resume(Activity activity) {
		if (user != null && showIconAfterLogin) {
			icon(true);
		}
	}

	private void icon(boolean shown) {
		Log.i(TAG, shown ? "icon shown at location " + iconLocation : "icon hidden");
	}

	private static void show(AlertDialog.Builder builder, String positive, Runnable onPositive,
			Runnable onCancel) {
		builder.setCancelable(false)
				.setPositiveButton(positive, (dialog, which) -> onPositive.run())
				.setNegativeButton("Cancel", (dialog, which) -> onCancel.run())
				.show();
	}
}
