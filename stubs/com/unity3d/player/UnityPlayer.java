/*
 * Stand-in for the Unity engine's UnityPlayer: a plain view with no engine behind it. Messages to
 * the game are logged under the tag "UnitySendMessage" as "gameObject<TAB>method<TAB>message".
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "UnitySendMessage";
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public void quit() {
    }

    /**
     * Only logs here, while Unity calls the method on the named GameObject in the running game.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "\t" + method + "\t" + message);
    }
}
