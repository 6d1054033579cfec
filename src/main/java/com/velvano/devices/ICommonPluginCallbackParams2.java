/*
 * Callback that delivers one plug-in answer as a numeric code and a message.
 */
package com.velvano.devices;

/**
 * Implemented by the game's C# side (AndroidJavaProxy).
 */
public interface ICommonPluginCallbackParams2 {
    void OnCallback(int code, String message);
}
