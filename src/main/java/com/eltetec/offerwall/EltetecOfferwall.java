/*
 * Serves as the offerwall's entry point: getInstance hands out one shared object whose UserInfo,
 * created by init from the app code and user id, collects locale, battery readings and view
 * settings. The view setters write into that UserInfo's view info. The start methods put the
 * UserInfo into an intent for an offerwall activity, and getPoint and usePoint send it with point
 * requests. init must run first; until then the start and point calls show a not-initialized toast
 * and the view setters change nothing. The ticket flow fetches settings first and leaves the
 * choice of screen to TicketLoadCallback.
 */
package com.eltetec.offerwall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.ui.EltetecOfferwallActivity;
import com.eltetec.offerwall.ui.list.MiniOfferwallView;
import com.eltetec.offerwall.ui.list.OfferwallListController;
import com.eltetec.offerwall.unity.EltetecOfferwallUnityListener;
import com.eltetec.offerwall.utils.loader.EltetecOfferwallPointListener;
import com.eltetec.offerwall.utils.loader.PointApiClient;
import com.eltetec.offerwall.utils.loader.ShopApiClient;
import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.preference.Preferences;
import com.eltetec.offerwall.utils.view.dialog.LoadingDialog;

public class EltetecOfferwall {

	/**
	 * Package-private so BatteryReceiver and TicketLoadCallback can write into it. It stays null
	 * until init succeeds or setuserInfo supplies one.
	 */
	UserInfo userInfo;
	static final String TAG = "EltetecOfferwall";
    private static EltetecOfferwall instance = null;

	private OfferwallListController offerwallView;

	private MiniOfferwallView miniOfferwallView;

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static EltetecOfferwall getInstance() {
		if (instance == null) {
			instance = new EltetecOfferwall();
		}
		return instance;
	}

	/**
	 * One receiver per instance, built with it and registered each time init succeeds.
	 */
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

	private void registerBatteryReceiver(Context context) {
		try {
			if (batteryReceiver != null){
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_BATTERY_CHANGED);
				context.registerReceiver(batteryReceiver, filter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both values must be non-empty. For example, init(ctx, "", "u1") only logs and keeps whatever
	 * userInfo was there before.
	 */
	public void init(Context context, String appCode, String uid) {
		if (!TextUtils.isEmpty(appCode) && !TextUtils.isEmpty(uid)) {
			userInfo = new UserInfo(appCode, uid);
			userInfo.updateLocale(context);

			registerBatteryReceiver(context);
		} else {
			Logger.error(TAG, "appCode or uid null");
		}

	}

	/**
	 * Returns false when uid is empty or init has not run. Otherwise it replaces the user key on
	 * the existing userInfo.
	 */
	public boolean setUserId(String uid) {
		if (!TextUtils.isEmpty(uid) && userInfo != null) {
			userInfo.setUserKey(uid);
			return true;
		} else {
			System.out.print("[Larkwell] Call the init(pubKey, userId) method again.");
			return false;
		}
	}

	/**
	 * Replaces the whole UserInfo. Passing null returns the object to its not-initialized state.
	 */
	public void setuserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}


	/**
	 * Unlike the non-Unity variant, this has no try, and only the not-initialized path calls the
	 * listener.
	 */
	public void startEltetecOfferwallActivityUnity(Context context, EltetecOfferwallUnityListener listener) {
		Logger.info(TAG, "startEltetecOfferwallActivityUnity");
		if (userInfo == null) {
			// The message is found by name at runtime, so the host app's resources must define
			// eltetec_offerwall_not_init.
			Toast.makeText(context, context.getResources()
					.getIdentifier("eltetec_offerwall_not_init", "string", context.getPackageName()), Toast.LENGTH_SHORT).show();
			listener.onOfferwallLoadError();
		} else {
			Intent intent = new Intent(context, EltetecOfferwallActivity.class);
			intent.putExtra("userInfo", userInfo);
			// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context,
			// start the activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public void startEltetecOfferwallActivity(Context context) {

		Logger.info(TAG, "startEltetecOfferwallActivity");
		try {
			if (userInfo == null) {
				Toast.makeText(context, context.getResources().
						getIdentifier("eltetec_offerwall_not_init", "string", context.getPackageName()), Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(context, EltetecOfferwallActivity.class);
				intent.putExtra("userInfo", userInfo);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call builds a new controller and replaces offerwallView, so startContactActivity and
	 * refreshOfferwall act only on the most recent view. userInfo is passed even when it is still
	 * null.
	 */
	public View getEltetecOfferwallView(Context context,
			EltetecOfferwallReqCloseListener offerwallReqCloseListener) {

		offerwallView = new OfferwallListController(context, userInfo, false);
		return offerwallView.createView(offerwallReqCloseListener);
	}

	public View getEltetecOfferwallMiniView(Context context,
			EltetecMiniOfferwallListener listener) {

		// As with getEltetecOfferwallView, refreshOfferwallMini reaches only the latest mini view.
		miniOfferwallView = new MiniOfferwallView(context, userInfo);
		return miniOfferwallView.createView(listener);
	}

	/**
	 * Opens the contact screen of the offerwall view; false until getEltetecOfferwallView has run.
	 */
	public boolean startContactActivity() {
		if (offerwallView != null) {
			offerwallView.openContact();
			return true;
		}
		Logger.error(TAG, "offerwallList null");
		return false;

	}

	/**
	 * Does nothing until getEltetecOfferwallView has been called at least once.
	 */
	public void refreshOfferwall() {
		Logger.debug(TAG, "refreshOfferwall");
		if (offerwallView != null) {
			offerwallView.checkPermissionAndRefresh();
		}
	}

	public void refreshOfferwallMini() {
		Logger.debug(TAG, "refreshOfferwallMini");
		if (miniOfferwallView != null) {
			miniOfferwallView.refresh();
		}
	}

	/**
	 * Each request gets its own PointApiClient, and the result arrives through the listener. When
	 * init has not run, the listener is never called.
	 */
	public void getPoint(Context context, EltetecOfferwallPointListener listener) {
		if (userInfo == null) {
			Toast.makeText(context, context.getResources().getIdentifier("eltetec_offerwall_not_init", "string", context.getPackageName()),
					Toast.LENGTH_SHORT).show();
		} else {
			new PointApiClient(context, listener).requestTotalPoint(getUserInfo());
		}
	}

	/**
	 * amount is passed to requestMinusPoint unchecked.
	 */
	public void usePoint(Context context, int amount, EltetecOfferwallPointListener listener) {
		if (userInfo == null) {
			Toast.makeText(context, context.getResources().getIdentifier("eltetec_offerwall_not_init", "string", context.getPackageName()),
					Toast.LENGTH_SHORT).show();
		} else {
			new PointApiClient(context, listener).requestMinusPoint(getUserInfo(), amount);
		}
	}

	/**
	 * With a null userInfo, the NullPointerException is caught and printed, so the call does
	 * nothing.
	 */
	public void setOrientation(boolean portrait) {
		try {
			// offerwall types 3 and 4 are always shown in portrait
			if (userInfo.getViewInfo().getOfferwallType() == 3 || userInfo.getViewInfo().getOfferwallType() == 4) {
				userInfo.getViewInfo().setPortrait(true);
			} else {
				userInfo.getViewInfo().setPortrait(portrait);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTitleVisible(boolean visible) {
		try {
			// offerwall types 3 and 4 never show the title
			if (userInfo.getViewInfo().getOfferwallType() == 3 || userInfo.getViewInfo().getOfferwallType() == 4) {
				userInfo.getViewInfo().setTitleVisible(false);
			} else {
				userInfo.getViewInfo().setTitleVisible(visible);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This setter and the next two check for null explicitly, while the progress, move-top and
	 * contact setters rely on the catch.
	 */
	public void setTabType(boolean isAllUse){
		try {
			if (userInfo != null && userInfo.getViewInfo() != null) {
				userInfo.getViewInfo().setTabVisible(isAllUse);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Because this forces portrait and a hidden title for types 3 and 4, and setOrientation and
	 * setTitleVisible enforce the same rule, those types end up portrait without a title whatever
	 * order the calls come in.
	 */
	public void setOfferwallType(int type){
		try {
			if (userInfo != null && userInfo.getViewInfo() != null) {
				userInfo.getViewInfo().setOfferwallType(type);
				if (type == 3 || type == 4) {
					userInfo.getViewInfo().setPortrait(true);
					userInfo.getViewInfo().setTitleVisible(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setOfferwallFullScreen(boolean isFullScreen) {
		try {
			if (userInfo != null && userInfo.getViewInfo() != null) {
				userInfo.getViewInfo().setFullscreen(isFullScreen);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setShowPermissionPopup(boolean visible) {
		try {
			if (userInfo != null && userInfo.getViewInfo() != null) {
				userInfo.getViewInfo().setPermissionPopup(visible);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setShowOfferwallProgress(boolean value) {
		try {
			userInfo.getViewInfo().setShowProgress(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setShowMoveTopButton(boolean value) {
		try {
			userInfo.getViewInfo().setShowMoveTopButton(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The value is stored through setShowCloseButton on the view info.
	 */
	public void setContactPositionTop(boolean value) {
		try {
			userInfo.getViewInfo().setShowCloseButton(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Read both when the ticket flow opens and again in TicketLoadCallback when the response
	 * arrives.
	 */
	boolean ticketOpenProgressVisible = false;

	public void setTicketOfferwallOpenProgressVisible(boolean visible){
		ticketOpenProgressVisible = visible;
	}

	/**
	 * Clears the stored agreement, so the next ticket open routes to the terms screen.
	 */
	public void resetOfferwallTicketTerms(Context context){
		Preferences.getInstance().putBoolean(context, "ticket_offerwall_terms_agree_key", false);
	}

	public void startEltetecOfferwallActivityTicket(Context context) {
		Logger.info(TAG, "startEltetecOfferwallActivityTicket");
		try {
			if (userInfo == null) {
				Toast.makeText(context, context.getResources().getIdentifier("eltetec_offerwall_not_init", "string", context.getPackageName()), Toast.LENGTH_SHORT).show();
			} else {
				// The dialog is always created so the callback can hide it, but it is shown only
				// when the flag is set.
				LoadingDialog progressDialog = new LoadingDialog(context);
				if(ticketOpenProgressVisible){
					progressDialog.showLoading();
				}
				new ShopApiClient(context, new TicketLoadCallback(this, progressDialog, context)).requestSettings(userInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Maps BatteryManager plug codes to AC and USB. Any other value, including 0 for unplugged,
	 * becomes "Unknown".
	 */
	String describePlugged(int plugged) {
		if(plugged == BatteryManager.BATTERY_PLUGGED_AC) return "AC";
		else if(plugged == BatteryManager.BATTERY_PLUGGED_USB) return "USB";
		else return "Unknown";
	}

	/**
	 * This and the next two profile setters are dropped without notice until init has created
	 * userInfo.
	 */
	public void setBirth(String birth) {
		if (userInfo != null) {
			userInfo.setBirth(birth);
		}
	}

	public void setGender(int gender) {
		if (userInfo != null) {
			userInfo.setGender(gender);
		}
	}

	public void setOneStoreOnly(String oneStoreOnly) {
		if (userInfo != null) {
			userInfo.setOnestoreInfo(oneStoreOnly);
		}
	}

}
