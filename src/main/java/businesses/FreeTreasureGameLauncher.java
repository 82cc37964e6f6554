/*
 * Runs when the player answers the treasure dialog. On confirm it starts a mini game for result,
 * chosen by the fragment's gameType. On cancel it gives the selected treasure back to the map
 * activity and makes the map active again.
 */
package businesses;

import android.content.Intent;

import selrilor.SpielStartActivity;

import glowPadGame.GlowPadActivity;

import melvatia.PlayActivityMelvatia;

import map.ActivityMap;

import net.raltelin.treasure.DialogCallback2;

import tictactoe.TicTacToe;

/**
 * Dialog callback that starts the mini game chosen for the selected treasure.
 */
class FreeTreasureGameLauncher implements DialogCallback2 {
	final TreasureItemClickListener owner;

	FreeTreasureGameLauncher(TreasureItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		Intent intent;

		// Types 1 to 4 use request codes 31 to 34; for example, 2 starts TicTacToe with 32. Any
		// other type starts the same game as 4, with code 34, so the result handler cannot tell
		// the two apart.
		switch (owner.fragment.gameType) {
		case 1:
			intent = new Intent(owner.fragment.getActivity(), GlowPadActivity.class);
			owner.fragment.startActivityForResult(intent, 31);
			break;
		case 2:
			intent = new Intent(owner.fragment.getActivity(), TicTacToe.class);
			owner.fragment.startActivityForResult(intent, 32);
			break;
		case 3:
			intent = new Intent(owner.fragment.getActivity(), SpielStartActivity.class);
			owner.fragment.startActivityForResult(intent, 33);
			break;
		case 4:
			intent = new Intent(owner.fragment.getActivity(), PlayActivityMelvatia.class);
			owner.fragment.startActivityForResult(intent, 34);
			break;
		default:
			intent = new Intent(owner.fragment.getActivity(), PlayActivityMelvatia.class);
			owner.fragment.startActivityForResult(intent, 34);
			break;
		}
	}

	/**
	 * The host activity is cast to ActivityMap, so the fragment must be shown inside one.
	 */
	@Override
	public void onCancel() {
		((ActivityMap) owner.fragment.getActivity()).releaseTreasure(owner.fragment.selectedTreasure);
		((ActivityMap) owner.fragment.getActivity()).setMapActive(true);
	}
}
