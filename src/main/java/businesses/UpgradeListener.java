/*
 * Notified by a maintenance row after a successful upgrade charge.
 */
package businesses;

public interface UpgradeListener {
	void onUpgraded();
}
