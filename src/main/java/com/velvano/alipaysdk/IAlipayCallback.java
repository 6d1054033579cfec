/*
 * Callback through which AlipayApi reports each payment outcome to its caller.
 */
package com.velvano.alipaysdk;

public interface IAlipayCallback {
    public void Message(String msg, String content);
    public void Call(boolean success, String channel, String data, int err, String errMsg);
}
