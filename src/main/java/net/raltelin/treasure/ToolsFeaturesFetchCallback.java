package net.raltelin.treasure;

import app.server.Callback;

class ToolsFeaturesFetchCallback implements Callback{

  ToolsFeaturesFetchCallback(StartUp2New startUp){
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
    // Parses the tool features, then starts the next fetch in the startup chain. Errors report step 2.
    startUp.parseToolsFeatures(message);
    startUp.fetchToolsFeaturesDist();
  }

  @Override
  public void onCancel() {
  }

}
