/*
 * Answers the play-game dialog that TreasureItemClickListener shows for a tool-requiring treasure.
 * Confirming starts the game activity picked by the fragment's gameType and waits for its result
 * under request code 31 to 34, which TreasureListFragment.onActivityResult switches on to pay out
 * prizeAmount.
 */
package businesses;

import android.content.Intent;

import selrilor.SpielStartActivity;

import glowPadGame.GlowPadActivity;

import melvatia.PlayActivityMelvatia;

import map.ActivityMap;

import net.raltelin.treasure.DialogCallback2;

import tictactoe.TicTacToe;

class GameLauncher implements DialogCallback2{

		final TreasureItemClickListener clickHandler;
		 
		GameLauncher(TreasureItemClickListener handler) {
			this.clickHandler = handler;
		}
		
		
		@Override
		public void onConfirm() {
			// gameType holds the games row id chosen in TreasureItemClickListener; any id other
			// than 1 to 4 falls to the default and starts the same activity as 4, with code 34.
			switch (clickHandler.fragment.gameType) {
			case 1:
				Intent	glowPadIntent = new Intent(clickHandler.fragment.getActivity(),
						GlowPadActivity.class);
				clickHandler.fragment.startActivityForResult(glowPadIntent, 31);
				break;
				case 2:
					Intent	ticTacToeIntent = new Intent(clickHandler.fragment.getActivity(),
							TicTacToe.class);
					clickHandler.fragment.startActivityForResult(ticTacToeIntent, 32);
					break;
				case 3:
					
					Intent	spielIntent = new Intent(clickHandler.fragment.getActivity(),
							SpielStartActivity.class);
					clickHandler.fragment.startActivityForResult(spielIntent, 33);
					break;
					case 4:
						
						Intent	melvatiaIntent = new Intent(clickHandler.fragment.getActivity(),
								PlayActivityMelvatia.class);
						clickHandler.fragment.startActivityForResult(melvatiaIntent, 34);
						break;
					default:
						
						Intent	defaultIntent = new Intent(clickHandler.fragment.getActivity(),
								PlayActivityMelvatia.class);
						clickHandler.fragment.startActivityForResult(defaultIntent, 34);
						break;
		    }
			
		}

		
		/**
		 * Declining the game still opens the selected treasure at once on the map activity and
		 * refreshes its treasures.
		 */
		@Override
		public void onCancel() {
			((ActivityMap) clickHandler.fragment.getActivity())
					.openTreasure(clickHandler.fragment.selectedTreasure);
			((ActivityMap) clickHandler.fragment.getActivity()).refreshTreasures(true);

		}

		 
	
	}
