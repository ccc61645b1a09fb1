/*
 * Stand-in for Adobe AIR's extension context (the AIR runtime is not rebuilt here): the runtime
 * looks functions up by name and hands them its activity.
 */
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {
    /** The activity the AIR runtime runs in; set by the host. */
    public static Activity runtimeActivity;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return runtimeActivity;
    }
}
