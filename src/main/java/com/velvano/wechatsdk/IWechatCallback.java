/*
 * Receives WeChat results: outcome details through Call, and a code with timestamp through
 * Message.
 */
package com.velvano.wechatsdk;

public interface IWechatCallback {
    void Call(boolean isSuccess, String id, String name, int messageIndex, String message);
    void Message(String code, String timeStamp);
}
