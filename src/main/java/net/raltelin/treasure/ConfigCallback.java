/*
 * Applies the server's startup configuration to local preferences and the database, then either
 * offers a version update or resumes the launch sequence on the StartUp2New screen. The callback
 * writes through the startup screen's database helper and context. Only the first element of the
 * parsed array is used. An empty array reports fetch failure for step 2 rather than continuing.
 */
package net.raltelin.treasure;

import android.content.pm.PackageManager;

import java.util.Calendar;

import com.google.gson.Gson;
import app.server.AppUtils;
import app.server.Callback;
import my_objects.Configuration;

/**
 * Handles the startup configuration reply. No connection, error and cancel all continue to
 * checkLaunchState.
 */
class ConfigCallback implements Callback{

  final StartUp2New startUp;
  ConfigCallback(StartUp2New startUp){
    this.startUp=startUp;
  }
  @Override
  public void onStart() {
  }

  @Override
  public void onNoConnection() {
    startUp.checkLaunchState();
  }

  @Override
  public void onError(Exception e) {
    startUp.checkLaunchState();
  }

  @Override
  public void onMessage(String message) {
    Gson parser=new Gson();
    Configuration[] configs=parser.fromJson(message, Configuration[].class);
    if (configs.length>0){
      try {
        startUp.databaseHelper.updateFriendMessageConfig(configs[0].getSendFriendMessage());
        TreasurePrefs.setPrizeDesc(startUp.appContext, configs[0].getPrizeDesc());
        TreasurePrefs.setGiftCoinMessage(startUp.appContext, configs[0].getGiftCoinMessage());
        // Vehicle speed and capacity take the large radar cost and radius values.
        TreasurePrefs.setVehicleSpeed(startUp.appContext, configs[0].getLargeRadarCost());
        TreasurePrefs.setVehicleCapacity(startUp.appContext, configs[0].getLargeRadarRadius());
        // A first-run flag of 0 seeds the defaults once: vehicle weight, gift coin amount, all
        // three alert settings switched on, and a gift message stored with the current time in
        // milliseconds cast to int. Setting the flag to 1 keeps later launches from repeating
        // this.
        if (TreasurePrefs.getFirstRun(startUp.appContext)==0){
          TreasurePrefs.setVehicleWeight(startUp.appContext,0);
          TreasurePrefs.setGiftCoinAmount(startUp.appContext, configs[0].getDefaultCoinAmount());
          TreasurePrefs.setFirstRun(startUp.appContext,1);
          TreasurePrefs.setNotificationSetting(startUp.appContext,1);
          TreasurePrefs.setVibrationSetting(startUp.appContext,1);
          TreasurePrefs.setAudioSetting(startUp.appContext,1);
          startUp.databaseHelper.insertMessage((int)(Calendar.getInstance().getTimeInMillis()), TreasurePrefs.getGiftCoinMessage(startUp.appContext));
        }
        // When the installed version code is lower than the server's, launch stops at the update
        // dialog instead of reaching checkLaunchState. The dialog is shown only while the screen
        // is not finishing.
        if (AppUtils.getVersionCode(startUp.appContext)< configs[0].getVersionCode()){
             if (!startUp.isFinishing())
               Dialogs.showVersionUpdate(startUp, new UpdateAction(this,configs));
        }else{
          startUp.checkLaunchState();
        }
      } catch (PackageManager.NameNotFoundException e) {
      }
    }else{
      startUp.onFetchFailed(2);
    }
    
  }

  @Override
  public void onCancel() {
    startUp.checkLaunchState();
  }

}
