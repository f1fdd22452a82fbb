// Stand-in for Unity's UnityPlayer, only the members the bridge uses. It delivers to no scene:
// each message is logged under the tag "Unity" instead.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	/** The game's activity; whoever plays Unity sets it. */
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("Unity", gameObject + "." + methodName + ": " + message);
	}
}
