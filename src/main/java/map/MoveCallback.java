package map;

public interface MoveCallback {

	/**
	 * The dialog is closed or the move has ended
	 */

	public void onMoveCancelled();

	/**
	 * Called for each position during a move. The first value is distance / (timeNeeded × 10).
	 */
	public void onMoveProgress(float speed, double lat, double lng);

}
