// Stand-in for the WeChat open SDK (client side only); the real SDK replaces it in the game.
package com.tencent.mm.opensdk.modelbase;

import java.io.Serializable;

public abstract class BaseResp implements Serializable {
    public int errCode;
    public String transaction;

    public abstract int getType();
}
