/*
 * Receives integer progress percentages and a completion signal from DownloadTask, which calls
 * both on the UI thread.
 */
package net.raltelin.treasure;

public interface DownloadListener {
  
  void onProgress(int progress);
  
  void onComplete();
  
}
