/*
 * Holds the activity that the Cocos2d-x banner, interstitial and video bridges build their ads
 * from and post UI work to; init must run before any of them, since it stores that activity and
 * initialises IgawSSP.
 */
package com.igaworks.ssp.plugin.cocos2dx;

import android.app.Activity;

import com.igaworks.ssp.IgawSSP;

public class IgawSSPCocos2dx{

    public static final String TAG = "IgawSSPCocos2dxPlugin";

    public static Activity currentActivity;

    public static void init(Activity currentActivity){
        
        IgawSSPCocos2dx.currentActivity = currentActivity;
        
        IgawSSP.init(IgawSSPCocos2dx.currentActivity);
    }
    
    public static void destroy(){
    	IgawSSP.destroy();
    }

    /**
     * 지정한 위치를 설정합니다.
     */
    public static void setLocation(double latitude, double longitude){
    	IgawSSP.setLocation(latitude, longitude);
    }

}
