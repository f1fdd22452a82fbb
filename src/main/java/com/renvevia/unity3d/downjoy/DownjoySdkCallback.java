/*
 * Serialises each Downjoy SDK outcome into a JSON string and delivers it through
 * UnityPlayer.UnitySendMessage to the OnDownjoySdkCallback method of the GameObject named "Main
 * Camera". Every message carries a callbackType field naming the event plus a numeric code, so one
 * C# handler can dispatch on callbackType. The SDK listeners in DownjoySdk call these methods.
 */
package com.renvevia.unity3d.downjoy;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class DownjoySdkCallback {
	private static final String TAG = "JNI_DownjoySdk";

	/**
	 * UnitySendMessage finds the receiver by name, so this string must match the C# method name
	 * exactly.
	 */
	public static final String CALLBACK_METHOD = "OnDownjoySdkCallback";

	public static final String CALLBACK_METHOD_KEY = "callbackType";

	/**
	 * 发送消息通知c#脚本
	 */
	public static void unity3dSendMessage(final String data) {
		Log.d(TAG, "send message to Unity3D");
		// The target is looked up by the object name "Main Camera", so renaming that GameObject in
		// the scene stops every callback from arriving.
		UnityPlayer.UnitySendMessage("Main Camera", CALLBACK_METHOD, data);
	}

	/**
	 * SDK初始化回调 code 错误码 0 成功
	 */
	public static void onInitComplete(int code) {
		JSONObject json = new JSONObject();
		try {
			json.put(CALLBACK_METHOD_KEY, "onInitComplete");
			json.put("code", code);
		} catch (Exception e) {
			// A failed put is only logged, and the partially built JSON is still sent, so Unity
			// can receive a message that is missing the later keys.
			Log.e(TAG, "onInitComplete: ", e);
		}
		unity3dSendMessage(json.toString());
	}

	/**
	 * SDK登录回调 code 错误码 0 成功 1 失败 2 无返回数据
	 */
	public static void onFinishLogin(int code, String errorMsg,
			String memberId, String username, String nickname, String token) {
		JSONObject json = new JSONObject();
		try {
			json.put(CALLBACK_METHOD_KEY, "onFinishLogin");
			json.put("code", code);
			json.put("errorMsg", errorMsg);
			json.put("memberId", memberId);
			json.put("username", username);
			json.put("nickname", nickname);
			json.put("token", token);
		} catch (Exception e) {
			Log.e(TAG, "onFinishLogin: ", e);
		}
		unity3dSendMessage(json.toString());
	}

	/**
	 * SDK注销回调 code 错误码 0 成功 1 失败
	 */
	public static void onFinishLogout(int code, String errorMsg) {
		JSONObject json = new JSONObject();
		try {
			json.put(CALLBACK_METHOD_KEY, "onFinishLogout");
			json.put("code", code);
			json.put("errorMsg", errorMsg);
		} catch (Exception e) {
			Log.e(TAG, "onFinishLogout: ", e);
		}
		unity3dSendMessage(json.toString());
	}

	/**
	 * SDK支付回调 code 错误码 0 成功 1 失败 2 取消
	 */
	public static void onFinishPay(int code, String errorMsg, String orderId) {
		JSONObject json = new JSONObject();
		try {
			json.put(CALLBACK_METHOD_KEY, "onFinishPay");
			json.put("code", code);
			json.put("errorMsg", errorMsg);
			// org.json drops a key whose value is null, so a null orderId leaves orderId out of
			// the message instead of sending a null value.
			json.put("orderId", orderId);
		} catch (Exception e) {
			Log.e(TAG, "onFinishPay: ", e);
		}
		unity3dSendMessage(json.toString());
	}

	/**
	 * SDK退出回调 code 错误码 0 退出游戏 1 取消
	 */
	public static void onFinishExit(int code) {
		JSONObject json = new JSONObject();
		try {
			json.put(CALLBACK_METHOD_KEY, "onFinishExit");
			json.put("code", code);
		} catch (Exception e) {
			Log.e(TAG, "onFinishExit: ", e);
		}
		unity3dSendMessage(json.toString());
	}
}
