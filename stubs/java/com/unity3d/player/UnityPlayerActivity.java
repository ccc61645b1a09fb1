/*
 * Stand-in for Unity's player activity (the host program is not rebuilt here): a plain Activity.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
