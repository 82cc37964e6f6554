package net.raltelin.treasure;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * This class is used to listen on the call state. When call begins or ends we will use it's events.
 *
 */
class CallStateListener extends PhoneStateListener {

  CallStateListener(MyApplication application) {
    this.application = application;
  }

  final MyApplication application;

  @Override
  public void onCallStateChanged(int state, String incomingNumber) {
    // Ringing and idle are rebroadcast to the app as "inComingCall" and "callEnd". Off-hook is
    // ignored.
    switch (state) {
    case TelephonyManager.CALL_STATE_OFFHOOK:
      break;
    case TelephonyManager.CALL_STATE_RINGING:
      Intent inComingCallIntent = new Intent();
      inComingCallIntent.setAction("inComingCall");
      // Broadcasts go through the static appContext, not the application field.
      MyApplication.appContext.sendBroadcast(inComingCallIntent);
      break;
    case TelephonyManager.CALL_STATE_IDLE:
      Intent callEndIntent = new Intent();
      callEndIntent.setAction("callEnd");
      MyApplication.appContext.sendBroadcast(callEndIntent);
      break;
    default:
      break;
    }
  }
}
