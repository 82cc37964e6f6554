package startpage;

/**
 * Told when the wheel's current item changes, by code or by scrolling.
 */
public interface OnWheelChangedListener {

	void onChanged(AbstractWheel wheel, int oldValue, int newValue);

}
