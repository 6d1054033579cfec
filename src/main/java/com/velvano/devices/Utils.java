package com.velvano.devices;

import android.util.Log;

public class Utils {
    private static final String TAG = "Unity";

    public static void LogI(String message) {
        Log.i(TAG, message);
    }
}
