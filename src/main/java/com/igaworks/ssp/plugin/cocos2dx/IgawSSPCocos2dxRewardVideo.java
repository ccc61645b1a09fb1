/*
 * Static bridge between Cocos2d-x code and one IgawRewardVideoAd, used the same way as the
 * interstitial bridge. createInstance builds a new ad from the shared activity; the placement id
 * and listener are set on it afterwards, and loadAd and showAd post the SDK calls to the UI
 * thread. setInterstitialEventCallbackListener registers the reward video listener, which forwards
 * every event, including each network's completion event with its reward values, to a native
 * method.
 */
package com.igaworks.ssp.plugin.cocos2dx;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.video.IgawRewardVideoAd;
import com.igaworks.ssp.part.video.listener.IRewardVideoAdEventCallbackListener;

public class IgawSSPCocos2dxRewardVideo{

    private static IgawRewardVideoAd rewardVideoAd;
    
    /**
     * Each call replaces the earlier ad along with its placement id and listener.
     */
    public static void createInstance(){
    	rewardVideoAd  = new IgawRewardVideoAd(IgawSSPCocos2dx.currentActivity);
    }
    
    public static synchronized void loadAd(){
    	// The catch covers only posting the task, for example a null currentActivity when init was
    	// never called; an exception inside run is thrown later on the UI thread, outside this
    	// try.
    	try {
			IgawSSPCocos2dx.currentActivity.runOnUiThread(new Runnable() {
	    		
	    		public Runnable start(){
	    			return this;
	    		}
	
				@Override
				public void run() {
					if(rewardVideoAd != null){
						rewardVideoAd.loadAd();
					}
					
				}
			}.start());
    	} catch (Exception e) {
    		
    	}
    }
    
    public static synchronized void showAd(){
    	
    	try {
			IgawSSPCocos2dx.currentActivity.runOnUiThread(new Runnable() {
	    		
	    		public Runnable start(){
	    			return this;
	    		}
	
				@Override
				public void run() {
					if(rewardVideoAd != null){
						rewardVideoAd.showAd();
					}
					
				}}.start());
    	} catch (Exception e) {
    		
    	}
    	
    }

    
    public static void setPlacementId(String placementId){
    	if(rewardVideoAd != null){
    		rewardVideoAd.setPlacementId(placementId);
    	}
    }
    
    /**
     * Does nothing before createInstance, so it must be called after it.
     */
    public static void setInterstitialEventCallbackListener(){
    	
    	if(rewardVideoAd != null){
    		rewardVideoAd.setRewardVideoAdEventCallbackListener(new IRewardVideoAdEventCallbackListener() {
    			
				@Override
				public void OnRewardVideoPlayCompleted(long playtimeInMillisecond,
						String rewardID) {
					// The play time in milliseconds and the reward id are passed to native code
					// unchanged.
					IgawSSPCocos2dxRewardVideo.OnRewardVideoPlayCompleted(playtimeInMillisecond, rewardID);
				}
				
				@Override
				public void OnRewardVideoAdOpened() {
					IgawSSPCocos2dxRewardVideo.OnRewardVideoAdOpened();
					
				}
				
				@Override
				public void OnRewardVideoAdOpenFalied() {
					IgawSSPCocos2dxRewardVideo.OnRewardVideoAdOpenFalied();
					
				}
				
				@Override
				public void OnRewardVideoAdLoadFailed(SSPErrorCode sspErrorCode) {
				IgawSSPCocos2dxRewardVideo.OnRewardVideoAdLoadFailed(sspErrorCode.getErrorCode(), sspErrorCode.getErrorMessage());
					
				}
				
				@Override
				public void OnRewardVideoAdLoaded() {
					IgawSSPCocos2dxRewardVideo.OnRewardVideoAdLoaded();
					
				}
				
				@Override
				public void OnRewardVideoAdClosed() {
					IgawSSPCocos2dxRewardVideo.OnRewardVideoAdClosed();
					
				}
		    	
				@Override
		    	public void OnAppLovinCompleted() {
					// The Java and native names differ here: OnAppLovinCompleted is forwarded as
					// OnAppLovinVideoCompleted.
					IgawSSPCocos2dxRewardVideo.OnAppLovinVideoCompleted();
		    		
		    	}
				
				@Override
				public void OnAdMobVideoCompleted(int adCnt) {
					IgawSSPCocos2dxRewardVideo.OnAdMobVideoCompleted(adCnt);
		    		
		    	}
				
				@Override
				public void OnAppNextVideoCompleted() {
					IgawSSPCocos2dxRewardVideo.OnAppNextVideoCompleted();
		    		
		    	}
				
				// The reward float from this network is passed on as it is.
				@Override
				public void OnMintegralVideoCompleted(float reward) {
					IgawSSPCocos2dxRewardVideo.OnMintegralVideoCompleted(reward);
		    		
		    	}
				
				@Override
				public void OnVungleVideoCompleted() {
					IgawSSPCocos2dxRewardVideo.OnVungleVideoCompleted();
		    		
		    	}
				
				@Override
				public void OnUnityAdsVideoCompleted() {
					IgawSSPCocos2dxRewardVideo.OnUnityAdsVideoCompleted();
		    		
		    	}
				
				@Override
				public void OnAdColonyVideoCompleted(int quantity) {
					IgawSSPCocos2dxRewardVideo.OnAdColonyVideoCompleted(quantity);
		    		
		    	}
				
				
			});
    	}
    	
    }
    
    /**
     * Their bodies are native code, so names and parameter types must stay in step with the native
     * side.
     */
    public static native void OnRewardVideoAdLoaded();
    public static native void OnRewardVideoAdOpened();
    public static native void OnRewardVideoAdOpenFalied();
    public static native void OnRewardVideoAdClosed();
    public static native void OnRewardVideoAdLoadFailed(int errorCode, String errorMessage);
    public static native void OnRewardVideoPlayCompleted(long playtimeInMillisecond, String rewardID);
    
    public static native void OnAppLovinVideoCompleted(); 
    
    public static native void OnAdMobVideoCompleted(int adCnt); 
    
    public static native void OnAppNextVideoCompleted();
    
    public static native void OnMintegralVideoCompleted(float reward); 
    
    public static native void OnVungleVideoCompleted();
    
    public static native void OnUnityAdsVideoCompleted(); 
    
    public static native void OnAdColonyVideoCompleted(int quantity); 
    

}
