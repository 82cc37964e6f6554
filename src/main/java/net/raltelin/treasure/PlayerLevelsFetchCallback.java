/*
 * Links the player-level fetch into the StartUp2New startup chain: the reply is parsed there
 * before the games request starts, so games are requested only after a reply arrives; start and
 * cancel are ignored.
 */
package net.raltelin.treasure;

import app.server.Callback;

class PlayerLevelsFetchCallback implements Callback{

  /**
   * All events go to this StartUp2New.
   */
  PlayerLevelsFetchCallback(StartUp2New startUp){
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
    // Parses player levels, then fetches games. No connection and errors report step 2.
    startUp.parsePlayerLevels(message);
    startUp.fetchGames();
  }

  @Override
  public void onCancel() {
  }

}
