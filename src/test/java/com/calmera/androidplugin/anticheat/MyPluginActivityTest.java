/*
 * Robolectric tests of MyPluginActivity's static helpers for sharing text and for spotting mock
 * locations. Each test starts a fresh activity, makes it UnityPlayer.currentActivity and empties
 * UnityPlayer.messages. It then reads the messages the helpers sent to Unity in the order they
 * were recorded.
 */
package com.calmera.androidplugin.anticheat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPluginActivityTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setupActivity drives the activity to resumed, so its package manager and content
        // resolver are ready for the shadows used below.
        activity = Robolectric.setupActivity(MyPluginActivity.class);
        UnityPlayer.currentActivity = activity;
        // Cleared before each test, so message indices count only that test's messages.
        UnityPlayer.messages.clear();
    }

    /**
     * Registers a package with the shadow package manager; its requested permissions are what the
     * mock-permission checks inspect.
     */
    private void install(String packageName, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.requestedPermissions = permissions;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void shareStartsChooserAndTellsUnity() throws Exception {
        MyPluginActivity.GetURLStrint(activity, "hello");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
        // One receiver with a text/plain ACTION_SEND filter is registered; the query finding
        // exactly it shows that the chooser's inner intent carries that action, type and default
        // category.
        ComponentName messenger = new ComponentName("com.example.messenger", "com.example.messenger.Share");
        IntentFilter textShares = new IntentFilter(Intent.ACTION_SEND);
        textShares.addCategory(Intent.CATEGORY_DEFAULT);
        textShares.addDataType("text/plain");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(messenger);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(messenger, textShares);
        assertEquals(1, activity.getPackageManager().queryIntentActivities(send, 0).size());
        // GetURLStrint itself reports success to Unity as the first message of the test.
        assertEquals("ShareNative.ShareFromAndroidToUnity: Sucess", UnityPlayer.messages.get(0));
    }

    @Test
    public void mockLocationSetting() {
        // ALLOW_MOCK_LOCATION is a string setting: "0" reads as off and "1" as on.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");
        assertFalse(MyPluginActivity.isMockSettingsON(activity));
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "1");
        assertTrue(MyPluginActivity.isMockSettingsON(activity));
    }

    @Test
    public void mockPermissionAppsOtherThanOwn() {
        // The app's own package holding ACCESS_MOCK_LOCATION does not count, and neither does an
        // app without it, so both checks find no mock apps.
        install(activity.getPackageName(), "android.permission.ACCESS_MOCK_LOCATION");
        install("com.example.plain", "android.permission.INTERNET");
        assertFalse(MyPluginActivity.areThereMockPermissionApps(activity));
        MyPluginActivity.areThereMockPermissionAppsNew(activity);
        // areThereMockPermissionAppsNew reports to Unity instead of returning; with no flagged
        // apps, the message ends right after its prefix.
        assertEquals("CusomAndroidNative.DetectAbusingPositionApp: ", UnityPlayer.messages.get(0));

        install("com.example.faker", "android.permission.INTERNET", "android.permission.ACCESS_MOCK_LOCATION");
        install("com.example.spoof", "android.permission.ACCESS_MOCK_LOCATION");
        assertTrue(MyPluginActivity.areThereMockPermissionApps(activity));
        MyPluginActivity.areThereMockPermissionAppsNew(activity);
        String sent = UnityPlayer.messages.get(1);
        // Each flagged package must appear followed by a comma, in any order, and the app's own
        // package must still be left out.
        assertTrue(sent, sent.contains("com.example.faker,") && sent.contains("com.example.spoof,"));
        assertFalse(sent, sent.contains(activity.getPackageName() + ","));
    }
}
