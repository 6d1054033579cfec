/*
 * Static wrappers that report analytics events to TalkingDataSDK. They cover initialization,
 * registration and login profiles, payments, role creation, and level, guide, achievement and
 * check-in events, plus deferred and deep links. Most methods pass their arguments straight
 * through. Login is the one that builds a profile from the game's numbers.
 */
package com.velvano.talkingdata;

import android.app.Activity;

import com.tendcloud.tenddata.TalkingDataGender;
import com.tendcloud.tenddata.TalkingDataProfile;
import com.tendcloud.tenddata.TalkingDataSDK;

public class TalkingDataManager {

    /**
     * The debug flag only controls logging; when it is false, verbose logging is turned off after
     * init.
     */
    public static void OnInit(Activity activity, String appId, String channelId, boolean debug, String extId){
        TalkingDataSDK.init(activity,appId,channelId,extId);

        if(!debug){
            TalkingDataSDK.setVerboseLogDisable();
        }
    }

    public static void OnRegister(String appId, String userName, String systemAccountType){
        // Registration profiles carry only the user name; age and gender are left unset.
        TalkingDataProfile tdProfile = TalkingDataProfile.createProfile();
        tdProfile.setName(userName);
        TalkingDataSDK.onRegister(appId,tdProfile,systemAccountType);
    }

    public static void OnLogin(String appId, String userName, int level, int gender){
        TalkingDataProfile tdProfile = TalkingDataProfile.createProfile();
        tdProfile.setName(userName);
        // The player level is stored in the profile's age field; for example, level 30 is reported
        // as age 30.
        tdProfile.setAge(level);
        // Gender codes: 1 maps to MALE, 2 to FEMALE, and any other value, including 0 or
        // negatives, to UNKNOWN.
        if(gender == 1){
            tdProfile.setGender(TalkingDataGender.MALE);
        }
        else if(gender == 2){
            tdProfile.setGender(TalkingDataGender.FEMALE);
        }
        else{
            tdProfile.setGender(TalkingDataGender.UNKNOWN);
        }

        TalkingDataSDK.onLogin(appId,tdProfile);
    }

    public static void OnPunch(String appId, String punchTime){
        TalkingDataSDK.onPunch(appId,punchTime);
    }

    public static void OnPay(String appId, String orderId, int amount, String currencyType, String payId,String payName, int level){
        TalkingDataSDK.onPay(appId,orderId,amount,currencyType,payId,payName,level);
    }

    public static void OnCreateRole(String roleName){
        TalkingDataSDK.onCreateRole(roleName);
    }

    public static void OnCustomEvent(){

    }

    public static void OnLevelPass(String appId, String levelId)
    {
        TalkingDataSDK.onLevelPass(appId,levelId);
    }

    public static void OnGuideFinished(String appId,String guideName){
        TalkingDataSDK.onGuideFinished(appId,guideName);
    }

    public static void OnAchievementUnlock(String appId,String achievementName){
        TalkingDataSDK.onAchievementUnlock(appId,achievementName);
    }

    public static String GetDeferredLink(Activity activity){
        return TalkingDataSDK.getDeferredLink(activity);
    }

    public static void OnReceiveDeepLink(String url){
        TalkingDataSDK.onReceiveDeepLink(url);
    }
}
