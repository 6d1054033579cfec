// Stand-in for the TapDB analytics SDK: it sends nothing and logs each call; the real SDK replaces it in the game.
package com.tds.tapdb.sdk;

import android.content.Context;
import android.util.Log;

public class TapDB {
    public static final String TAG = "TapDB";

    public static void init(Context context, String clientId, String channel, String gameVersion, boolean isCN) {
        Log.i(TAG, "init(" + clientId + ", " + channel + ", " + gameVersion + ", " + isCN + ")");
    }

    public static void setUser(String userId, LoginType loginType) {
        Log.i(TAG, "setUser(" + userId + ", " + loginType + ")");
    }

    public static void setLevel(int level) {
        Log.i(TAG, "setLevel(" + level + ")");
    }
}
