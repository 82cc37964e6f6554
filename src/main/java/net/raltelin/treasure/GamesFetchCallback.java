package net.raltelin.treasure;

import app.server.Callback;

class GamesFetchCallback implements Callback{

  GamesFetchCallback(StartUp2New startUp){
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
    // Parses games, then starts the next fetch. No connection and errors report step 2.
    startUp.parseGames(message);
    startUp.fetchPersianWords();
  }

  @Override
  public void onCancel() {
  }

}
