/*
 * Static wrappers that forward game calls to the HTProtect SDK. OnInit starts the SDK and then
 * registers an info receiver. Most query methods send a numeric command code with an empty
 * argument to HTProtect.ioctl and return its string result unchanged.
 */
package com.velvano.htprotect;

import android.app.Activity;

import com.netease.htprotect.HTProtect;
import com.netease.htprotect.NetHeartBeat;

public class HTProtectSDKManager {

    private static String TAG = "HTProtect";

    /**
     * Command codes passed as the first argument of HTProtect.ioctl; each query method pairs one
     * code with an empty string argument.
     */
    private static int Cmd_GetEmulatorName = 1;
    private static int Cmd_IsRootDevice = 2;
    private static int Cmd_DeviceID = 3;
    private static int Cmd_GetHTPVersion = 7;
    private static int Cmd_GetCollectData = 8;
    private static int Cmd_GetEncHTPVersion = 9;

    /**
     * The info receiver is registered right after HTProtect.init, using the same activity, app id,
     * key and engine for the whole session.
     */
    public static void OnInit(Activity activity,String appId,String privateKey,int engine){
        HTProtect.init(activity,appId,privateKey,engine);
        RegisterInfoReceiver();
    }

    public static void SetUserInfo(String roleId,String roleName,String roleAccount,String roleServer,int roleServerId,String roleExtJson){
        HTProtect.setRoleInfo(roleId,roleName,roleAccount,roleServer,roleServerId,roleExtJson);
    }

    public static String CheckEmulator(){
        return HTProtect.ioctl(Cmd_GetEmulatorName,"");
    }

    public static String CheckRoot(){
        return HTProtect.ioctl(Cmd_IsRootDevice,"");
    }

    public static String GetVersion(){
        return HTProtect.ioctl(Cmd_GetHTPVersion,"");
    }

    /**
     * Despite its name, this sends the encrypted-version code 9, while GetVersion sends code 7.
     */
    public static String GetHTPVersion(){
        return HTProtect.ioctl(Cmd_GetEncHTPVersion,"");
    }

    public static void RegisterInfoReceiver(){
        // The receiver's onReceive is empty, so every type and content it is given are dropped.
        HTProtect.registInfoReceiver(new NetHeartBeat.InfoReceiver() {
            @Override
            public void onReceive(int type, String content) {
            }
        });
    }

    public static String SafeComm(String message,int encType,boolean isEncryptData){
        return HTProtect.safeComm(message,encType,isEncryptData);
    }

    public static String CheckCrack(){
        return HTProtect.ioctl(13,"");
    }
}
