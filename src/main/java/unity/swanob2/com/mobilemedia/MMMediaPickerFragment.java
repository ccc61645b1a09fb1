/*
 * One round trip per fragment: onCreate starts the chooser at once. onActivityResult turns what
 * came back into file paths, through GetPath or a saved camera thumbnail. It answers the receiver
 * for a REQUEST_PICK result, then removes the fragment from its manager. All settings are fixed at
 * construction, so each pick needs a new fragment.
 */
package unity.swanob2.com.mobilemedia;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Added by MobileMedia.PickMedia without a view: opens the system picker for one media type, single
 * or multiple, hands the picked files' paths to the receiver ("" on cancel), then removes itself.
 * Picked content that is no file is copied into the folder at location (MobileMedia.GetMediaPath),
 * and that copy's path is handed on. With enableCamera the picker also offers the camera for images
 * and videos; the system picker has no editor step, so enableEditor changes nothing here.
 */
public class MMMediaPickerFragment extends Fragment {
    public enum MediaType {
        Image, Video, Audio
    }

    /**
     * Marks this fragment's own picker result; onActivityResult ignores any other code.
     */
    private static final int REQUEST_PICK = 0x4d4d;

    private final MMMediaReceiver receiver;
    private final MediaType mediaType;
    private final boolean multiple;
    private final String folder;
    private final String location;
    private final boolean enableCamera;

    public MMMediaPickerFragment(MMMediaReceiver receiver, MediaType mediaType, boolean multiple, String folder, String location, boolean enableCamera, boolean enableEditor) {
        this.receiver = receiver;
        this.mediaType = mediaType;
        this.multiple = multiple;
        this.folder = folder;
        this.location = location;
        this.enableCamera = enableCamera;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream, which
        // GetPath needs in order to copy it.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(mediaType.name().toLowerCase() + "/*");
        // Multiple selection is asked for only when the caller wants it and MobileMedia reports
        // support. The answer still goes through OnMultipleMediaReceived whenever multiple is
        // true, even if just one item can come back.
        if (multiple && MobileMedia.IsSupportMultipleSelection()) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent chooser = Intent.createChooser(pick, null);
        // Camera capture becomes an extra chooser entry for images and videos only; audio gets
        // none.
        if (enableCamera && mediaType != MediaType.Audio) {
            String capture = mediaType == MediaType.Image ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE;
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(capture)});
        }
        startActivityForResult(chooser, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, and the fragment stays attached.
        if (requestCode != REQUEST_PICK) {
            return;
        }
        List<String> paths = new ArrayList<String>();
        // On cancel or with no data, paths stays empty, so the join below hands the receiver "".
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                ClipData clip = data.getClipData();
                // Clip data is checked first, as a multiple selection comes back there; otherwise
                // the single Uri in getData is used.
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        paths.add(GetPath(clip.getItemAt(i).getUri()));
                    }
                } else if (data.getData() != null) {
                    paths.add(GetPath(data.getData()));
                } else if (data.getParcelableExtra("data") instanceof Bitmap) {
                    // The camera hands back only a small picture when it was given no output file.
                    File image = new File(MobileMedia.GetMediaPath(folder, location), "IMG_" + System.currentTimeMillis() + ".png");
                    // The thumbnail is saved as a PNG named from the current time in milliseconds,
                    // in the same folder as the copies. PNG is lossless, so the quality argument
                    // 90 is ignored.
                    OutputStream out = new FileOutputStream(image);
                    ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.close();
                    paths.add(image.getPath());
                }
            } catch (IOException e) {
                // A failed copy or save is only printed. Paths gathered before the failure are
                // still sent, so a multiple pick can come back with fewer paths than were chosen.
                e.printStackTrace();
            }
        }
        // Joined with File.pathSeparator, which is ':' on Android: two picks give
        // "/a/x.png:/a/y.png".
        String result = TextUtils.join(File.pathSeparator, paths);
        if (multiple) {
            receiver.OnMultipleMediaReceived(result);
        } else {
            receiver.OnMediaReceived(result);
        }
        // Removing itself after answering leaves the host activity with no picker fragment between
        // picks.
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    private String GetPath(Uri uri) throws IOException {
        // file Uris already name a file and are returned as they are, with no copy.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = getActivity().getContentResolver();
        // The last path segment is the fallback name when the provider gives no display name.
        String name = uri.getLastPathSegment();
        Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        // The copy is named by its display name, so picking a second file with the same name
        // overwrites the first copy.
        File file = new File(MobileMedia.GetMediaPath(folder, location), name);
        InputStream in = resolver.openInputStream(uri);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                // The output is closed before the input; the input is still closed if the output
                // fails to open.
                out.close();
            }
        } finally {
            in.close();
        }
        return file.getPath();
    }
}
