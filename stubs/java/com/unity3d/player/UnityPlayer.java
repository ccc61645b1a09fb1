/*
 * Stand-in for Unity's player (the host program is not rebuilt here): the activity Unity runs in,
 * and UnitySendMessage, which keeps and prints every message a plug-in sends to a Unity object.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent, as "object.method: text", oldest first. */
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String object, String method, String text) {
        String message = object + "." + method + ": " + text;
        messages.add(message);
        System.out.println("Unity received " + message);
    }
}
