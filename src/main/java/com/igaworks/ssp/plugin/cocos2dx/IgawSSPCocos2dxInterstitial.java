/*
 * Static bridge between Cocos2d-x code and one InterstitialAd. createInstance builds a new ad from
 * IgawSSPCocos2dx.currentActivity; the placement id and listener are set on it afterwards, and
 * loadAd and showAd post the SDK calls to the UI thread. Custom extras are passed one key per call
 * in a new map, with gravity codes and hex colour strings converted to ints first. Ad events reach
 * native code through the static native methods.
 */
package com.igaworks.ssp.plugin.cocos2dx;

import android.view.Gravity;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.common.d.a.b;
import com.igaworks.ssp.part.interstitial.InterstitialAd;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialEventCallbackListener;

import java.util.HashMap;

public class IgawSSPCocos2dxInterstitial{

    private static InterstitialAd interstitialAd;
    
    public static void createInstance(){
    	// There is no null check here, so a second call replaces the ad and drops the placement
    	// id, listener and extras set on the earlier one.
    	interstitialAd  = new InterstitialAd(IgawSSPCocos2dx.currentActivity);
    }
    
    /**
     * synchronized only covers posting the task; the SDK load itself runs later on the UI thread
     * and checks for a null ad there.
     */
    public static synchronized void loadAd(){
    	IgawSSPCocos2dx.currentActivity.runOnUiThread(new Runnable() {
    		
    		public Runnable start(){
    			return this;
    		}

			@Override
			public void run() {
				if(interstitialAd != null){
					interstitialAd.loadAd();
				}
				
			}
		}.start());
    }
    
    public static synchronized void showAd(){
    	IgawSSPCocos2dx.currentActivity.runOnUiThread(new Runnable() {
    		
    		public Runnable start(){
    			return this;
    		}

			@Override
			public void run() {
				if(interstitialAd != null){
					interstitialAd.showAd();
				}
				
			}}.start());
    	
    }

    
    public static void setPlacementId(String placementId){
    	if(interstitialAd != null){
    		interstitialAd.setPlacementId(placementId);
    	}
    }
    
    /**
     * Does nothing before createInstance; the five events are forwarded as they arrive, with
     * failures split into an int code and a message.
     */
    public static void setInterstitialEventCallbackListener(){
    	
    	if(interstitialAd != null){
    		interstitialAd.setInterstitialEventCallbackListener(new IInterstitialEventCallbackListener() {
    			@Override
    			public void OnInterstitialLoaded() {
    				IgawSSPCocos2dxInterstitial.OnInterstitialLoaded();
    			}
				@Override
				public void OnInterstitialReceiveFailed(SSPErrorCode sspErrorCode) {
    				IgawSSPCocos2dxInterstitial.OnInterstitialReceiveFailed(sspErrorCode.getErrorCode(), sspErrorCode.getErrorMessage());
				}
    			@Override
    			public void OnInterstitialOpenFailed(SSPErrorCode sspErrorCode) {
    				IgawSSPCocos2dxInterstitial.OnInterstitialOpenFailed(sspErrorCode.getErrorCode(), sspErrorCode.getErrorMessage());
    			}
    			@Override
    			public void OnInterstitialOpened() {
    				IgawSSPCocos2dxInterstitial.OnInterstitialOpened();
    			}
    			@Override
    			public void OnInterstitialClosed(int timeInSecond) {
    				IgawSSPCocos2dxInterstitial.OnInterstitialClosed(timeInSecond);
    			}
    		});
    	}
    	
    }
    public static native void OnInterstitialLoaded();
    public static native void OnInterstitialOpened();
    public static native void OnInterstitialOpenFailed(int errorCode, String errorMessage);
    public static native void OnInterstitialReceiveFailed(int errorCode, String errorMessage);
    /**
     * Receives the timeInSecond value from OnInterstitialClosed, so elapsedTime is in seconds.
     */
    public static native void OnInterstitialClosed(int elapsedTime);

	/**
	 * Custom Button 및 text 설정 시 사용
	 * {key : String type, value : boolean type}
	 * key : hideCloseBtn
	 * key : isEndingAd
	 * 
	 * @param keyStr
	 * @param value
	 */
	public static void setCustomBooleanExtras(String keyStr, boolean value){
		
		// Only hideCloseBtn and isEndingAd are stored; a null or unknown key still sends an empty
		// map, and exceptions are swallowed.
		try {
			b.c(
					Thread.currentThread(),
					"setBooleanCustomExtras : "
							+ keyStr + ", value : " + value);
			
			if (interstitialAd != null) {
				HashMap<String, Object> booleanCustomExtras = new HashMap<String, Object>();
				
				if (keyStr != null) {
					if (keyStr.contentEquals("hideCloseBtn")) {
						
						booleanCustomExtras.put("hideCloseBtn", value);
						
					}
				}
				if (keyStr != null) {
					if (keyStr.contentEquals("isEndingAd")) {
						
						booleanCustomExtras.put("isEndingAd", value);
						
					}
				}
				
				interstitialAd.setCustomExtras(booleanCustomExtras);
			}
		} catch (Exception e) {
			
		}
		
	}
	
	
	/**
	 * Custom Button 및 text 설정 시 사용
	 * {key : String type, value : int type}
	 * key : cancelableTimeMillis , value : millisecond 단위
	 * key : endingTextSize
	 * key : endingTextGravity , value : 0 = LEFT, 1 = CENTER, 그 외 = RIGHT
	 * @param keyStr
	 * @param value
	 */
	public static void setCustomIntExtras(String keyStr, int value){
		
		try {
			b.c(
					Thread.currentThread(),
					"setIntCustomExtras : "
							+ keyStr + ", value : " + value);
			
			if (interstitialAd != null) {
				HashMap<String, Object> intCustomExtras = new HashMap<String, Object>();
				
				if (keyStr != null) {
					if (keyStr.contentEquals("cancelableTimeMillis")) {
						
						intCustomExtras.put("cancelableTimeMillis", value);
						
					}
				}
				
				if (keyStr != null) {
					if (keyStr.contentEquals("endingTextSize")) {
						
						intCustomExtras.put("endingTextSize", value);
						
					}
				}
				
				if (keyStr != null) {
					if (keyStr.contentEquals("endingTextGravity")) {
						// The gravity code is converted before storing: 0 stores Gravity.LEFT, 1
						// stores Gravity.CENTER, and any other value, for example 5 or -1, stores
						// Gravity.RIGHT.
						if(value == 0){
							intCustomExtras.put("endingTextGravity", Gravity.LEFT);
						}else if(value == 1){
							intCustomExtras.put("endingTextGravity", Gravity.CENTER);
						}else {
							intCustomExtras.put("endingTextGravity", Gravity.RIGHT);
						}
						
						
					}
				}
				
				interstitialAd.setCustomExtras(intCustomExtras);
			}
		} catch (Exception e) {
			
		}
		
	}
	
	/**
	 * Maps one hex character to 0 to 15; any other character gives 0 instead of an error, so in
	 * "1G" the G counts as 0.
	 */
	private static byte hexDigitValue(char c)

	{
	
		switch (c)
	
		{
	
		case '0':
	
			return (byte) 0x0;
	
		case '1':
	
			return (byte) 0x1;
	
		case '2':
	
			return (byte) 0x2;
	
		case '3':
	
			return (byte) 0x3;
	
		case '4':
	
			return (byte) 0x4;
	
		case '5':
	
			return (byte) 0x5;
	
		case '6':
	
			return (byte) 0x6;
	
		case '7':
	
			return (byte) 0x7;
	
		case '8':
	
			return (byte) 0x8;
	
		case '9':
	
			return (byte) 0x9;
	
		case 'a':
	
		case 'A':
	
			return (byte) 0xA;
	
		case 'b':
	
		case 'B':
	
			return (byte) 0xB;
	
		case 'c':
	
		case 'C':
	
			return (byte) 0xC;
	
		case 'd':
	
		case 'D':
	
			return (byte) 0xD;
	
		case 'e':
	
		case 'E':
	
			return (byte) 0xE;
	
		case 'f':
	
		case 'F':
	
			return (byte) 0xF;
	
		default:
	
			return (byte) 0x0;
	
		}

	}
	
	// 16진수 문자열을 int로 변환 (16진수가 아닌 문자는 0으로 취급)
	private static int hexToInt(String hexStr)

	{
		// A null hexStr throws NullPointerException here, which the catch in setCustomStringExtras
		// swallows, so nothing is sent.
		String hexString = hexStr.toUpperCase();
	
		int result = 0;
	
		// Walks from the last character, shifting the digit i places from the right by 4*i bits:
		// "FF0000" gives 0xFF0000, "#FF0000" gives the same because '#' counts as 0, and
		// "80FF0000" sets the top bit and so gives a negative int. Java keeps only the low five
		// bits of an int shift count, so a ninth digit from the right is ORed into the lowest four
		// bits.
		for (int i = 0; i < hexString.length(); i++)

		{
	
			byte digitValue = hexDigitValue(hexString.charAt(hexString.length() - i - 1));
	
			result = result | ((digitValue & 0xF) << (4 * i));
	
		}
	
		return result;
	
	}
	
	
	/**
	 * Custom Button 및 text 설정 시 사용
	 * {key : String type, value : String type}
	 * key : endingText , value : 광고 종료 문구
	 * key : backgroundColor , value : 16진수 색상 문자열
	 * key : endingTextColor , value : 16진수 색상 문자열
	 * @param value
	 * @param keyStr
	 */
	public static void setCustomStringExtras(String keyStr, String value){
		try {
			b.c(
					Thread.currentThread(),
					"setStringCustomExtras : "
							+ keyStr + ", value : " + value);
			
			if (interstitialAd != null) {
				HashMap<String, Object> stringCustomExtras = new HashMap<String, Object>();
				
				if (keyStr != null) {
					if (keyStr.contentEquals("backgroundColor")) {
						// The colour is stored as the int from hexToInt, not as the string.
						stringCustomExtras.put("backgroundColor", hexToInt(value));
						
					}
				}
				if (keyStr != null) {
					if (keyStr.contentEquals("endingTextColor")) {
						stringCustomExtras.put("endingTextColor", hexToInt(value));
						
					}
				}
				if (keyStr != null) {
					if (keyStr.contentEquals("endingText")) {
						// The ending text is stored exactly as given.
						stringCustomExtras.put("endingText", value);
						
					}
				}
				
				interstitialAd.setCustomExtras(stringCustomExtras);
			}
		} catch (Exception e) {
			
		}

	}
	
	@Deprecated
	public static void setEndingMessage(String message){
		if(interstitialAd != null){
			interstitialAd.setEndingMessage(message);
		}
	}
	
	
	@Deprecated
	public static void setIsEndingInterstitial(boolean value){
		if(interstitialAd != null){
			interstitialAd.setIsEndingInterstitial(value);
		}
	}
	
}
