/*
 * Handles the reply of the tool-feature distribution request in StartUp2New's startup chain: the
 * reply goes to parseToolsFeatureDists, then fetchToolsFeaturesUp issues the following request;
 * start and cancel are ignored.
 */
package net.raltelin.treasure;

import app.server.Callback;

class ToolsFeatureDistsFetchCallback implements Callback {

  ToolsFeatureDistsFetchCallback(StartUp2New startUp) {
    this.startUp = startUp;
  }

  final StartUp2New startUp;

  @Override
  public void onStart() {
  }

  @Override
  public void onNoConnection() {
    // A missing connection is reported as step 2, like the failure path.
    startUp.onFetchNoConnection(2);
  }

  @Override
  public void onError(Exception e) {
    startUp.onFetchFailed(2);
  }

  @Override
  public void onMessage(String message) {
    // Parses the tool/feature distribution reply, then starts the next fetch. Errors report step 2.
    startUp.parseToolsFeatureDists(message);
    startUp.fetchToolsFeaturesUp();
  }

  @Override
  public void onCancel() {
  }

}
