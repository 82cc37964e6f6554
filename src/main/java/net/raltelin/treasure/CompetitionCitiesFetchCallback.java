/*
 * Connects the competition cities step of the startup fetch chain to StartUp2New, its only state.
 * Start and cancel events are ignored.
 */
package net.raltelin.treasure;

import app.server.Callback;

class CompetitionCitiesFetchCallback implements Callback{

  CompetitionCitiesFetchCallback(StartUp2New startUp){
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
    // Parses competition cities, then fetches treasure box types. Errors report step 2.
    startUp.parseCompetitionCities(message);
    // If parseCompetitionCities throws, this next fetch never starts.
    startUp.fetchTreasureBoxTypes();
    
  }

  @Override
  public void onCancel() {
  }

}
