package unity.swanob2.com.mobilemedia;

/**
 * Implemented by Unity's script: gets the path of the picked media, or "" when nothing was picked.
 */
public interface MMMediaReceiver {
    void OnMediaReceived(String path);

    // The picked paths joined by File.pathSeparator, or "" when nothing was picked.
    void OnMultipleMediaReceived(String paths);
}
