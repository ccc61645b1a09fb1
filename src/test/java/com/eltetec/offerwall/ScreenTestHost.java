package com.eltetec.offerwall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.eltetec.offerwall.server.OfferwallServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests of the contact, history, premium and mini screens do as the host app. */
public final class ScreenTestHost {
    public static final String PHONE = "android.permission.READ_PHONE_STATE";
    static int users;

    private ScreenTestHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** init as an app does, on a device with an Android id, for a new user; returns the user id. */
    public static String init() {
        String uid = "side" + (++users);
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        EltetecOfferwall.getInstance().init(app(), "app1", uid);
        return uid;
    }

    /** Runs the main looper until done, while the stand-in answers on its own threads. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String text(String name) {
        return app().getString(app().getResources().getIdentifier(name, "string", app().getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, String id) {
        return (T) root.findViewById(app().getResources().getIdentifier(id, "id", app().getPackageName()));
    }

    /** A click on a listener that drops clicks coming too close together. */
    public static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Installs an app with a launcher screen, as the advertiser's app of an offer. */
    public static void installApp(String packageName) {
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        ShadowPackageManager packageManager = shadowOf(app().getPackageManager());
        packageManager.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, launcher);
    }

    /** Starts (and with complete, completes) an offer for the user on the stand-in, as another screen would. */
    public static void joinOnServer(OfferwallServer server, String uid, String appkey, boolean complete) throws IOException {
        for (String path : complete ? new String[] {"attp", "comp"} : new String[] {"attp"}) {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path + ".pin").openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("pubkey=app1&usrkey=" + uid + "&appkey=" + appkey).getBytes(StandardCharsets.UTF_8));
            }
            connection.getInputStream().readAllBytes();
        }
    }
}
