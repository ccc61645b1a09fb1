/*
 * Static bridge that lets Cocos2d-x code drive one shared banner view. createInstance builds the
 * banner from IgawSSPCocos2dx.currentActivity, so it must run after init, and each public method
 * that uses the banner acts only once bannerAd is non-null. create maps an int to an AdSize and
 * then, on the UI thread, adds a full-screen layer aligned to the top or bottom and places the
 * banner in it at 320 or 300 dp wide. Loading, stopping and layout changes are posted to the UI
 * thread, and SDK banner events are forwarded to native callbacks.
 */
package com.igaworks.ssp.plugin.cocos2dx;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.common.d.a.b;
import com.igaworks.ssp.part.banner.IgawBannerAd;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;

import java.util.HashMap;

public class IgawSSPCocos2dxBanner {

    /**
     * The single banner that all static methods share; because createInstance only builds it while
     * it is null, repeated calls keep the same view and its settings.
     */
    private static IgawBannerAd bannerAd;
    
    public static void createInstance(){
    	if(bannerAd == null){
            bannerAd = new IgawBannerAd(IgawSSPCocos2dx.currentActivity);
		}
    }
    
    /**
     * Last size chosen by create or setAdSize; the UI-thread code in create reads it when it runs,
     * not when create was called.
     */
    private static AdSize adSize;
    
    private static BannerAnimType animType;
    
    /**
     * Only the value of BANNER_300x250 selects that size; any other int, known or not, falls back
     * to 320x50.
     */
    public static void create(int adSize, int alignType){
    	if(bannerAd != null){
    		if(adSize == AdSize.BANNER_300x250.getValue()){
        		IgawSSPCocos2dxBanner.adSize = AdSize.BANNER_300x250;
        	}else{
        		IgawSSPCocos2dxBanner.adSize = AdSize.BANNER_320x50;
        	}
            bannerAd.setAdSize(IgawSSPCocos2dxBanner.adSize);
            
            IgawSSPCocos2dx.currentActivity.runOnUiThread(new Runnable() {
        		
            	// start copies the caller's alignType here before the runnable is posted; any
            	// value other than 0, not only 1, gives bottom alignment.
            	private int alignType = 0; //0:gravity_top, 1:gravity_bottom
            	
        		public Runnable start(int alignType){
    				this.alignType = alignType;
    				return this;
    			}

    			@Override
    			public void run() {
    				LinearLayout layerView = new LinearLayout(IgawSSPCocos2dx.currentActivity);
            		layerView.setOrientation(LinearLayout.VERTICAL);
            		if(this.alignType == 0){
            			layerView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            		}else{
            			layerView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            		}

            		// The layer fills the whole content area so that its gravity can pin the
            		// banner to the top or bottom edge; every create adds one more layer, since
            		// none is removed here.
            		LayoutParams layerLp = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT );
            		IgawSSPCocos2dx.currentActivity.addContentView(layerView, layerLp); 

            		LayoutParams lp;
            		if(IgawSSPCocos2dxBanner.adSize == AdSize.BANNER_320x50){
            			// Width is 320 dp converted to pixels for this screen, and the height
            			// wraps the banner's content.
            			lp = new LinearLayout.LayoutParams(dpToPx(IgawSSPCocos2dx.currentActivity, 320), ViewGroup.LayoutParams.WRAP_CONTENT);
                	}
                	else{
                		lp = new LinearLayout.LayoutParams(dpToPx(IgawSSPCocos2dx.currentActivity, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
                	}
            		bannerAd.setLayoutParams(lp);
            		// A later create moves the banner out of the layer it was added to before.
            		if(bannerAd.getParent() != null){
            			((ViewGroup) bannerAd.getParent()).removeView(bannerAd);
            		}
                	layerView.addView(bannerAd);
    			}
    		}.start(alignType));

    	}

    }
    
    /**
     * Uses the same mapping as create. The new layout is posted to the UI thread, as the banner
     * may already be on screen; it only resizes and adds no layer.
     */
    public static void setAdSize(int adSize){
    	if(bannerAd != null){
    		if(adSize == AdSize.BANNER_300x250.getValue()){
        		IgawSSPCocos2dxBanner.adSize = AdSize.BANNER_300x250;
        	}else{
        		IgawSSPCocos2dxBanner.adSize = AdSize.BANNER_320x50;
        	}
    		bannerAd.setAdSize(IgawSSPCocos2dxBanner.adSize);
    		
    		// The layout params are built on the calling thread; only applying them is posted to
    		// the UI thread.
    		LayoutParams lp;
    		if(IgawSSPCocos2dxBanner.adSize == AdSize.BANNER_320x50){
    			lp = new LinearLayout.LayoutParams(dpToPx(IgawSSPCocos2dx.currentActivity, 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        	}
        	else{
        		lp = new LinearLayout.LayoutParams(dpToPx(IgawSSPCocos2dx.currentActivity, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
        	}
    		IgawSSPCocos2dx.currentActivity.runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				bannerAd.setLayoutParams(lp);
    			}
    		});
    	}
    }
    
    
    

	/**
     * Dp를 Px로 변환
     * 
     * @param context
     * 		Context 
     * @param dp
     *      DP값
     * @return px
     * 		변환된 PX수치
     */
    private static int dpToPx(Context context, int dp) {
        // applyDimension multiplies dp by the screen density and the cast drops the fraction, so
        // 320 dp at density 2.75 gives 880 px and 300 dp at 1.5 gives 450 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    
    /**
     * Ints that match none of the six listed types map to NONE, and any exception thrown here is
     * dropped without notice.
     */
    public static void setBannerAnimType(int animType){
    	try {
	    	if(bannerAd != null){
	    		if(animType == BannerAnimType.FADE_IN.getValue()){
	    			IgawSSPCocos2dxBanner.animType = BannerAnimType.FADE_IN;
	        	}else if(animType == BannerAnimType.SLIDE_LEFT.getValue()){
	        		IgawSSPCocos2dxBanner.animType = BannerAnimType.SLIDE_LEFT;
	        	}else if(animType == BannerAnimType.SLIDE_RIGHT.getValue()){
	        		IgawSSPCocos2dxBanner.animType = BannerAnimType.SLIDE_RIGHT;
	        	}else if(animType == BannerAnimType.TOP_SLIDE.getValue()){
	        		IgawSSPCocos2dxBanner.animType = BannerAnimType.TOP_SLIDE;
	        	}else if(animType == BannerAnimType.BOTTOM_SLIDE.getValue()){
	        		IgawSSPCocos2dxBanner.animType = BannerAnimType.BOTTOM_SLIDE;
	        	}else if(animType == BannerAnimType.CIRCLE.getValue()){
	        		IgawSSPCocos2dxBanner.animType = BannerAnimType.CIRCLE;
	        	}else{
	        		IgawSSPCocos2dxBanner.animType = BannerAnimType.NONE;
	        	}
	    		
	    		bannerAd.setBannerAnimType(IgawSSPCocos2dxBanner.animType);
	    	}
    	} catch (Exception e) {
    		
    	}
    }
    
    /**
     * The value is handed to the SDK unchanged; no range check is made here.
     */
    public static void setRefreshTime(int refreshTimeValues){
    	if(bannerAd != null){
    		bannerAd.setRefreshTime(refreshTimeValues);
    	}
    }
    
    /**
     * Does nothing before createInstance, so it must be called after it; each SDK error is
     * forwarded as a plain int code and message string.
     */
    public static void setBannerEventCallbackListener(){
    	
    	if(bannerAd != null){
    		bannerAd.setBannerEventCallbackListener(new IBannerEventCallbackListener() {
    			@Override
    			public void OnBannerAdReceiveFailed(SSPErrorCode sspErrorCode) {
    				IgawSSPCocos2dxBanner.OnBannerAdReceiveFailed(sspErrorCode.getErrorCode(), sspErrorCode.getErrorMessage());
    			}
    			@Override
    			public void OnBannerAdReceiveSuccess() {
    				IgawSSPCocos2dxBanner.OnBannerAdReceiveSuccess();
    			}
    		});
    	}
    	
    }
    /**
     * Their bodies are native code, so renaming these or changing their parameters must be matched
     * on the native side.
     */
    public static native void OnBannerAdReceiveFailed(int errorCode, String errorMessage);
    public static native void OnBannerAdReceiveSuccess();

	
	/**
	 * The null check runs inside run on the UI thread, so the banner is checked when the task runs
	 * rather than when it was posted.
	 */
	public static void loadAd(){
		IgawSSPCocos2dx.currentActivity.runOnUiThread(new Runnable() {
    		
    		
    		
    		public Runnable start(){
    			return this;
    		}

			@Override
			public void run() {
				if(bannerAd != null){
					bannerAd.loadAd();
				}	
			}
		}.start());
	}
    
    public static void stopAd(){
    	IgawSSPCocos2dx.currentActivity.runOnUiThread(new Runnable() {
    		
    		public Runnable start(){
    			return this;
    		}

			@Override
			public void run() {
				if(bannerAd != null){
					bannerAd.stopAd();
				}
				
			}
		}.start());
    }
    
    public static void setPlacementId(String placementId){
    	if(bannerAd != null){
    		bannerAd.setPlacementId(placementId);
    	}
    }
    
    
    //use in mediation SDK UI's **********************************************************
    
    public static void setMediationIntExtras(String keyStr, int value){
    	// Each call sends a new map holding at most one entry: ("MEZZO_MEDIA_TYPE", 2) sends
    	// {MEZZO_MEDIA_TYPE=2}, while a null or unrecognised key sends an empty map.
    	try {
    		b.c(
    				Thread.currentThread(),
    				"setMediationIntExtras : "
    						+ keyStr + ", value : " + value);
    		
    		if (bannerAd != null) {
    			HashMap<String, Object> intMediationExtras = new HashMap<String, Object>();
    			
    			if (keyStr != null) {
    				if (keyStr.contentEquals("CAULY_RELOAD_INTERVAL")) {
    					
    					intMediationExtras.put("CAULY_RELOAD_INTERVAL", value);
    					
    				}
    			}
    			if (keyStr != null) {
    				if (keyStr.contentEquals("CAULY_THREAD_PRIORITY")) {
    					
    					intMediationExtras.put("CAULY_THREAD_PRIORITY", value);
    					
    				}
    			}
    			if (keyStr != null) {
    				if (keyStr.contentEquals("MEZZO_BACKSTRETCH")) {
    					
    					intMediationExtras.put("MEZZO_BACKSTRETCH", value);
    					
    				}
    			}
    			
    			if (keyStr != null) {
    				if (keyStr.contentEquals("MEZZO_LOCATION_TYPE")) {
    					
    					intMediationExtras.put("MEZZO_LOCATION_TYPE", value);
    					
    				}
    			}
    			
    			if (keyStr != null) {
    				if (keyStr.contentEquals("MEZZO_MEDIA_TYPE")) {
    					
    					intMediationExtras.put("MEZZO_MEDIA_TYPE", value);
    					
    				}
    			}
    			
    			
    			// The map is passed even when it is empty, and any exception raised along the way
    			// is silently dropped.
    			bannerAd.setMediationExtras(intMediationExtras);
    		}
    	} catch (Exception e) {
    		
    	}
    }
    
    /**
     * Works like the int version, with three recognised boolean keys.
     */
    public static void setMediationBooleanExtras(String keyStr, boolean value){
    	try {
    		b.c(
    				Thread.currentThread(),
    				"setMediationBooleanExtras : "
    						+ keyStr + ", value : " + value);
    		
    		if (bannerAd != null) {
    			HashMap<String, Object> booleanMediationExtras = new HashMap<String, Object>();
    			
    			if (keyStr != null) {
    				if (keyStr.contentEquals("CAULY_DYNAMIC_RELOAD_INTERVAL")) {
    					
    					booleanMediationExtras.put("CAULY_DYNAMIC_RELOAD_INTERVAL", value);
    					
    				}
    			}
    			if (keyStr != null) {
    				if (keyStr.contentEquals("MOPUB_AUTO_REFRESH_ENABLED")) {
    					
    					booleanMediationExtras.put("MOPUB_AUTO_REFRESH_ENABLED", value);
    					
    				}
    			}
    			if (keyStr != null) {
    				if (keyStr.contentEquals("CAULY_ENABLE_LOCK")) {
    					
    					booleanMediationExtras.put("CAULY_ENABLE_LOCK", value);
    					
    				}
    			}
    			
    			bannerAd.setMediationExtras(booleanMediationExtras);
    		}
    	} catch (Exception e) {
    		
    	}
    }
    
    /**
     * 배너 Background color 설정
     * @param isAutoBgColor
     */
    public static void setAutoBgColor(boolean isAutoBgColor) {       
	    // Unlike the layout changes above, this call is not posted to the UI thread.
	    if (bannerAd != null) {
	    	bannerAd.setAutoBgColor(isAutoBgColor);
	    }

    }
	
}
