/*
 * Static helpers that find media files in the public external storage folders, make images or
 * thumbnails from them, update the media store, and open picker, permission and settings screens.
 * GetMediaPath builds and creates a folder path. GetMediaFilePath lists that folder, keeps the
 * files GetFileType accepts and sorts them newest first. GetMediaImage then copies, decodes or
 * thumbnails the chosen file and writes a PNG through SaveImage. Picking and permission requests
 * call CheckPermission first, report through receiver callbacks, and cast the context to Activity
 * to add their fragments.
 */
package unity.swanob2.com.mobilemedia;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MobileMedia {
    public static String GetMediaPath(String name) {
        return GetMediaPath(name, "");
    }

    /**
     * Location is matched case-insensitively, and an empty or unknown value falls back to DCIM.
     * For example, name "Shots/" with location "Movies" gives the Movies folder path followed by
     * "Shots/". Name must be non-empty, because reading its last character throws on an empty
     * string.
     */
    public static String GetMediaPath(String name, String location) {
        String path = "";

        String env = Environment.DIRECTORY_DCIM;
        location = location.toLowerCase();
        if (location.isEmpty() || location.equals("dcim")) {
            env = Environment.DIRECTORY_DCIM;
        } else if (location.equals("audio")) {
            env = Environment.DIRECTORY_MUSIC;
        } else if (location.equals("downloads")) {
            env = Environment.DIRECTORY_DOWNLOADS;
        } else if (location.equals("movies")) {
            env = Environment.DIRECTORY_MOVIES;
        } else if (location.equals("podcasts")) {
            env = Environment.DIRECTORY_PODCASTS;
        } else if (location.equals("ringtones")) {
            env = Environment.DIRECTORY_RINGTONES;
        } else if (location.equals("pictures")) {
            env = Environment.DIRECTORY_PICTURES;
        }

        File dir = Environment.getExternalStoragePublicDirectory(env);
        path = dir.getAbsolutePath();
        // Adds a separator only when one is missing, so the folder name is joined with exactly
        // one.
        if (path.charAt(path.length() - 1) != File.separatorChar)
            path = path + File.separator;
        if (name.charAt(name.length() - 1) == '/' || name.charAt(name.length() - 1) == '\\')
            name = name.substring(0, name.length() - 1);
        path = path + name + File.separatorChar;

        File newdir = new File(path);
        // The folder is created on every call, so later listing and writing can find it; an
        // existing folder is left as it is.
        newdir.mkdirs();

        return path;
    }

    /**
     * mediaType 0 keeps images, 1 keeps videos and 2 keeps both. After sorting newest first, idx 0
     * is the newest file, and a negative or too large idx gives the oldest. With 5 matches, idx 7
     * and idx -1 both pick index 4. Returns null when the folder is empty, cannot be listed or has
     * no match.
     */
    public static String GetMediaFilePath(int mediaType, int idx, String folder, String location) {
        String path = null;

        String dir = GetMediaPath(folder, location);

        File f = new File(dir);
        File[] files = f.listFiles();
        int count = 0;
        if (files != null && (count = files.length) > 0) {
            List<File> mediaFiles = new ArrayList<File>();
            for (int i = 0; i < count; i++) {
                int type = GetFileType(files[i].getPath());
                // GetFileType never returns 2, so mediaType 2 matches only through the second
                // test, which accepts any image or video.
                if (mediaType == type || (mediaType == 2 && type != -1)) {
                    mediaFiles.add(files[i]);
                }
            }

            count = mediaFiles.size();
            if (count <= 0) {
                return path;
            }

            class LastModCompare implements Comparator<File> {
                @Override
                public int compare(File lhs, File rhs) {
                    // Returns only the sign of the long difference, so large timestamp gaps cannot
                    // overflow an int. The later-modified file sorts first.
                    long diff = (rhs.lastModified() - lhs.lastModified());
                    if (diff > 0) {
                        return 1;
                    } else if (diff == 0) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            }

            Collections.sort(mediaFiles, new LastModCompare());

            int index = count - 1;
            if (idx < 0) {
                index = count - 1;
            } else {
                index = Math.min(count - 1, Math.max(0, idx));
            }
            path = mediaFiles.get(index).getPath();
        }

        return path;
    }

    /**
     * The chosen file is always an image or a video, because GetMediaFilePath filters by
     * GetFileType. An original non-GIF image is copied byte for byte and output is returned. An
     * original GIF is decoded and saved as a PNG instead. A thumbnail image is a centre-cropped
     * square whose side is the smaller of thumbSize and the short side: 4000x3000 with thumbSize
     * 256 gives 256x256, and thumbSize 5000 gives 3000x3000.
     */
    public static String GetMediaImage(int mediaType, int idx, int thumbSize, String folder, String location, String output, boolean original) {
        String path = GetMediaFilePath(mediaType, idx, folder, location);
        // With no file of the type in the folder there is no image, and null is returned.
        if (path == null) {
            return null;
        }

        int type = GetFileType(path);

        Bitmap bmp = null;

        if (type == 0) {
            if (original) {
                if (IsGif(path)) {
                    bmp = BitmapFactory.decodeFile(path);
                } else {
                    try {
                        CopyFile(path, output);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                    return output;
                }
            } else {
                bmp = BitmapFactory.decodeFile(path);
                // A file that cannot be decoded gives no image.
                if (bmp == null) {
                    return null;
                }
                int shortside = Math.min(bmp.getWidth(), bmp.getHeight());
                int length = Math.min(thumbSize, shortside);
                bmp = ThumbnailUtils.extractThumbnail(bmp, length, length);
            }
        } else {
            if (!original) {
                // Video frames use MICRO_KIND for requested sizes up to 96 and MINI_KIND for
                // larger ones. The original flag also uses MINI_KIND, so a video never yields a
                // full-size frame.
                if (thumbSize <= 96) {
                    bmp = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
                } else {
                    bmp = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                }
            } else {
                bmp = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            }
        }

        return SaveImage(bmp, output);
    }

    /**
     * Passes no MIME types and no callback, so the scan runs without telling the caller when it
     * ends.
     */
    public static void MediaScanFile(Context context, String path) {
        String[] paths = new String[1];
        paths[0] = path;
        MediaScannerConnection.scanFile(context, paths, null, null);
    }

    /**
     * Rows are matched by exact equality of the DATA column, so the path must be spelled as the
     * media store recorded it.
     */
    public static void MediaDeleteFile(Context context, String path, boolean isImage) {
        ContentResolver resolver = context.getContentResolver();
        if (isImage) {
            resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{path});
        } else {
            resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{path});
        }
    }

    public static void PickMedia(Context context, final MMMediaReceiver receiver, int type, boolean multiple, String folder, String location) {
        PickMedia(context, receiver, type, multiple, folder, location, true, true);
    }

    /**
     * Without storage permission the receiver gets an empty string at once and no picker opens.
     * Here type 1 means video, 2 means audio and any other value means image, a numbering unlike
     * GetFileType's. The fragment is added with container id 0, so it has no view container.
     */
    public static void PickMedia(Context context, final MMMediaReceiver receiver, int type, boolean multiple, String folder, String location, boolean enableCamera, boolean enableEditor) {
        int permission = CheckPermission(context);
        if (permission != 1) {
            String s = "";
            if (!multiple) {
                receiver.OnMediaReceived(s);
            } else {
                receiver.OnMultipleMediaReceived(s);
            }
            return;
        }

        MMMediaPickerFragment.MediaType mediaType = MMMediaPickerFragment.MediaType.Image;
        switch (type) {
            case 1:
                mediaType = MMMediaPickerFragment.MediaType.Video;
                break;
            case 2:
                mediaType = MMMediaPickerFragment.MediaType.Audio;
                break;
        }

        MMMediaPickerFragment media = new MMMediaPickerFragment(receiver, mediaType, multiple, folder, location, enableCamera, enableEditor);
        ((Activity) context).getFragmentManager().beginTransaction().add(0, media).commit();
    }

    /**
     * Returns 1 when access is granted and 0 when it is not. Before Marshmallow, permissions are
     * granted at install time, so the result there is always 1.
     */
    public static int CheckPermission(Context context) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return 1;
        }
        return CheckPermissionInternal(context);
    }

    @TargetApi(android.os.Build.VERSION_CODES.M)
    private static int CheckPermissionInternal(Context context) {
        int write_perm = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int read_perm = context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

        // Both read and write must be granted; one of them alone gives 0.
        if ((write_perm == PackageManager.PERMISSION_GRANTED) && (read_perm == PackageManager.PERMISSION_GRANTED)) {
            return 1;
        }
        return 0;
    }

    /**
     * A tryRequest of 0 reports the current state without prompting. Any other value hands the
     * request to MMPermissionFragment, which reports through the same receiver.
     */
    public static void RequestPermission(Context context, MMPermissionReceiver receiver, int tryRequest) {
        int permission = CheckPermission(context);
        if (permission == 1) {
            receiver.OnPermissionResult(1);
            return;
        } else if (tryRequest == 0) {
            receiver.OnPermissionResult(0);
            return;
        } else {
            MMPermissionFragment perm = new MMPermissionFragment(receiver);
            ((Activity) context).getFragmentManager().beginTransaction().add(0, perm).commit();
        }
    }

    public static void OpenSettings(Context context) {
        Intent intent = new Intent();
        // Opens this app's own details page, where the user can grant permissions that were denied
        // before.
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    public static boolean IsSupportMultipleSelection() {
        // Multiple selection is reported as supported from Jelly Bean MR2 onward.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static void CopyFile(String src, String dst) throws IOException {
        File file = new File(dst);
        // An existing destination is removed first, so the copy does not build on old content.
        if (file.exists()) {
            file.delete();
        }

        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, so the loop stops there. An empty source gives
                // an empty destination.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            // The output stream closes in the inner finally before the input closes here, so both
            // are released even when a read or write throws.
            in.close();
        }
    }

    public static boolean IsGif(String path) {
        boolean isGif = false;
        // The check uses only the file-name extension, not the file contents.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        if (mimeType != null) {
            if (mimeType.contains("/gif")) {
                isGif = true;
            }
        }
        return isGif;
    }

    //Full path name of a media file
    public static int GetFileType(String path) {
        // Returns 0 for image MIME types, 1 for video, and -1 for audio, other types and
        // unrecognised extensions.
        int type = -1;
        String mimeType = URLConnection.guessContentTypeFromName(path);
        if (mimeType != null) {
            if (mimeType.startsWith("image")) {
                type = 0;
            } else if (mimeType.startsWith("video")) {
                type = 1;
            } else {
                type = -1;
            }
        }
        return type;
    }

    private static String SaveImage(Bitmap outputbmp, String output) {
        File image = new File(output);
        // The old file is deleted before writing, so a failed write leaves no stale image at the
        // output path.
        if (image.exists()) {
            image.delete();
        }
        // A null bitmap or a failed write returns null, not the output path.
        try (FileOutputStream out = new FileOutputStream(image)) {
            // PNG is lossless, so the quality value of 90 does not change the result.
            outputbmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return output;
    }
}
