/*
 * A one-shot fragment: onCreate asks for both storage permissions together. The matching result
 * callback passes the receiver what MobileMedia.CheckPermission reads back, then the fragment
 * removes itself.
 */
package unity.swanob2.com.mobilemedia;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Bundle;

/**
 * Added by MobileMedia.RequestPermission without a view: asks for the storage permissions, answers
 * the receiver with MobileMedia.CheckPermission's 1 or 0, then removes itself.
 */
@TargetApi(android.os.Build.VERSION_CODES.M)
public class MMPermissionFragment extends Fragment {
    private static final int REQUEST_PERMISSION = 0x4d50;

    private final MMPermissionReceiver receiver;

    public MMPermissionFragment(MMPermissionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        // The answer comes from CheckPermission rather than grantResults, so it reflects the
        // permissions held now.
        receiver.OnPermissionResult(MobileMedia.CheckPermission(getActivity()));
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
