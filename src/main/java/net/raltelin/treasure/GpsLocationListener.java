package net.raltelin.treasure;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Receives the GPS updates MyApplication requests and keeps the latest fix.
 */
class GpsLocationListener implements LocationListener {
  GpsLocationListener(MyApplication CApplication) {
    application = CApplication;
  }
  final MyApplication application;
  Location location;

  @Override
  public void onLocationChanged(Location location) {
    this.location = location;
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
