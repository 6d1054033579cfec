// Stand-in for the WeChat open SDK (client side only); the real SDK replaces it in the game.
package com.tencent.mm.opensdk.modelbase;

import java.io.Serializable;

/**
 * Serializable in this stub so a request can travel as an intent extra; the WeChat SDK's BaseReq
 * instead writes itself to a Bundle.
 */
public abstract class BaseReq implements Serializable {
    public String transaction;

    public abstract int getType();
}
