/*
 * Error codes seen by callbacks; UnInit through JSONException and SwitchedBack carry the same
 * values as WeChatApi's login constants.
 */
package com.velvano.wechatsdk;

public interface WeChatErrorCode {
    int UnInit = 1;
    int NoInstallation = 2;
    int DoubleOperation = 4;
    int RequestIdLost = 100;
    int RequestIdNotMatch = 5;
    int WechatFailed = 6;
    int JSONException = 101;
    int ERR_AUTH_DENIED = -4;
    int ERR_USER_CANCEL = -2;
    int SwitchedBack = 7;
    int InvalidImagePath = 3;
}
