/*
 * Runs one HTTP GET or POST on an AsyncTask background thread and reports the outcome to an
 * HttpCallback on the main thread. The constructor starts the task, so onPreExecute fires onStart
 * before it returns. executeRequest checks connectivity, sends the request with a Basic
 * Authorization header and 15-second timeouts, and records an ErrorType and exception in fields.
 * deliverResult reads those fields after the background work and calls one listener method.
 * onCancelled takes that step's place when the task is cancelled.
 */
package app.server;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

@SuppressWarnings("rawtypes")
public class HttpRequestTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object... params) {
        // The cast holds only because the constructor passes a List array; executing with plain
        // Object varargs would make params an Object[] and throw ClassCastException here.
        return executeRequest((List<BasicNameValuePair>[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the main thread with executeRequest's return value, which is null on every
        // failure path.
        deliverResult((String) result);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        deliverProgress((Integer[]) values);
    }

    private final String tag = getClass().getSimpleName();

    private Context context;

    private String url;

    /**
     * Caps attempts at three; only non-200 replies can use more than one, because a thrown
     * exception ends executeRequest at once.
     */
    private int retriesLeft = 3;

    private HttpCallback listener;

    /**
     * Set by the first 200 reply, which ends the retry loop.
     */
    private boolean succeeded = false;

    ErrorType errorType;

    RequestMethod requestMethod;

    /**
     * Last failure: the exception thrown, or for a non-200 reply an Exception whose message is the
     * status line.
     */
    Exception exception;

    public HttpRequestTask(Context context, String url, RequestMethod requestMethod, List<BasicNameValuePair> params, HttpCallback listener) {
        super();
        this.context = context;
        this.listener = listener;
        this.errorType = null;
        this.exception = null;
        this.url = url;
        this.requestMethod = requestMethod;
        // Starts the task from the constructor, so the object must be built on the main thread, as
        // AsyncTask requires, and cannot be executed a second time.
        this.execute(new List[]{params});
    }

    @Override
    protected void onPreExecute() {
        if (this.listener != null) {
            this.listener.onStart();
        }
        super.onPreExecute();
    }

    protected String executeRequest(List<BasicNameValuePair>... params) {
        String result = null;
        try {
            if (AppUtils.isOnline(this.context)) {
                // Repeats only after a non-200 reply; e.g. 500, 500, 200 succeeds on the third
                // try, while three 503 replies end with ServerError and the last status line.
                while (retriesLeft > 0 && !succeeded) {
                    retriesLeft--;
                    try {
                        // A fresh client for each attempt, so no connection state carries over
                        // between retries.
                        HttpClient httpClient = new DefaultHttpClient();
                        httpClient.getParams().setParameter("http.useragent",
                                "EXAMPLE agent");
                        HttpResponse response = null;

                        if (requestMethod == RequestMethod.post) {
                            HttpPost httpPost = new HttpPost(url);
                            String credentials = "USERNAME:PASSWORD";
                            // NO_WRAP keeps the Base64 header value on a single line.
                            String base64EncodedCredentials = "Basic "
                                    + Base64.encodeToString(credentials.getBytes(),
                                    Base64.NO_WRAP);
                            httpPost.setHeader("Authorization",
                                    base64EncodedCredentials);
                            // A null parameter list sends the POST with no body; otherwise the
                            // pairs are form-encoded as UTF-8 name=value text.
                            if (params[0] != null) {
                                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
                                        params[0], HTTP.UTF_8);
                                httpPost.setEntity(entity);
                            }
                            HttpParams httpParams = httpPost.getParams();
                            int timeoutConnection = 15000;
                            HttpConnectionParams.setConnectionTimeout(httpParams,
                                    timeoutConnection);
                            int timeoutSocket = 15000;
                            HttpConnectionParams.setSoTimeout(httpParams,
                                    timeoutSocket);
                            response = httpClient.execute(httpPost);
                        } else {
                            HttpGet httpGet;
                            if (params[0] != null) {
                                // buildQuery starts with '?', so url must not already carry a
                                // query string; an empty list leaves the bare url.
                                httpGet = new HttpGet(url + buildQuery(params[0]));
                            } else {
                                httpGet = new HttpGet(url);
                            }
                            String credentials = "USERNAME:PASSWORD";
                            String base64EncodedCredentials = "Basic "
                                    + Base64.encodeToString(credentials.getBytes(),
                                    Base64.NO_WRAP);
                            httpGet.setHeader("Authorization",
                                    base64EncodedCredentials);
                            HttpParams httpParams = httpGet.getParams();
                            int timeoutConnection = 15000;
                            HttpConnectionParams.setConnectionTimeout(httpParams,
                                    timeoutConnection);
                            int timeoutSocket = 15000;
                            HttpConnectionParams.setSoTimeout(httpParams,
                                    timeoutSocket);
                            response = httpClient.execute(httpGet);
                        }
                        StatusLine statusLine = response.getStatusLine();
                        // Any status other than 200, including other 2xx codes, counts as a server
                        // error and leads to another attempt if any remain.
                        if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                            HttpEntity entity = response.getEntity();
                            InputStream content = entity.getContent();
                            BufferedReader reader = new BufferedReader(
                                    new InputStreamReader(content));
                            StringBuilder builder = new StringBuilder();
                            String line;
                            // readLine strips line breaks, so a multi-line body arrives joined
                            // into one line.
                            while ((line = reader.readLine()) != null) {
                                builder.append(line);
                            }
                            content.close();
                            result = builder
                                    .toString();
                            succeeded = true;
                            errorType = ErrorType.Done;
                        } else {
                            errorType = ErrorType.ServerError;
                            exception = new Exception(statusLine.toString());
                        }
                    } catch (Exception e) {
                        // Unlike a bad status, a thrown exception such as a timeout is not
                        // retried: null is returned at once.
                        errorType = ErrorType.CodeError;
                        exception = e;
                        return result;
                    }
                }
            } else {
                // Offline: no request is sent and the result stays null.
                errorType = ErrorType.InternetConnectionError;
            }
        } catch (Exception e) {
            // Catches failures outside the loop, such as one from the connectivity check.
            errorType = ErrorType.CodeError;
            exception = e;
        }
        return result;
    }

    /**
     * Only values are URL-encoded; names go in as written, e.g. pairs (a, "x y") and (b, "1") give
     * ?a=x+y&b=1. If encoding fails, the part built so far is returned.
     */
    private String buildQuery(List<BasicNameValuePair> list) {
        String result = "";
        try {
            for (BasicNameValuePair param : list) {
                if (TextUtils.isEmpty(result)) {
                    result += String.format("?%s=%s", param.getName(),
                            AppUtils.encodeUrl(param.getValue()));
                } else {
                    result += String.format("&%s=%s", param.getName(),
                            AppUtils.encodeUrl(param.getValue()));
                }
            }
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }

    /**
     * Forwards progress to the listener; it fires only when publishProgress is called during the
     * background work.
     */
    protected void deliverProgress(Integer... values) {
        if (this.listener != null) {
            this.listener.onProgress(values);
        }
        super.onProgressUpdate(values);
    }

    protected void deliverResult(String result) {
        if (this.listener != null) {
            // executeRequest sets errorType on every path, so the switch never sees null.
            switch (errorType) {
                case InternetConnectionError:
                    listener.onNoConnection();
                    break;
                case ServerError:
                    listener.onServerError(exception);
                    break;
                case CodeError:
                    listener.onError(exception);
                    break;
                case Done:
                    listener.onSuccess(result);
                    break;
            }
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled() {
        if (this.listener != null) {
            listener.onCancelled();
        }
        super.onCancelled();
    }
}
