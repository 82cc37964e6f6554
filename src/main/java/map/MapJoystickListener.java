/*
 * Turns joystick input into map moves. Any input first closes all three drawers. If the movement
 * tutorial is at stage 2, it is advanced to 3 and hidden. The direction code then picks one of
 * eight ActivityMap move methods.
 */
package map;

import joystick.JoystickListener;

import net.raltelin.treasure.TreasurePrefs;

class MapJoystickListener implements JoystickListener {

	final ActivityMap owner;

	MapJoystickListener(ActivityMap mainMap) {
		this.owner = mainMap;
	}

	@Override
	public void onJoystick(int directionX, int directionY, int direction) {

		if (owner.leftDrawer.isOpen()) {
			owner.leftDrawer.close();
		}
		if (owner.rightDrawer.isOpen()) {
			owner.rightDrawer.close();
		}
		if (owner.topDrawer.isOpen()) {
			owner.topDrawer.close();
		}
		// 13: movement tutorial
		if (TreasurePrefs.getToturialVisIndex(owner.context, 13) == 2) {
			TreasurePrefs.setToturialVisIndex(owner.context, 13, 3);
			owner.hideMoveTutorial();
		}
		// Codes outside 1 to 8 move nothing.
		switch (direction) {
		case 1:
			owner.moveLeft();
			break;
		case 2:
			owner.moveUp();
			break;
		case 3:
			owner.moveDown();
			break;
		case 4:
			owner.moveRight();
			break;
		case 5:
			owner.moveUpLeft();

			break;

		case 6:
			owner.moveUpRight();

			break;
		case 7:
			owner.moveDownLeft();

			break;
		case 8:
			owner.moveDownRight();

			break;
		}
	}
}
