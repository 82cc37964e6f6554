package joystick;

/**
 * Receives the joystick's offset from its centre and the direction code: 1 left, 2 up, 3 down,
 * 4 right, 5 up-left, 6 up-right, 7 down-left, 8 down-right.
 */
public interface JoystickListener {
	public void onJoystick(int x, int y, int direction);
}
