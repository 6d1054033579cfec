/*
 * Requests the OAID, VAID and AAID device identifiers through MdidSdkHelper.InitSdk, registering
 * this object as the listener. The SDK hands the results to OnSupport, which logs them and
 * forwards them to whichever callbacks are set. The constructor with an AppIdsUpdater gets the
 * multi-line text, and Init stores a CommonPluginCallback that gets a JSON string. getDeviceIds
 * uses a caller-supplied context, while Init uses the Unity activity's application context.
 */
package com.velvano.msamdidsdk;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.velvano.devices.CommonPluginCallback;
import com.unity3d.player.UnityPlayer;

public class MsaMdidApi implements IIdentifierListener {

    private AppIdsUpdater _listener;

    public MsaMdidApi() {
    }


    public MsaMdidApi(AppIdsUpdater callback) {
        _listener = callback;
    }


    /**
     * Only logs the code InitSdk returns; the identifiers themselves are delivered through
     * OnSupport.
     */
    public void getDeviceIds(Context cxt) {
        int code = InitSdk(cxt);

        Log.d(this.getClass().getSimpleName(), "信通院SDK deviceIds: " + code);
    }


    private int InitSdk(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    private CommonPluginCallback pluginCallback;

    /**
     * Unlike getDeviceIds, returns the InitSdk result code, and needs UnityPlayer.currentActivity
     * to be non-null.
     */
    public int Init(CommonPluginCallback pluginCallback) {
        this.pluginCallback = pluginCallback;
        return MdidSdkHelper.InitSdk(UnityPlayer.currentActivity.getApplicationContext(), true, this);
    }

    @Override
    public void OnSupport(boolean support, IdSupplier _supplier) {
        // With no supplier neither callback is called, so listeners get nothing rather than empty
        // IDs.
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();
        String supportStr = support ? "true" : "false";
        String idLog = "support: " + supportStr + "\n" +
            "OAID: " + oaid + "\n" +
            "VAID: " + vaid + "\n" +
            "AAID: " + aaid + "\n";

        Log.d("信通院SDK id:", idLog);
        // _listener gets the same multi-line text that was logged, not JSON; it stays null when
        // the no-argument constructor was used.
        if (_listener != null) {
            _listener.OnIdsAvalid(idLog);
        }
        // IDs are inserted as is, e.g. OAID abc gives {"OAID":"abc",...}; a null ID appears as the
        // text null.
        // pluginCallback is null unless Init was used.
        if (pluginCallback != null) {
            pluginCallback.OnCallback(String.format("{\"OAID\":\"%s\",\"VAID\":\"%s\",\"AAID\":\"%s\"}",oaid,vaid,aaid));
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }
}
