/*
 * Told the map id when a map row's download finishes through MapDownloadCallback.
 */
package businesses;

public interface MapDownloadedListener {
    void onMapDownloaded(int i);
}
