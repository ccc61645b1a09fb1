/*
 * Unity player activity with static helpers for the game. GetURLStrint opens a system share
 * chooser with the given text and reports back to Unity. isMockSettingsON reads the mock-location
 * setting. The two areThereMockPermissionApps methods scan every installed package for apps that
 * request ACCESS_MOCK_LOCATION. The first returns a boolean to the caller, and the second sends
 * the matching package names to a Unity object.
 */
package com.calmera.androidplugin.anticheat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

public class MyPluginActivity extends UnityPlayerActivity {
	
	public static void GetURLStrint(Context context, String _msg)
	{  
		Log.d("##android Receive Unity", ""+_msg);  
		
		// A plain-text ACTION_SEND intent wrapped in a chooser lets the user pick any app that can
		// receive shared text.
		Intent msg = new Intent(Intent.ACTION_SEND);
		msg.setType("text/plain");
		msg.putExtra(Intent.EXTRA_TEXT, _msg);
		context.startActivity(Intent.createChooser(msg, "친구에게 공유하기"));
		
		// This message is sent as soon as startActivity returns, before the user picks a target or
		// cancels, so it does not mean the share went through.
		UnityPlayer.UnitySendMessage("ShareNative", "ShareFromAndroidToUnity", "Sucess");
	}
	
	public static boolean isMockSettingsON(Context context) {
		// returns true if mock location enabled, false if not enabled.
		Log.d("Test","##isMockSettingsON");
		// Only the exact string "0" counts as disabled; any other stored value makes the method
		// return true.
		if (Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ALLOW_MOCK_LOCATION).equals("0"))
			return false;
		else
			return true;
	}

	public static boolean areThereMockPermissionApps(Context context) {

		int count = 0;

		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> packages =
				pm.getInstalledApplications(PackageManager.GET_META_DATA);

		// Each listed package is queried again with GET_PERMISSIONS, because the list from
		// getInstalledApplications does not carry requested permissions. A package that can't be
		// looked up is logged and skipped.
		for (ApplicationInfo applicationInfo : packages) {
			try {
				PackageInfo packageInfo = pm.getPackageInfo(applicationInfo.packageName,
						PackageManager.GET_PERMISSIONS);

				// Get Permissions
				String[] requestedPermissions = packageInfo.requestedPermissions;

				if (requestedPermissions != null) {
					for (int i = 0; i < requestedPermissions.length; i++) {
						// The calling app's own package is excluded, so a permission declared by
						// this app never counts as a match.
						if (requestedPermissions[i]
								.equals("android.permission.ACCESS_MOCK_LOCATION")
								&& !applicationInfo.packageName.equals(context.getPackageName())) {
							count++;
						}
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("Got exception " , e.getMessage());
			}
		}
		// count tallies matching permission entries, but only whether it is above zero matters.
		if (count > 0)
			return true;
		return false;
	}
	
	public static void areThereMockPermissionAppsNew(Context context) {

		int count = 0;
		StringBuilder sb = new StringBuilder();

		Log.d("Test","##areThereMockPermissionAppsNew");
		
		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> packages =
				pm.getInstalledApplications(PackageManager.GET_META_DATA);

		for (ApplicationInfo applicationInfo : packages) {
			try {
				PackageInfo packageInfo = pm.getPackageInfo(applicationInfo.packageName,
						PackageManager.GET_PERMISSIONS);

				// Get Permissions
				String[] requestedPermissions = packageInfo.requestedPermissions;

				if (requestedPermissions != null) {
					for (int i = 0; i < requestedPermissions.length; i++) {
						if (requestedPermissions[i]
								.equals("android.permission.ACCESS_MOCK_LOCATION")
								&& !applicationInfo.packageName.equals(context.getPackageName())) {
							count++;
							// Each match is followed by a comma, so two hits give "a.b,c.d," and
							// no hits give an empty string.
							sb.append(applicationInfo.packageName).append(",");
						}
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("Got exception " , e.getMessage());
			}
		}		
		
		// The result goes to the Unity GameObject "CusomAndroidNative", method
		// DetectAbusingPositionApp, instead of being returned.
		UnityPlayer.UnitySendMessage("CusomAndroidNative", "DetectAbusingPositionApp", sb.toString());
	}
}
