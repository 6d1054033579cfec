// Stand-in for the WeChat open SDK (client side only); the real SDK replaces it in the game.
// The WeChat app is absent: a request is started as an activity of its package, and its
// answer comes back as an intent that carries the response.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String EXTRA_REQUEST = "_wxapi_request";
    public static final String EXTRA_RESPONSE = "_wxapi_response";

    /**
     * The appId and checkSignature arguments are ignored in this stub, so WeChat's app signature
     * is never checked; in the WeChat SDK, a true checkSignature makes it verify that signature.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return id != null;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (registeredAppId == null || !isWXAppInstalled()) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE)
                        .putExtra("appId", registeredAppId).putExtra(EXTRA_REQUEST, req)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (RuntimeException e) {
                    return false;
                }
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null) {
                    return false;
                }
                Object resp = intent.getSerializableExtra(EXTRA_RESPONSE);
                if (resp instanceof BaseResp) {
                    handler.onResp((BaseResp) resp);
                    return true;
                }
                Object req = intent.getSerializableExtra(EXTRA_REQUEST);
                if (req instanceof BaseReq) {
                    handler.onReq((BaseReq) req);
                    return true;
                }
                return false;
            }
        };
    }
}
