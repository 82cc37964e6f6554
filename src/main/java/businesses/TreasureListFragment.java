/*
 * Shows the player's treasure boxes and tools in two grids read from the local database, and keeps
 * the state shared by the tap, game and sync helpers in package-private fields.
 * TreasureItemClickListener fills selectedTreasure, gameType and prizeAmount when a treasure is
 * opened, and the game activities it starts come back through onActivityResult, which opens the
 * treasure with or without coins. startSync collects treasures whose stored checksum matches,
 * passes their ids to ActivityCompetition, and on a result of 1 hands each to the map activity.
 * onCreateView binds views and the database before either loader runs, since both depend on them.
 */
package businesses;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import app.database.TreasureDatabaseHelper;

import app.server.AppUtils;

import com.google.gson.Gson;

import map.ActivityMap;
import map.ToolsAdapter;

import my_objects.PlayerISLogin;
import my_objects.ToolsFeatureUp;
import my_objects.TreasureInfo;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

public class TreasureListFragment extends Fragment {

	Context context;
	TreasureDatabaseHelper database;
	FontManager typefaces;
	TextView headerText;
	Button syncButton, syncPreviousButton;
	GridView treasureGridView;
	ToolsAdapter toolsAdapter;
	GridView toolsGridView;
	TreasureItemAdapter treasureAdapter;
	ArrayList<TreasureItemView> treasureItems;

	/**
	 * Copy of the treasure last tapped; set by TreasureItemClickListener and read when a game
	 * result arrives, so it must be set before a code from 31 to 34 comes back.
	 */
	TreasureInfo selectedTreasure;

	/**
	 * gameType is 0 when no game row was found, -1 after a failed checksum and otherwise the games
	 * row id; syncCount and lastTreasureId are working values of startSync.
	 */
	int hasGame, gameType, lastTreasureId, registeredId, syncCount;
	float prizeAmount;
	/**
	 * Holds the ids passed to ActivityCompetition as treasure_sync_array.
	 */
	StringBuilder syncIdsBuilder ;
	
	ImageView  syncAnimImage;
	int		retryCount, randomRoll;
	AlertDialog confirmDialog = null;
	AlertDialog syncDialog = null;
	/**
	 * Rebuilt by each startSync; its entries go to the map activity's syncTreasure when request 2
	 * returns 1.
	 */
	ArrayList<TreasureInfo> syncList = new ArrayList<TreasureInfo>();

	/**
	 * Listeners are built once with this fragment; the grid swaps between noopClickListener and
	 * itemClickListener to block taps during an open animation.
	 */
	AdapterView.OnItemClickListener noopClickListener =  new NoopItemClickListener (this);
	AdapterView.OnItemClickListener itemClickListener = new TreasureItemClickListener(this);
	View.OnClickListener syncPreviousClickListener = new RankingClickListener (this);
	View.OnClickListener syncClickListener = new SyncClickListener (this);
	View.OnClickListener ongoingClickListener = new EmptyClickListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// bindViews must run first: it sets the database, context and grids that loadTools and
		// loadTreasures use.
		View view = inflater.inflate(R.layout.treasure_management, container, false);
		bindViews(view);
		loadTools();
		loadTreasures();

		return view;
	}
 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1: any positive result starts a sync.
		case 1:
			if (resultCode > 0) {
				startSync();
			}
			break;
		case 2:

			// syncList holds the rows of startSync whose checksum matched.
			if (resultCode == 1) {
				// Any other result leaves syncList untouched and sends nothing.
				int i;
				for (i = 0; i < syncList.size(); i++) {
					((ActivityMap) getActivity()).syncTreasure(syncList.get(i));

				}
			}
			// Codes 31 to 34 come from GameLauncher, one per game, and are all handled the same
			// way by the sign of resultCode.
			break;case 31:
			if (resultCode > 0) {

				// A positive result on a tool-requiring treasure opens it with the rolled
				// prizeAmount, e.g. 2.5, and a toast naming that amount; a free treasure just
				// opens.
				if (selectedTreasure.tools_features_id_req>0) {
					Toast.makeText(
							context,
							getResources().getString(R.string.getcoin_from_game_part1)+" "
									+ String.valueOf(prizeAmount)
									+ " "
									+ getResources().getString(R.string.getcoin_from_game_part2),
							Toast.LENGTH_SHORT).show();
					((ActivityMap) getActivity()).openTreasureWithCoins(selectedTreasure,
							prizeAmount);
				}else{
					((ActivityMap) getActivity()).openTreasure(selectedTreasure);
				}
			} else if (resultCode < 0) {
				// A negative result still opens a tool-requiring treasure, with a fixed 1.0 coin
				// amount; a free treasure is only marked opened in the database.
				if (selectedTreasure.tools_features_id_req>0) {
					Toast.makeText(
							context,
							getResources().getString(
									R.string.getcoin_from_game_part0),
							Toast.LENGTH_SHORT).show();
					((ActivityMap) getActivity()).openTreasureWithCoins(selectedTreasure,
							1.0f);
				}else{

					database.openTreasureBox(selectedTreasure.getId());
				}
			} else {

				// Result 0, which is also RESULT_CANCELED when a game closes without setting one,
				// only marks the box opened.
				database.openTreasureBox(selectedTreasure.getId());
			}
			break;
			// Same handling as code 31.
			case 32:
				if (resultCode > 0) {

					if (selectedTreasure.tools_features_id_req>0) {
						Toast.makeText(
								context,
								getResources().getString(R.string.getcoin_from_game_part1)+" "
										+ String.valueOf(prizeAmount)
										+ " "
										+ getResources().getString(R.string.getcoin_from_game_part2),
								Toast.LENGTH_SHORT).show();
						((ActivityMap) getActivity()).openTreasureWithCoins(selectedTreasure,
								prizeAmount);
					}else{
						((ActivityMap) getActivity()).openTreasure(selectedTreasure);
					}
				} else if (resultCode < 0) {
					if (selectedTreasure.tools_features_id_req>0) {
						Toast.makeText(
								context,
								getResources().getString(
										R.string.getcoin_from_game_part0),
								Toast.LENGTH_SHORT).show();
						((ActivityMap) getActivity()).openTreasureWithCoins(selectedTreasure,
								1.0f);
					}else{

						database.openTreasureBox(selectedTreasure.getId());
					}
				} else {

					database.openTreasureBox(selectedTreasure.getId());
				}
			break;
		// Same handling as code 31.
		case 33:
			if (resultCode > 0) {

				if (selectedTreasure.tools_features_id_req>0) {
					Toast.makeText(
							context,
							getResources().getString(R.string.getcoin_from_game_part1)+" "
									+ String.valueOf(prizeAmount)
									+ " "
									+ getResources().getString(R.string.getcoin_from_game_part2),
							Toast.LENGTH_SHORT).show();
					((ActivityMap) getActivity()).openTreasureWithCoins(selectedTreasure,
							prizeAmount);
				}else{
					((ActivityMap) getActivity()).openTreasure(selectedTreasure);
				}
			} else if (resultCode < 0) {
				if (selectedTreasure.tools_features_id_req>0) {
					Toast.makeText(
							context,
							getResources().getString(
									R.string.getcoin_from_game_part0),
							Toast.LENGTH_SHORT).show();
					((ActivityMap) getActivity()).openTreasureWithCoins(selectedTreasure,
							1.0f);
				}else{

					database.openTreasureBox(selectedTreasure.getId());
				}
			} else {

				database.openTreasureBox(selectedTreasure.getId());
			}
			break;
		// Same handling as code 31; GameLauncher also uses 34 for any unknown gameType.
		case 34:
			if (resultCode > 0) {

				if (selectedTreasure.tools_features_id_req>0) {
					Toast.makeText(
							context,
							getResources().getString(R.string.getcoin_from_game_part1)+" "
									+ String.valueOf(prizeAmount)
									+ " "
									+ getResources().getString(R.string.getcoin_from_game_part2),
							Toast.LENGTH_SHORT).show();
					((ActivityMap) getActivity()).openTreasureWithCoins(selectedTreasure,
							prizeAmount);
				}else{
					((ActivityMap) getActivity()).openTreasure(selectedTreasure);
				}
			} else if (resultCode < 0) {
				if (selectedTreasure.tools_features_id_req>0) {
					Toast.makeText(
							context,
							getResources().getString(
									R.string.getcoin_from_game_part0),
							Toast.LENGTH_SHORT).show();
					((ActivityMap) getActivity()).openTreasureWithCoins(selectedTreasure,
							1.0f);
				}else{

					database.openTreasureBox(selectedTreasure.getId());
				}
			} else {

				database.openTreasureBox(selectedTreasure.getId());
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}
 

	private void bindViews(View view) {
		// context and database are set here, so nothing else in the fragment may touch them before
		// onCreateView calls this.
		context = getActivity();
		database= TreasureDatabaseHelper.getInstance(getActivity());
		
		typefaces = FontManager.getInstance(context);
		
		treasureGridView = (GridView) view.findViewById(R.id.treasuresGridViw);
		headerText = (TextView) view
				.findViewById(R.id.txt_treasure_list_header);
		headerText.setTypeface(typefaces.getFont(2));

		syncButton = (Button) view.findViewById(R.id.btn_go_sync);
		syncButton.setOnClickListener(syncClickListener);
		
		syncButton.setTypeface(typefaces.getFont(2));
		syncPreviousButton = (Button) view.findViewById(R.id.btn_go_sync_previous);
		syncPreviousButton.setOnClickListener(syncPreviousClickListener);
		syncPreviousButton.setTypeface(typefaces.getFont(2));
		syncAnimImage =(ImageView)view.findViewById(R.id.img_anim_sync_data);
		// syncIdsBuilder is created here because startSync only clears it and never creates it.
		syncIdsBuilder = new StringBuilder();
		treasureItems = new ArrayList<TreasureItemView>();
		syncAnimImage.setVisibility(View.GONE);
		
		// toolsGridView gets its adapter only in loadTools, and only when a tool row exists.
		toolsGridView = (GridView) view.findViewById(R.id.toolsGridViw);

	 
	}

	private void loadTreasures() {
		// The list is rebuilt from scratch, so the grid shows exactly the rows of
		// getOpenedOrReadyTreasureBoxes(0).
		treasureItems = new ArrayList<TreasureItemView>();
		Cursor cursorTreasure = database.getOpenedOrReadyTreasureBoxes(0);
		if (cursorTreasure.getCount() > 0) {
			cursorTreasure.moveToFirst();
			while (!cursorTreasure.isAfterLast()) {

				int treasureId = cursorTreasure.getInt(cursorTreasure.getColumnIndex("tbd__id"));
				String name = (cursorTreasure.getString(cursorTreasure.getColumnIndex("tbx_name")));
				String description = (cursorTreasure.getString(cursorTreasure.getColumnIndex("tbd_description")));
				int need_tool_id = cursorTreasure.getInt(cursorTreasure.getColumnIndex("tbx_tools_features_id_req"));
				int has_game = cursorTreasure.getInt(cursorTreasure.getColumnIndex("tbt_has_game"));
				
				
				// Each TreasureItemView keeps the id, required tool and has_game that the tap
				// handler reads later.
				treasureItems.add(new TreasureItemView(getActivity(), treasureId,
						name,description,need_tool_id,has_game));

				cursorTreasure.moveToNext();

			}
			 

		}
		cursorTreasure.close();
		// A new adapter is set and itemClickListener put back, so taps work again even if the
		// no-op listener was in place.
		treasureAdapter = new TreasureItemAdapter(getActivity(),
				treasureItems);
		treasureAdapter.notifyDataSetChanged();
		treasureGridView.setAdapter(treasureAdapter);
		treasureGridView.setOnItemClickListener(itemClickListener);
	}


	 
	final void syncIfLoggedIn(String servermsg) {
		Gson jsonParser = new Gson();
		// servermsg is parsed as JSON into PlayerISLogin; an ISLogin value above 0 counts as
		// logged in.
		PlayerISLogin playerISLogin = jsonParser.fromJson(servermsg,
				PlayerISLogin.class);

		int islogin = Integer.valueOf(playerISLogin.getISLogin());

		if (islogin > 0) {
			startSync();
		} else {

			// Otherwise the stored registered id is reset to 0 and an error toast is shown.
			TreasurePrefs.setPlayerRegisteredId(getActivity(), 0);
			Toast.makeText(
					getActivity(),
					getResources().getString(
							R.string.settingsignup_error_isnotlogin),
					Toast.LENGTH_LONG).show();
		}

	}
	
	
	final  void openCompetition(String servermsg) {

		Gson jsonParser = new Gson();
		PlayerISLogin playerISLogin = jsonParser.fromJson(servermsg,
				PlayerISLogin.class);

		int islogin = Integer.valueOf(playerISLogin.getISLogin());

		if (islogin > 0) {
			Intent myIntent = new Intent(getActivity(),
					ActivityCompetition.class);
			// isCurrent 0 with an empty id list opens the competition screen without a sync, and
			// no result is awaited.
			myIntent.putExtra("isCurrent", 0);
			myIntent.putExtra("treasure_sync_array", "");
			startActivity(myIntent);
		} else {

			TreasurePrefs.setPlayerRegisteredId(getActivity(), 0);
			Toast.makeText(
					getActivity(),
					getResources().getString(
							R.string.settingsignup_error_isnotlogin),
					Toast.LENGTH_LONG).show();
		}
	} 
 

	 
	private void startSync() {

		// Only rows whose id, latitude, longitude and status hash to tbd_chek_value, compared
		// without case, are added to syncList.
		Cursor cursorSync = database.getTreasureBoxDistribution(1);
			syncList = new ArrayList<TreasureInfo>();
			// every sync sends a fresh comma separated id list
			syncIdsBuilder.setLength(0);
			if (cursorSync.getCount() > 0) {
				Toast.makeText(getActivity(),
						getResources().getString(R.string.sync_start),
						Toast.LENGTH_SHORT).show();
				cursorSync.moveToFirst();
				// syncCount numbers the accepted rows so the first id is written without a leading
				// comma.
				syncCount = 0;
				while (!cursorSync.isAfterLast()) {
					TreasureInfo treasure = new TreasureInfo();
					treasure.setId(cursorSync.getInt(cursorSync.getColumnIndex("tbd__id")));
					treasure.setLat(cursorSync.getFloat(cursorSync.getColumnIndex("tbd_latitude")));
					treasure.setLng(cursorSync.getFloat(cursorSync.getColumnIndex("tbd_longitude")));
					treasure.setStatus(cursorSync.getInt(cursorSync.getColumnIndex("tbd_treasure_status")));
					treasure.setImageUrlRadar(cursorSync.getString(cursorSync.getColumnIndex("tbx_image_url_radar")));
					treasure.setImageUrlMagnet(cursorSync.getString(cursorSync.getColumnIndex("tbx_image_url_magnet")));
					treasure.setDescription(cursorSync.getString(cursorSync.getColumnIndex("tbd_description")));
					treasure.setImageUrlSync(cursorSync.getString(cursorSync.getColumnIndex("tbx_image_url_sync")));
					treasure.setHas_Game(cursorSync.getInt(cursorSync.getColumnIndex("tbt_has_game")));
					treasure.setCheckValue(cursorSync.getString(cursorSync.getColumnIndex("tbd_chek_value")));
					if (AppUtils
							.checksumLocation(treasure.id, treasure.lat,
									treasure.lng, treasure.status)
							.equalsIgnoreCase(treasure.checkValue)) {
						syncList.add(treasure);
						syncCount++;
						lastTreasureId = cursorSync.getInt(cursorSync
								.getColumnIndex("tbd__id"));
						// E.g. accepted ids 4 then 9 give the string 4,9.
						if (syncCount == 1) {
							syncIdsBuilder.append(lastTreasureId);
						} else {
							syncIdsBuilder.append("," + lastTreasureId);
						}
					}
					cursorSync.moveToNext();

				}
			 
			} 
			cursorSync.close();
			// The end toast and the competition screen follow even when no row matched, then with
			// an empty id string.
			Toast.makeText(getActivity(),
					getResources().getString(R.string.sync_end),
					Toast.LENGTH_SHORT).show();
			Intent myIntent = new Intent(getActivity(),
					ActivityCompetition.class);
			myIntent.putExtra("isCurrent", 1);
			myIntent.putExtra("treasure_sync_array",
					syncIdsBuilder.toString());
			// Request code 2 brings the competition answer back to onActivityResult.
			startActivityForResult(myIntent, 2);
		  
	}

	
	/**
	 * Fills the tools grid from two queries, tools with stock and then advanced tools; it runs at
	 * start and after a tool-requiring treasure is removed.
	 */
	final  void loadTools() {
		ArrayList<ToolsFeatureUp> toolsArray = null;
		int toolAmountInInventory = 0;
		Cursor stockCursor = database.getToolsFeaturesWithStock();
		if (stockCursor.getCount() > 0) {
			stockCursor.moveToFirst();
			toolsArray = new ArrayList<ToolsFeatureUp>();
			while (!stockCursor.isAfterLast()) {
				toolAmountInInventory++;
				ToolsFeatureUp tool = new ToolsFeatureUp();
				tool.id = (stockCursor.getInt(stockCursor.getColumnIndex("tlf__id")));
				tool.stockAmount = (stockCursor.getInt(stockCursor.getColumnIndex("ptf_stock_amount")));
				tool.name = (stockCursor.getString(stockCursor.getColumnIndex("tlf_name")));
				tool.image_url = (stockCursor.getString(stockCursor.getColumnIndex("tlf_image_url")));
				toolsArray.add(tool);

				stockCursor.moveToNext();

			}
		}
		stockCursor.close();

		Cursor advancedCursor = database.getAdvancedToolsFeatures();
		if (advancedCursor.getCount() > 0) {
			advancedCursor.moveToFirst();
			toolsArray = new ArrayList<ToolsFeatureUp>();
			while (!advancedCursor.isAfterLast()) {
				toolAmountInInventory++;
				ToolsFeatureUp tool = new ToolsFeatureUp();
				tool.id = (advancedCursor.getInt(advancedCursor.getColumnIndex("tlf__id")));
				tool.stockAmount = (advancedCursor.getInt(advancedCursor.getColumnIndex("ptf_stock_amount")));
				tool.name = (advancedCursor.getString(advancedCursor.getColumnIndex("tlf_name")));
				tool.image_url = (advancedCursor.getString(
						advancedCursor.getColumnIndex("tlf_image_url")));
				toolsArray.add(tool);

				advancedCursor.moveToNext();

			}
		}
		advancedCursor.close();
		// toolAmountInInventory counts rows from both cursors and is tested first, so size() is
		// never called while toolsArray is still null; with no rows the previous adapter stays.
		if (toolAmountInInventory > 0 && toolsArray.size() > 0) {
			toolsAdapter = new ToolsAdapter(context);
			toolsAdapter.toolsList = toolsArray;
			toolsGridView.setAdapter(toolsAdapter);
		 

		}
	}
}
