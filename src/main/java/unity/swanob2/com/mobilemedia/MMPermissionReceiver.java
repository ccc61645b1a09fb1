package unity.swanob2.com.mobilemedia;

/**
 * Implemented by Unity's script: gets 1 when the storage permissions are held, else 0.
 */
public interface MMPermissionReceiver {
    void OnPermissionResult(int result);
}
