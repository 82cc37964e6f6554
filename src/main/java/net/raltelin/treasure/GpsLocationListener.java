package net.raltelin.treasure;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Receives the GPS updates MyApplication requests, keeps the latest fix and passes it on to the
 * map as a "gpsLocation" broadcast.
 */
class GpsLocationListener implements LocationListener {
  GpsLocationListener(MyApplication application) {
    this.application = application;
  }
  final MyApplication application;
  Location location;

  @Override
  public void onLocationChanged(Location location) {
    this.location = location;
    Intent fixIntent = new Intent("gpsLocation");
    fixIntent.putExtra("location", location);
    MyApplication.appContext.sendBroadcast(fixIntent);
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
  }

  @Override
  public void onProviderEnabled(String provider) {
  }

  @Override
  public void onProviderDisabled(String provider) {
  }
}
