/*
 * Receives a SmoothMoveTask's progress percent, each interpolated position and the end of the
 * move.
 */
package businesses;

public interface MoveListener {

	void onProgress(int progress);

	void onComplete();

	void onLocation(float latitude, float longitude);
}
