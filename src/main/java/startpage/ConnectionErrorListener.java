package startpage;

import net.raltelin.treasure.DialogCallback;

/**
 * Connection error dialog: exit closes the start page; retry asks again for the treasure box
 * contents (type 1) or the box places (type 2).
 */
class ConnectionErrorListener implements DialogCallback {

	final StartPage activity;
	private final int type;

	ConnectionErrorListener(StartPage activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onPrimaryAction() {
		activity.finish();
	}

	@Override
	public void onSecondaryAction() {
		activity.showLoadingDialog();
		if (type == 1) activity.reloadTreasureBoxes();
		else activity.showBoxDistribution();
	}

}
