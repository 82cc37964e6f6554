/*
 * Handles a tap on a treasure in the fragment's grid and decides how it opens, blocking further
 * taps until the open animation ends or the attempt fails. A treasure that needs a tool opens only
 * if tools of type 5 or the required tool are in stock, and otherwise a toast is shown. Once it
 * opens, a treasure with hasGame above 0 gets a random game whose checksum is checked and a prize
 * rolled. The play dialog then hands over to GameLauncher or FreeTreasureGameLauncher, and without
 * a valid game the map activity opens the treasure at once. The outcome is left in the fragment's
 * shared fields selectedTreasure, gameType and prizeAmount.
 */
package businesses;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.Locale;
import java.util.Random;

import app.server.AppUtils;

import map.ActivityMap;

import my_objects.Games;
import my_objects.TreasureInfo;

import net.raltelin.treasure.Dialogs;
import net.raltelin.treasure.R;

class TreasureItemClickListener implements AdapterView.OnItemClickListener {
		
		final TreasureListFragment fragment;
		
		TreasureItemClickListener (TreasureListFragment fragmant) {
			this.fragment= fragmant;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Both counts start at 0, so an empty cursor reads as no stock.
			int neededToolAmountInInventory = 0;
			int masterKeyAmountInInventory = 0;
			
			// Blocks further taps while this one is handled; itemClickListener is put back on the
			// failure path below or by the animation callback once the item is gone.
			fragment.treasureGridView.setOnItemClickListener(fragment.noopClickListener);
			// hasGame is copied to the fragment so the game choice further down reads the tapped
			// item's value.
			fragment.hasGame = fragment.treasureItems.get(position).getHas_Game();

			// A tools_features_id_req above 0 means the treasure needs a tool; 0 or less takes the
			// free path in the else branch.
			if (fragment.treasureItems.get(position).gettools_features_id_req() > 0) {
				Cursor masterKeyCursor = fragment.database.getToolsFeaturesByType(5);
				if (masterKeyCursor.getCount() > 0) {
					masterKeyCursor.moveToFirst();
					while (!masterKeyCursor.isAfterLast()) {
						// If several rows come back, the loop keeps the last row's stock amount.
						masterKeyAmountInInventory = (masterKeyCursor.getInt(masterKeyCursor
								.getColumnIndex("ptf_stock_amount")));
						masterKeyCursor.moveToNext();
					}
				}
				masterKeyCursor.close();
				 

				// the treasure's own tool is only looked up when no type 5 tool is in stock
				if (masterKeyAmountInInventory == 0) {

					// Looks up stock of the treasure's required tool id; as above, the last row's
					// ptf_stock_amount wins.
					Cursor toolCursor = fragment.database.getToolsFeatureWithStock(fragment.treasureItems.get(position)
							.gettools_features_id_req());
					if (toolCursor.getCount() > 0) {
						toolCursor.moveToFirst();
						while (!toolCursor.isAfterLast()) {
							neededToolAmountInInventory = (toolCursor.getInt(toolCursor
									.getColumnIndex("ptf_stock_amount")));
							toolCursor.moveToNext();
						}
					}
					toolCursor.close();
				}

				 

				// Fails only when both stocks are empty, e.g. required tool 0 and type 5 stock 0;
				// the real listener is restored so the player can tap again.
				if (neededToolAmountInInventory < 1 && masterKeyAmountInInventory <= 0) {
					Toast.makeText(
							fragment.getActivity(),
							fragment.getResources().getString(R.string.open_treasure_key_notexist),
							Toast.LENGTH_SHORT).show();
					fragment.treasureGridView.setOnItemClickListener(fragment.itemClickListener);
				} else {
					// The required tool's stock is written back one lower, e.g. 3 becomes 2; when
					// the type 5 check succeeded this count stayed 0 and the step is skipped.
					if (neededToolAmountInInventory>=1) {
						
						fragment.database.updatePlayerToolsFeatureStock(fragment.treasureItems.get(position)
								.gettools_features_id_req(), --neededToolAmountInInventory);
					}
					
					// selectedTreasure is a fresh copy of the item's id, name, description and
					// required tool, read later by the dialog callbacks and by the fragment's
					// onActivityResult.
					fragment.selectedTreasure = new TreasureInfo();
					fragment.selectedTreasure.setId(fragment.treasureItems.get(position).getId());
					fragment.selectedTreasure.setName(fragment.treasureItems.get(position).getName());
					fragment.selectedTreasure.setDescription(fragment.treasureItems.get(position).getDescription());
					fragment.selectedTreasure.setTool_Features_ID_REQ(fragment.treasureItems.get(position).gettools_features_id_req());
					// The open animation starts before the game check; its callback removes the
					// item and reloads the tools grid when it finishes.
					fragment.treasureItems.get(position).playOpenAnimation(new RemoveTreasureWithRefresh(
							TreasureItemClickListener.this,position));

					// With hasGame 0, no game is offered and the treasure opens at once.
					if (fragment.hasGame > 0) {
						// Every row of getRandomGame(0) is read; with several rows the last one's
						// gameType and prize stay.
						Cursor cur = fragment.database.getRandomGame(0);
						if (cur.getCount() > 0) {
							cur.moveToFirst();
							while (!cur.isAfterLast()) {
								Games game = new Games();

								game.setID(cur.getInt(cur.getColumnIndex("gms__id")));
								game.setName(cur.getString(cur.getColumnIndex("gms_name")));
								game.setRatio50((cur.getFloat(cur.getColumnIndex("gms_ratio_50_percent"))));
								game.setRatio80((cur.getFloat(cur.getColumnIndex("gms_ratio_80_percent"))));
								game.setRatio95((cur.getFloat(cur.getColumnIndex("gms_ratio_95_percent"))));
								game.setRatio100((cur.getFloat(cur.getColumnIndex("gms_ratio_100_percent"))));
								game.setJustInCasino(cur.getInt(cur.getColumnIndex("gms_just_in_casino")));
								game.setEnable(cur.getInt(cur.getColumnIndex("gms_enable")));
								game.setCheckValue(cur.getString(cur
										.getColumnIndex("gms_check_value")));
								// The game's ratios and flags must hash to its stored
								// gms_check_value, compared without case, before it can be
								// offered.
								if (AppUtils.checksumFloats(game.getRatio50(),
										game.getRatio80(), game.getRatio95(),
										game.getRatio100(),
										game.getJustInCasino(),
										game.getEnable()).equalsIgnoreCase(
												game.getCheckValue())) {
									fragment.gameType = game.getID();

									// nextInt(100) yields 0 to 99.
									fragment.randomRoll = new Random().nextInt(100);

									// Rolls 1-50 take ratio50, 51-80 ratio80, 81-95 ratio95, and
									// both 0 and 96-99 fall to ratio100; e.g. a roll of 88 pays
									// ratio95.
									if (fragment.randomRoll > 0	 		&& fragment.randomRoll <= 50) {
										// Formatting to one decimal and parsing back rounds the
										// prize, e.g. 2.46 becomes 2.5; Locale.US keeps a dot as
										// decimal separator so parseFloat accepts the text.
										fragment.prizeAmount = Float.parseFloat(String.format(Locale.US,
												"%.1f", game.getRatio50()));
									} else if (fragment.randomRoll > 50 && fragment.randomRoll <= 80) {
										fragment.prizeAmount = Float.parseFloat(String.format(Locale.US,
												"%.1f", game.getRatio80()));
									} else if (fragment.randomRoll > 80 && fragment.randomRoll <= 95) {
										fragment.prizeAmount = Float.parseFloat(String.format(Locale.US,
												"%.1f", game.getRatio95()));
									} else  {
										fragment.prizeAmount = Float.parseFloat(String.format(Locale.US,
												"%.1f", game.getRatio100()));
									}
								} else {
									// A checksum mismatch sets gameType to -1 and prize 0, so no
									// game is offered.
									fragment.gameType = -1;
									fragment.prizeAmount = 0.0f;
								}
								cur.moveToNext();
							}
						} else {
							// No game rows: gameType 0 and no prize, so the treasure opens
							// directly below.
							fragment.gameType = 0;
							fragment.prizeAmount = 0.0f;

						}
						cur.close();
						// Only a positive gameType, a games row id that passed the checksum, shows
						// the play dialog; otherwise the activity, cast to ActivityMap, opens the
						// treasure and refreshes.
						if (fragment.gameType > 0) {

							Dialogs.showPlayGame(
									fragment.getActivity(),
									"",
									fragment.getResources().getString(
											R.string.ask_start_game_part1),
									new GameLauncher(TreasureItemClickListener.this));
						} else {
							((ActivityMap) fragment.getActivity())
									.openTreasure(fragment.selectedTreasure);
							((ActivityMap) fragment.getActivity()).refreshTreasures(true);
						}
					} else {
						((ActivityMap) fragment.getActivity())
								.openTreasure(fragment.selectedTreasure);
						((ActivityMap) fragment.getActivity()).refreshTreasures(true);
					}

				}

			} else {
				 
				// Free treasure: no stock is checked or used, and the same selection, animation
				// and game choice follow.
				fragment.selectedTreasure = new TreasureInfo();
				fragment.selectedTreasure.setId(fragment.treasureItems.get(position).getId());
				fragment.selectedTreasure.setName(fragment.treasureItems.get(position).getName());
				fragment.selectedTreasure.setDescription(fragment.treasureItems.get(position).getDescription());
				fragment.selectedTreasure.setTool_Features_ID_REQ(fragment.treasureItems.get(position).gettools_features_id_req());
				// RemoveTreasureCallback is used here because no tool stock changed, so the tools
				// grid is not reloaded.
				fragment.treasureItems.get(position).playOpenAnimation(new RemoveTreasureCallback(
						TreasureItemClickListener.this,position));
				// Same game lookup, checksum test and prize roll as in the tool branch above.
				if (fragment.hasGame > 0) {
					Cursor cur = fragment.database.getRandomGame(0);
					if (cur.getCount() > 0) {
						cur.moveToFirst();
						while (!cur.isAfterLast()) {
							Games game = new Games();

							game.setID(cur.getInt(cur.getColumnIndex("gms__id")));
							game.setName(cur.getString(cur.getColumnIndex("gms_name")));
							game.setRatio50((cur.getFloat(cur.getColumnIndex("gms_ratio_50_percent"))));
							game.setRatio80((cur.getFloat(cur.getColumnIndex("gms_ratio_80_percent"))));
							game.setRatio95((cur.getFloat(cur.getColumnIndex("gms_ratio_95_percent"))));
							game.setRatio100((cur.getFloat(cur.getColumnIndex("gms_ratio_100_percent"))));
							game.setJustInCasino(cur.getInt(cur.getColumnIndex("gms_just_in_casino")));
							game.setEnable(cur.getInt(cur.getColumnIndex("gms_enable")));
							game.setCheckValue(cur.getString(cur
									.getColumnIndex("gms_check_value")));
							if (AppUtils.checksumFloats(game.getRatio50(),
									game.getRatio80(), game.getRatio95(),
									game.getRatio100(),
									game.getJustInCasino(),
									game.getEnable()).equalsIgnoreCase(
											game.getCheckValue())) {
								fragment.gameType = game.getID();

								fragment.randomRoll = new Random().nextInt(100);

								if (fragment.randomRoll > 0	 		&& fragment.randomRoll <= 50) {
									fragment.prizeAmount = Float.parseFloat(String.format(Locale.US,
											"%.1f", game.getRatio50()));
								} else if (fragment.randomRoll > 50 && fragment.randomRoll <= 80) {
									fragment.prizeAmount = Float.parseFloat(String.format(Locale.US,
											"%.1f", game.getRatio80()));
								} else if (fragment.randomRoll > 80 && fragment.randomRoll <= 95) {
									fragment.prizeAmount = Float.parseFloat(String.format(Locale.US,
											"%.1f", game.getRatio95()));
								} else  {
									fragment.prizeAmount = Float.parseFloat(String.format(Locale.US,
											"%.1f", game.getRatio100()));
								}
							} else {
								fragment.gameType = -1;
								fragment.prizeAmount = 0.0f;
							}
							cur.moveToNext();
						}
					} else {
						fragment.gameType = 0;
						fragment.prizeAmount = 0.0f;

					}
					cur.close();
					if (fragment.gameType > 0) {

						// On this free path the dialog answer goes to FreeTreasureGameLauncher
						// instead of GameLauncher.
						Dialogs.showPlayGame(fragment.getActivity(),
								"",
								fragment.getResources().getString(R.string.ask_start_game_part1),
								new FreeTreasureGameLauncher(TreasureItemClickListener.this));
					} else {
						((ActivityMap) fragment.getActivity())
								.openTreasure(fragment.selectedTreasure);
						((ActivityMap) fragment.getActivity()).refreshTreasures(true);
					}
				} else {
					((ActivityMap) fragment.getActivity())
							.openTreasure(fragment.selectedTreasure);
					((ActivityMap) fragment.getActivity()).refreshTreasures(true);
				}
			}

		}
	}
