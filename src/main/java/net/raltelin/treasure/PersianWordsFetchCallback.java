/*
 * Startup fetch callback for the word list: StartUp2New parses the reply and only then requests
 * the competition cities, so these two fetches run one after the other; start and cancel do
 * nothing.
 */
package net.raltelin.treasure;

import app.server.Callback;

class PersianWordsFetchCallback implements Callback{

  PersianWordsFetchCallback(StartUp2New startUp){
    this.startUp=startUp;
  }
 final StartUp2New startUp;
  @Override
  public void onStart() {
    
  }

  @Override
  public void onNoConnection() {
    // A missing connection reports step 2, the same step the failure path uses.
    startUp.onFetchNoConnection(2);
  }

  @Override
  public void onError(Exception e) {
    startUp.onFetchFailed(2);
  }

  @Override
  public void onMessage(String message) {
    // Parses the word list, then fetches competition cities. Errors report step 2.
    startUp.parsePersianWords(message);
    startUp.fetchCompetitionsCity();
    
  }

  @Override
  public void onCancel() {
  }

}
