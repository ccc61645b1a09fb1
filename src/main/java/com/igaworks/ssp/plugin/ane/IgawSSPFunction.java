/*
 * Handles calls from ActionScript: args[0] names the method, and only the two interstitial names
 * lead to any SDK call. A load builds a new InterstitialAd from the calling context's activity,
 * gives it the placement id in args[1] and starts loading. A show uses the instance that the last
 * load kept in the interstitialAd field, so a show before any load does nothing. Every exception
 * is caught and printed, and the caller always gets null back.
 */
package com.igaworks.ssp.plugin.ane;

import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.igaworks.ssp.part.interstitial.InterstitialAd;

public class IgawSSPFunction implements FREFunction{

	private final String pluginTag = "IgawAdpopcornANEPlugin";
	
	// Interstitial
	private final String loadInterstitialMethod = "loadInterstitialAd";
	private final String showInterstitialMethod = "showInterstitialAd";
	
	// Video
	private final String loadVideoMethod = "loadVideoAd";
	private final String showVideoMethod = "showVideoAd";
	
	/**
	 * Kept as a field and overwritten on every call, so it only ever holds the last name received.
	 */
	private String methodName = "";
	
	private Context activity;
	
	private InterstitialAd interstitialAd;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// Taken again on each call, so a load builds its ad from the activity of the context
		// making that call.
		activity = context.getActivity();
		
		try
		{
			// A call with no arguments throws ArrayIndexOutOfBoundsException here, which the final
			// catch prints.
			methodName = args[0].getAsString();
			Log.d(pluginTag, "Method Name : " + methodName);
			if(methodName.equals(loadInterstitialMethod) || methodName.equals(showInterstitialMethod)){
				// As the Cocos2d-x bridge does: a load makes the ad for the placement id in args[1],
				// a show shows the last one made.
				if(methodName.equals(loadInterstitialMethod)){
					// Each load replaces the previous ad, so an earlier ad that was loaded but not
					// yet shown can no longer be shown.
					interstitialAd = new InterstitialAd(activity);
					interstitialAd.setPlacementId(args[1].getAsString());
					interstitialAd.loadAd();
				}
				else if(interstitialAd != null){
					interstitialAd.showAd();
				}
			}
			else{
				Log.d(pluginTag, "Method Name is wrong...");
			}
		}
		catch (IllegalStateException e){
			e.printStackTrace();
		}	
		catch (FRETypeMismatchException e){
			e.printStackTrace();
		} 
		catch (FREInvalidObjectException e){
			e.printStackTrace();
		}				
		catch (FREWrongThreadException e){
			e.printStackTrace();
		}			
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
