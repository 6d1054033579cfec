/*
 * Callback for plug-in answers: success JSON, a failure message with its code, or event JSON.
 */
package com.velvano.devices;

/**
 * Implemented by the game's C# side (AndroidJavaProxy).
 */
public interface CommonPluginCallback {
    void OnSuccess(String json);
    void OnFailure(String message, int code);
    void OnCallback(String json);
}
