/*
 * Reads the battery broadcast's extras, formats them into one comma-separated string and stores
 * it, along with the plug source and presence flag, in the owning EltetecOfferwall's user info.
 * EltetecOfferwall registers it from init. Because the first matching broadcast ends by
 * unregistering, later battery changes are not recorded.
 */
package com.eltetec.offerwall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.eltetec.offerwall.utils.log.Logger;

// Stores the battery state in the user info once, then unregisters itself.
class BatteryReceiver extends BroadcastReceiver {
	/**
	 * Owner whose userInfo receives the readings and whose describePlugged turns the plug code
	 * into text.
	 */
	final EltetecOfferwall offerwall;
	
	BatteryReceiver(EltetecOfferwall offerwall) {
		super();
		this.offerwall = offerwall;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent or action returns quietly and leaves the receiver registered.
		if(intent == null) return;
		if(intent.getAction() == null) return;

		try {
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
				Logger.error(EltetecOfferwall.TAG, "onReceive : battery changed");

				// A missing int extra reads as 0, a missing present flag as false, and a missing
				// technology as null, which the concatenation prints as the text null.
				int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
				int icon_small = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
				boolean present = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
				String technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
				int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
				int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
				// For example, level 85, scale 100 and plugged 2 give
				// "...,level:85,plugged:USB,present:true,scale:100,...".
				String curValue = "health:" + health +
						",icon:" + icon_small +
						",level:" + level +
						",plugged:" + offerwall.describePlugged(plugged) +
						",present:" + present +
						",scale:" + scale +
						",status:" + status +
						",technology:" + technology +
						",temperature:" + temperature +
						",voltage:" + voltage;
				// Without user info the readings are dropped, but the receiver still unregisters
				// below.
				if(offerwall.userInfo != null) {
					offerwall.userInfo.setBattery(curValue);
					offerwall.userInfo.setPlugged(offerwall.describePlugged(plugged));
					offerwall.userInfo.setPresent(String.valueOf(present));
				}
				// This sits inside the try, so any exception thrown earlier leaves the receiver
				// registered.
				context.unregisterReceiver(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
