package com.igaworks.ssp;

import android.content.Context;

import com.igaworks.ssp.common.SspCore;

/**
 * SSP SDK의 진입 클래스입니다.
 */
public class IgawSSP {
	
	/**
	 * SSP SDK를 초기화하는 메서드입니다.
	 * @param applicationContext 초기화에 사용할 Context 객체입니다.
	 */
	public static void init(Context applicationContext){
		// A null channel ID is passed when none is given.
		SspCore.getInstance().init(applicationContext, null);
	}
	
	/**
	 * 채널 ID와 함께 SSP SDK를 초기화하는 메서드입니다.
	 * @param applicationContext 초기화에 사용할 Context 객체입니다.
	 * @param channelID 채널 ID입니다.
	 */
	public static void init(Context applicationContext, String channelID){
		// Both overloads go to the same singleton, so a later init call reaches the same instance
		// as the first.
		SspCore.getInstance().init(applicationContext, channelID);
	}
	
	/** 		
	 * SDK를 해제합니다.
	 */
	public static void destroy(){
		SspCore.getInstance().destroy();
	}
	
	/**
	 * 위치 정보를 설정하는 메서드입니다.
	 * @param latitude Latitude 값
	 * @param longitude Longitude 값
	 */
	public static void setLocation(double latitude, double longitude){
		SspCore.getInstance().setLocation(latitude, longitude);
	}
}
