/*
 * Stand-in for the Cocos2d-x game's native side (the game is not rebuilt here): the C library
 * stubs/native/cocos2dx_game.c answers the bridges' native methods and reports each call here,
 * where it is kept and printed.
 */
package cocos2dx.game;

import java.util.ArrayList;
import java.util.List;

public class NativeSide {
    /** Every call the native side received, as "Method(values)", oldest first. */
    public static final List<String> received = new ArrayList<>();

    /** Loads the native library the build made (its path is the system property cocos2dx.native). */
    public static void load() {
        System.load(System.getProperty("cocos2dx.native"));
    }

    static void receive(String call) {
        received.add(call);
        System.out.println("Cocos2d-x received " + call);
    }
}
