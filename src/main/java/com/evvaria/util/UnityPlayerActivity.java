/*
 * Creates a UnityPlayer bound to this activity on every onCreate and makes it the whole content
 * view, keeping it in mUnityPlayer for subclasses.
 */
package com.evvaria.util;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Hosts the Unity player: it is made when the activity is created and shown as its content.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
