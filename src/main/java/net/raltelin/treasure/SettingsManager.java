/*
 * Keeps a process-wide PlayerSettings object behind a synchronized, lazily created singleton. The
 * object is filled from the first row of the database config cursor. Loading happens only while
 * the static settings field is null, so later calls return the cached object without rereading the
 * database.
 */
package net.raltelin.treasure;

import android.content.Context;
import android.database.Cursor;

import app.database.TreasureDatabaseHelper;

public class SettingsManager{
  public static SettingsManager instance;
  public static PlayerSettings settings;
  public static synchronized SettingsManager getInstance(Context context){
    if (instance==null)
      instance=new SettingsManager();
    if (settings==null){
      settings=new PlayerSettings();
      TreasureDatabaseHelper databaseHelper=TreasureDatabaseHelper.getInstance(context);
      Cursor mCursor=databaseHelper.getConfig();
      // With an empty config table the settings object keeps its default values and is still
      // cached, so later calls never retry the load.
      if (mCursor.getCount()>0){
        mCursor.moveToFirst();
        // Each value is looked up by column name through getColumnIndex, so the query's column
        // order does not matter. The coin amount is read as a float and the check value as a
        // string.
        settings.setId(mCursor.getInt(mCursor.getColumnIndex("cnf__id")));
        settings.setDefaultSpeed(mCursor.getInt(mCursor.getColumnIndex("cnf_default_speed")));
        settings.setPlayerCoinAmount(mCursor.getFloat(mCursor.getColumnIndex("cnf_player_coin_amount")));
        settings.setPlayerGemAmount(mCursor.getInt(mCursor.getColumnIndex("cnf_player_gem_amount")));
        settings.setPlayerLevel(mCursor.getInt(mCursor.getColumnIndex("cnf_player_level")));
        settings.setPlayerMagnetId(mCursor.getInt(mCursor.getColumnIndex("cnf_player_magnet_id")));
        settings.setPlayerMagnetRadius(mCursor.getInt(mCursor.getColumnIndex("cnf_player_magnet_radius")));
        settings.setPlayerRadarId(mCursor.getInt(mCursor.getColumnIndex("cnf_player_radar_id")));
        settings.setPlayerRadarRadius(mCursor.getInt(mCursor.getColumnIndex("cnf_player_radar_radius")));
        settings.setPlayerVehicleId(mCursor.getInt(mCursor.getColumnIndex("cnf_player_vehicle_id")));
        settings.setPlayerVehicleSpeed(mCursor.getInt(mCursor.getColumnIndex("cnf_player_vehicle_speed")));
        settings.setLargeRadarCost(mCursor.getInt(mCursor.getColumnIndex("cnf_large_radar_cost")));
        settings.setLargeRadarRadius(mCursor.getInt(mCursor.getColumnIndex("cnf_large_radar_radius")));
        settings.setCheckValue(mCursor.getString(mCursor.getColumnIndex("cnf_check_value")));
      }
      // The cursor is closed whether or not a row was read.
      mCursor.close();
    }
    return instance;
  }
  
  public PlayerSettings getSettings(){
    return  settings;
  }
}
