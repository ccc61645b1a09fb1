/*
 * Robolectric tests that call MobileMedia's static methods and check what they return and what
 * they leave behind. The file tests cover folder paths, file lists ordered by modification time
 * and filtered by type, and image crops written to a cache file. They also cover scan and delete
 * requests and the settings intent. The picking test calls picking and permission methods, answers
 * their started intents, and checks the callbacks, in order, in the received list. Several steps
 * idle the main looper so posted work runs before started intents are read.
 */
package unity.swanob2.com.mobilemedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MobileMediaTest {
    /**
     * A new Activity for each test; its cache dir, content resolver and started intents are what
     * the assertions read.
     */
    private Activity activity;
    /**
     * JUnit makes a new instance per test, so this starts empty in each one; entries are
     * "kind:value" in callback order.
     */
    private final List<String> received = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    /** A file in dir with the given last-modified second; width > 0 makes it a PNG of that size. */
    private static String file(String dir, String name, int width, int height, long second) throws IOException {
        // A width of 0 leaves an empty file, as for clip.mp4 and notes.txt, which then matter only
        // by name and timestamp.
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // The content is PNG whatever the name says, so square.jpg holds PNG data.
        if (width > 0)
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // setLastModified takes milliseconds, so 3000 becomes 3,000,000 ms; the tests compare
        // these times only with each other.
        file.setLastModified(second * 1000);
        return file.getPath();
    }

    private Bitmap image(int type, int idx, int thumbSize, boolean original) {
        // Writes the result to out.png in the cache dir and decodes it back, so assertions can
        // read its pixel size.
        return BitmapFactory.decodeFile(MobileMedia.GetMediaImage(type, idx, thumbSize, "Game", "",
                new File(activity.getCacheDir(), "out.png").getPath(), original));
    }

    @Test
    public void fileJobs() throws IOException {
        assertTrue(new File(MobileMedia.GetMediaPath("Game/", "Pictures")).isDirectory());
        String dir = MobileMedia.GetMediaPath("Game");
        // The folder path ends in a slash, and file() then uses it as a parent directory.
        assertTrue(dir, dir.endsWith("/DCIM/Game/"));
        // Times are 1000 for wide.png, 2000 for clip.mp4 and 3000 for square.jpg. Among images,
        // index 0 is therefore the 30x30 square.jpg.
        String wide = file(dir, "wide.png", 40, 20, 1000);
        file(dir, "square.jpg", 30, 30, 3000);
        String video = file(dir, "clip.mp4", 0, 0, 2000);
        // Newest image as a 16px centre crop; the oldest one's crop stops at its short side.
        assertEquals(16, image(0, 0, 16, false).getWidth());
        // Index -1 picks the oldest image, wide.png at 40x20. Asking for 100 still gives 20x20.
        Bitmap crop = image(0, -1, 100, false);
        assertEquals(20, crop.getWidth());
        assertEquals(20, crop.getHeight());
        // With original set, the 16 is not applied, and the full 40px width comes back.
        assertEquals(40, image(0, -1, 16, true).getWidth());
        // clip.mp4 is empty, so the shadow retriever supplies its 64x48 size, its 2000 ms duration
        // and a frame. The frame sits at 1,000,000 µs, half of that duration.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(video, 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        // Asking for 96 gives 64, the frame's own width.
        assertEquals(64, image(1, 0, 96, false).getWidth());

        assertTrue(MobileMedia.IsGif("a.gif") && !MobileMedia.IsGif("a.png"));
        // Type 1 is video; a .mp3 name gives -1.
        assertEquals(1, MobileMedia.GetFileType(video));
        assertEquals(-1, MobileMedia.GetFileType("song.mp3"));

        MobileMedia.MediaScanFile(activity, wide);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(wide));
        try {
            MobileMedia.MediaDeleteFile(activity, wide, true);
        } catch (SecurityException e) {
            // Robolectric's media provider deletes single rows by id only; the request is kept.
        }
        ShadowContentResolver.DeleteStatement delete = shadowOf(activity.getContentResolver()).getDeleteStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, delete.getUri());
        assertEquals(wide, delete.getSelectionArgs()[0]);

        MobileMedia.OpenSettings(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void filePathIndexClampingAndTypeFilter() throws IOException {
        String dir = MobileMedia.GetMediaPath("Mixed");
        String out = new File(activity.getCacheDir(), "out.png").getPath();
        // An empty folder gives null for both the path and the image.
        assertNull(MobileMedia.GetMediaFilePath(0, 0, "Mixed", ""));
        assertNull(MobileMedia.GetMediaImage(0, 0, 16, "Mixed", "", out, false));
        file(dir, "notes.txt", 0, 0, 4000);
        // Type 2 skips notes.txt, so a folder holding only that file gives null.
        assertNull(MobileMedia.GetMediaFilePath(2, 0, "Mixed", ""));
        String oldest = file(dir, "old.png", 2, 2, 1000);
        String video = file(dir, "clip.mp4", 0, 0, 2000);
        String newest = file(dir, "new.png", 2, 2, 3000);
        // Newest first: new.png (3000), then clip.mp4 (2000), then old.png (1000).
        assertEquals(newest, MobileMedia.GetMediaFilePath(0, 0, "Mixed", ""));
        // Index 7 is beyond the two images and ends at the oldest, the same as -1.
        assertEquals(oldest, MobileMedia.GetMediaFilePath(0, 7, "Mixed", ""));
        assertEquals(oldest, MobileMedia.GetMediaFilePath(0, -1, "Mixed", ""));
        assertEquals(video, MobileMedia.GetMediaFilePath(1, 0, "Mixed", ""));
        // Type 2 lists images and videos together, new.png then clip.mp4, so index 1 is the video.
        assertEquals(video, MobileMedia.GetMediaFilePath(2, 1, "Mixed", ""));
    }

    @Test
    public void pickingAndPermission() {
        MMMediaReceiver media = new MMMediaReceiver() {
            public void OnMediaReceived(String path) { received.add("one:" + path); }
            public void OnMultipleMediaReceived(String paths) { received.add("many:" + paths); }
        };
        MMPermissionReceiver permission = result -> received.add("permission:" + result);
        // Picks type 1, single, into the "Picked" folder. The expected list below starts with this
        // pick's empty "one:".
        MobileMedia.PickMedia(activity, media, 1, false, "Picked", "");
        MobileMedia.RequestPermission(activity, permission, 0);
        MobileMedia.RequestPermission(activity, permission, 1);
        // Runs posted work so the permission request has been started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(2, request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES").length);
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Answers the permission request after granting both storage permissions. Both receivers
        // are called, giving "permission:0" then "permission:1".
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);

        MobileMedia.PickMedia(activity, media, 0, true, "Picked", "");
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", pick.getType());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Uri content = Uri.parse("content://gallery/photos/7");
        // The content Uri's stream holds 3 bytes, which are checked later in the copy.
        shadowOf(activity.getContentResolver()).registerInputStream(content, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        Intent result = new Intent();
        result.setClipData(new ClipData("picked", new String[]{"image/*"}, new ClipData.Item(content)));
        result.getClipData().addItem(new ClipData.Item(Uri.parse("file:///sdcard/a.png")));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, result);
        // A type 2 pick answered with RESULT_CANCELED gives the final empty "one:".
        MobileMedia.PickMedia(activity, media, 2, false, "Picked", "");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        // The content item is copied into the Picked folder under its last segment, "7". The file
        // Uri is reported by its path. The two paths are joined with File.pathSeparator.
        String copy = MobileMedia.GetMediaPath("Picked") + "7";
        assertEquals(List.of("one:", "permission:0", "permission:1", "many:" + copy + File.pathSeparator + "/sdcard/a.png", "one:"), received);
        assertEquals(3, new File(copy).length());
        shadowOf(Looper.getMainLooper()).idle();
        // After a last idle, the activity holds no fragment once every request has been answered.
        assertFalse(activity.getFragmentManager().getFragments().iterator().hasNext());
    }
}
