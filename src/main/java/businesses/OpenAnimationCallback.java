/*
 * Notified when a treasure item's open animation time has elapsed.
 */
package businesses;

public interface OpenAnimationCallback {
    void onFinished();
}
