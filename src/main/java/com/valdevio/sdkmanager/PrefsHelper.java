/*
 * Stores two boolean flags in the private MY_PREFS preferences file behind a lazily made shared
 * instance. The setters use commit(), so each write has finished before they return.
 */
package com.valdevio.sdkmanager;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    /**
     * Static, so each constructor call reassigns it for every instance; getInstance keeps the
     * Context from its first call.
     */
    private static SharedPreferences prefs;

    private static PrefsHelper instance;


    public PrefsHelper(Context context) {
        prefs = context.getSharedPreferences(
                "MY_PREFS", Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context){
        if(instance == null){
            instance = new PrefsHelper(context);
        }
        return instance;
    }

    public boolean isHaoPing() {
        // Read by RewardOrGoodTask to choose the dialog's buttons; false until onGood sets it.
        return prefs.getBoolean("HAO_PING",false);
    }

    public boolean isStartTipsInit(){
        return prefs.getBoolean("START_TIPS_INIT",false);

    }

    public void setHaoPing(boolean isHaoPing) {
        SharedPreferences.Editor edit= prefs.edit();
        edit.putBoolean("HAO_PING",isHaoPing);
        edit.commit();
    }

    public void setStartTipsInit(boolean startTipsInit){
        SharedPreferences.Editor edit= prefs.edit();
        edit.putBoolean("START_TIPS_INIT",startTipsInit);
        edit.commit();
    }

}
