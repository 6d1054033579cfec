// Stand-in for the Unity engine's UnityPlayer; the real engine replaces it in the game.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
