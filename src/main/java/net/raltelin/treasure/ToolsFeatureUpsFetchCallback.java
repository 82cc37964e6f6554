/*
 * Handles the tool-feature upgrade reply in the StartUp2New startup chain. It passes the reply to
 * parseToolsFeatureUps and only then calls fetchPlayerLevels. No connection and errors report step
 * 2 and start no further fetch.
 */
package net.raltelin.treasure;

import app.server.Callback;

class ToolsFeatureUpsFetchCallback implements Callback{

  /**
   * Events are reported to this StartUp2New.
   */
  ToolsFeatureUpsFetchCallback(StartUp2New startUp){
    this.startUp=startUp;
  }
 final StartUp2New startUp;
  @Override
  public void onStart() {
    
  }

  @Override
  public void onNoConnection() {
    startUp.onFetchNoConnection(2);
  }

  @Override
  public void onError(Exception e) {
    startUp.onFetchFailed(2);
  }

  @Override
  public void onMessage(String message) {
    // Parses the tool/feature upgrade reply, then fetches player levels. Errors report step 2.
    startUp.parseToolsFeatureUps(message);
    startUp.fetchPlayerLevels();
  }

  @Override
  public void onCancel() {
  }

}
