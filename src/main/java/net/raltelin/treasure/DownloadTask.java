/*
 * Downloads the file at the first URL into external storage, naming it after the URL's last path
 * segment, and resumes from the bytes already on disk with an HTTP Range header. The transfer runs
 * in doInBackground and reports percentages through publishProgress. onPostExecute calls
 * onComplete only for a null result. The caller must set listener and totalBytes before executing.
 * If totalBytes is zero or no larger than the existing file, nothing is fetched and null is
 * returned.
 */
package net.raltelin.treasure;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, String> {
  DownloadListener listener;
  File outputFile;
  int lastProgress;
  String[] urlParts;
  double totalBytes;
  @Override
  protected String doInBackground(String... urls) {
    return download(urls);  
  }

  @Override
  protected void onPostExecute(String result) {
    notifyComplete(result);
  }

  @Override
  protected void onProgressUpdate(Integer... values) {
    notifyProgress(values);
  }
  protected String download(String... urls) {
    File sdcard= Environment.getExternalStorageDirectory();
    // The last path segment becomes the file name, so a URL ending in "/files/map.zip" writes to
    // "map.zip".
    urlParts=urls[0].split("/");
    outputFile=  new File(sdcard, urlParts[urlParts.length-1]);
    URL url=null;
    try {
      url= new URL(urls[0]);
    } catch (MalformedURLException e) {
    }
    HttpURLConnection connection=null;
    try {
      connection = (HttpURLConnection) url.openConnection();
    } catch (IOException e) {
    }
    int bytesWritten=0;
    // resume from the bytes already on disk, if any
    if (outputFile.exists()){
      bytesWritten=(int)outputFile.length();
      connection.setRequestProperty("Range", "bytes=" + outputFile.length() + "-");
    }else{
      connection.setRequestProperty("Range", "bytes=" + bytesWritten + "-");
    }
    // The file is read only while it is smaller than the expected total. A file that is already
    // complete skips the network read and still counts as success.
    if (outputFile.length()<totalBytes){
      BufferedInputStream input=null;
      try {
        input = new BufferedInputStream(connection.getInputStream());
      } catch (IOException e) {
        return e.toString();
      }
      FileOutputStream fileOutput=null;
      try {
        // A new file is created empty, while a partial one is opened for appending so the ranged
        // response continues it.
        if (bytesWritten==0)
          fileOutput = new FileOutputStream(outputFile);
        else
          fileOutput = new FileOutputStream(outputFile,true);
      } catch (FileNotFoundException e) {
        return e.toString();
      }
      BufferedOutputStream output=new BufferedOutputStream(fileOutput,1024);
      byte[] buffer = new byte[1024];
      int len;
      String error=null;
      try {
        while ((len = input.read(buffer, 0, 1024)) >= 0) {
          output.write(buffer,0,len);
          bytesWritten+=len;
          if(isCancelled()) break;
          else if ( Double.valueOf(bytesWritten/totalBytes*100).intValue()>lastProgress){
            this.publishProgress(lastProgress);
            lastProgress=Double.valueOf(bytesWritten/totalBytes*100).intValue();
          }
        }
      } catch (IOException e) {
        error=e.toString();
      }
      try {
        output.close();
      } catch (IOException e) {
        error=e.toString();
      }
      return error;
    }
    // The result is null when nothing failed; otherwise it names the error that stopped the
    // download, and completion is not reported.
    return null;
  }
  protected void notifyProgress(Integer... values) {
    listener.onProgress(values[0]);
  }
  protected void notifyComplete(String result) {
    if (result==null)
      listener.onComplete();
  }

}
