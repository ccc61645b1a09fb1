/*
 * Runs the anti-cheat plug-in's static checks under Robolectric the way the game engine would. It
 * publishes an activity through UnityPlayer, sets the mock-location setting to off, then calls
 * each check with that activity and prints two of the results.
 */
package com.calmera.androidplugin.anticheat;

import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Does Unity's part for the anti-cheat plug-in: run with mvn -q test -Dtest=AntiCheatExample */
@RunWith(RobolectricTestRunner.class)
public class AntiCheatExample {
    @Test
    public void run() {
        // Each plug-in call below is passed UnityPlayer.currentActivity, so this must be set
        // first.
        UnityPlayer.currentActivity = Robolectric.setupActivity(MyPluginActivity.class);
        // Writing "0" means isMockSettingsON reads a known value rather than the emulated device's
        // default.
        Settings.Secure.putString(UnityPlayer.currentActivity.getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION, "0");
        MyPluginActivity.GetURLStrint(UnityPlayer.currentActivity, "Come and play");
        System.out.println("isMockSettingsON: " + MyPluginActivity.isMockSettingsON(UnityPlayer.currentActivity));
        System.out.println("areThereMockPermissionApps: "
                + MyPluginActivity.areThereMockPermissionApps(UnityPlayer.currentActivity));
        // Its return value is not printed; only what the method itself outputs shows up.
        MyPluginActivity.areThereMockPermissionAppsNew(UnityPlayer.currentActivity);
    }
}
