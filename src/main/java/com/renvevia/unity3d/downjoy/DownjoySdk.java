/*
 * Bridges Unity C# calls to the Downjoy SDK on Android. Each static entry point posts its SDK call
 * to the UI thread of UnityPlayer.currentActivity. Each SDK result becomes a numeric code that is
 * handed to DownjoySdkCallback, which forwards it to Unity as JSON. downjoyInit must run first,
 * since it creates the shared static downjoy instance; every other method checks that instance for
 * null on the caller's thread and does nothing if it is not yet set. The logout listener is
 * registered during init, so every logout the SDK reports reaches Unity through the same path.
 */
package com.renvevia.unity3d.downjoy;

import android.util.Log;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.InitListener;
import com.downjoy.LoginInfo;
import com.downjoy.LogoutListener;
import com.unity3d.player.UnityPlayer;

public class DownjoySdk {

	/**
	 * Set only inside the UI-thread runnable of downjoyInit, so it stays null until that runnable
	 * has run; a call made right after downjoyInit returns can still find it null and be silently
	 * dropped.
	 */
	static Downjoy downjoy;
	private static final String TAG = "JNI_DownjoySdk";
	/**
	 * 退出登录监听器，将注销结果回传给Unity
	 */
	static LogoutListener mLogoutListener = new LogoutListener() {
		@Override
		public void onLogoutSuccess() {
			// Success sends code 0 with an empty message; failure sends code 1 with the SDK's own
			// message, matching the codes documented on onFinishLogout.
			DownjoySdkCallback.onFinishLogout(0, "");
		}

		@Override
		public void onLogoutError(String errmsg) {
			DownjoySdkCallback.onFinishLogout(1, errmsg);
		}
	};

    /**
     * appId is taken as an int and turned into a string with appId + "" because getInstance
     * receives it as text; the InitListener only signals completion, so this path only ever
     * reports code 0 to Unity.
     */
    public static void downjoyInit(final String merchantId, final String serverSeqNum, final int appId, final String appKey){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The icon and listener settings below run in the same UI-thread pass right after
                // getInstance returns, so they are in place before any later-posted login, logout
                // or pay runnable uses the instance.
                downjoy = Downjoy.getInstance(UnityPlayer.currentActivity, merchantId,
                        appId + "", serverSeqNum, appKey, new InitListener() {
                            @Override
                            public void onInitComplete() {
                                DownjoySdkCallback.onInitComplete(0);
                            }

                        });
                // 登录成功后显示Downjoy悬浮球
                downjoy.showDownjoyIconAfterLogined(true);
                // 设置Downjoy浮动图标的显示位置
                downjoy.setInitLocation(4);
                // 设置退出登录监听器
                downjoy.setLogoutListener(mLogoutListener);
            }
        });

    }

    public static void downjoyLogin(){
        if (downjoy != null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downjoy.openLoginDialog(UnityPlayer.currentActivity,
                            new CallbackListener<LoginInfo>() {
                                @Override
                                public void callback(int errorCode,
                                                     LoginInfo data) {
                                    // Fields start as empty strings so that failure reports still
                                    // hand Unity four non-null values to read.
                                    String memberId = "";
                                    String username = "";
                                    String nickname = "";
                                    String token = "";
                                    // 2000 表示登录成功
                                    if (errorCode == 2000 && data != null) {
                                        memberId = data.getUmid();
                                        username = data.getUserName();
                                        nickname = data.getNickName();
                                        token = data.getToken();


                                        DownjoySdkCallback.onFinishLogin(0, "", memberId, username, nickname, token);
                                        Log.d(TAG, "callback downjoy Login!");

                                    } else {
                                        // Code 1 carries the SDK's message from LoginInfo; code 2
                                        // covers a missing LoginInfo, so errorCode 2000 with null
                                        // data also ends up here as code 2 rather than as a
                                        // success.
                                        if (data != null) {
                                            DownjoySdkCallback.onFinishLogin(1, data.getMsg(), memberId, username, nickname, token);
                                        } else {
                                            DownjoySdkCallback.onFinishLogin(2, "data is null !", memberId, username, nickname, token);
                                        }
                                    }
                                }
                            });
                }
            });
		}
	}

	/**
	 * This only requests the logout; its result reaches Unity through mLogoutListener, not through
	 * this method.
	 */
	public static void downjoyLogout(){
        if (downjoy != null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downjoy.logout(UnityPlayer.currentActivity);
                }
            });
		}
	}

	public static void downjoyPay(final int amount, final int rate, final String unitName, final String serverSeqNum, final String serverName, final String roleName){
        if (downjoy != null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Example: amount 6, rate 10 and unitName "gems" give "60gems", used as both
                    // name and description, while the SDK is asked to charge amount (6), not
                    // amount * rate.
                    String productName = (amount * rate) + unitName;
                    String productDesc = productName;
                    downjoy.openPaymentDialog(UnityPlayer.currentActivity, amount, productName, productDesc, serverSeqNum, serverName, roleName, new CallbackListener<String>() {
                        @Override
                        public void callback(int errorCode, String data) {
                            // Only these three codes are forwarded as 0, 1 and 2, with the SDK's
                            // data string as the order id; any other errorCode sends nothing to
                            // Unity.
                            if (errorCode == 2000) {
                                /** 充值成功 */
                                DownjoySdkCallback.onFinishPay(0, "", data);
                            } else if (errorCode == 2001) {
                                /** 充值失败 */
                                DownjoySdkCallback.onFinishPay(1, "pay fail !", data);
                            } else if (errorCode == 2002) {
                                /** 取消充值 */
                                DownjoySdkCallback.onFinishPay(2, "pay cancel !", data);
                            }
                        }
                    });
                }
            });
		}
	}

	/**
	 * Passes the current activity to the SDK's resume; the pause counterpart below takes no
	 * activity.
	 */
	public static void downjoyOnResume(){
        if (downjoy != null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downjoy.resume(UnityPlayer.currentActivity);
                }
            });
		}
	}

	public static void downjoyOnPause(){
        if (downjoy != null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downjoy.pause();
                }
            });
		}
	}

	public static void downjoyExit(){
        if (downjoy != null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downjoy.openExitDialog(UnityPlayer.currentActivity, new CallbackListener<String>() {
                        @Override
                        public void callback(int status, String data) {
                            // Only status 2000 (confirm) and 2002 (cancel) reach Unity, as codes 0
                            // and 1; any other status is ignored.
                            if (2000 == status) {
                                // 确认退出游戏
                                DownjoySdkCallback.onFinishExit(0);
                            } else if (2002 == status) {
                                // 取消退出游戏.
                                DownjoySdkCallback.onFinishExit(1);
                            }
                        }
                    });
                }
            });
		}
	}
}
