/*
 * Sends one JSON POST on its own thread and reports the outcome to two callbacks. run() posts the
 * json string with a JSON Content-type header to Web_URL.resolve(url), then routes on the status
 * code. For 200, 201 and 400, the body text goes to responseListener. Any other status, or any
 * thrown exception, sends a message to exceptionListener. Both callbacks run on this worker
 * thread, so callers must move UI work to the main thread themselves.
 */
package com.Application.Utils;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpRequestThread extends Thread {

    String url = null;
    String json = null;
    /**
     * Created inside run and shut down in the finally block, so each thread uses one client for
     * one request.
     */
    HttpClient client = null;

    IHttpResponseListener responseListener;
    IHttpExceptionListener exceptionListener;

    public final String tag = getClass().getSimpleName();

    /**
     * Either listener may be null, and each call site checks before invoking it. Call start()
     * rather than run() to keep the network work off the caller's thread.
     */
    public HttpRequestThread(String url, String json, IHttpResponseListener responseListener, IHttpExceptionListener exceptionListener) {
        this.url = url;
        this.json = json;
        this.responseListener = responseListener;
        this.exceptionListener = exceptionListener;
    }

    @Override
    public void run() {
        try {
            HttpResponse response = null;
            String data = null;
            try {

                Log.e("", "url" + this.url);
                client = new DefaultHttpClient();
                // Web_URL.resolve keeps the URL as given unless the web.server JVM property is
                // set. In that case the scheme and host are replaced by the property's value.
                HttpPost post = new HttpPost(Web_URL.resolve(url));
                post.addHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json.toString());

                post.setEntity(se);

                response = client.execute(post);
                int status = response.getStatusLine().getStatusCode();
                Log.e("", "" + data);
                // A 400 reply is delivered to responseListener just like a success, so callers
                // must tell error bodies apart by their content. A null entity on 200, 201 or 400
                // triggers neither listener.
                switch (status) {
                    case HttpStatus.SC_CREATED:
                        HttpEntity entity = response.getEntity();
                        if (entity != null) {
                            data = EntityUtils.toString(entity);
                            if (responseListener != null) {
                                responseListener.handleResponse(data);
                            }
                        }

                        break;

                    case HttpStatus.SC_BAD_REQUEST:
                        HttpEntity entityBadRequest = response.getEntity();
                        if (entityBadRequest != null) {
                            data = EntityUtils.toString(entityBadRequest);
                            if (responseListener != null) {
                                responseListener.handleResponse(data);
                            }
                        }

                        break;

                    case HttpStatus.SC_OK: // success

                        HttpEntity entityOk = response.getEntity();
                        if (entityOk != null) {
                            data = EntityUtils.toString(entityOk);
                            Log.e("", "" + data);
                            if (responseListener != null) {
                                responseListener.handleResponse(data);
                            }
                        }
                        break;

                    default:
                        // Any other status is a failure, which the caller hears of.
                        if (exceptionListener != null) {
                            exceptionListener.handleException("Error!\nPlease Retry.");
                        }
                        break;
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
                if (exceptionListener != null) {
                    exceptionListener.handleException("Error!\nServer might be down.\nPlease retry after some time.");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if (exceptionListener != null) {
                    exceptionListener.handleException("Error!\nServer might be down.\nPlease retry after some time.");
                }
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                if (exceptionListener != null) {
                    exceptionListener.handleException("Error!\nConnection Timeout!.\nPlease check you internet connectivity or retry after some time.");
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (exceptionListener != null) {
                    // Passes the exception's own message, which can be null, unlike the fixed
                    // texts in the other branches.
                    exceptionListener.handleException(e.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (exceptionListener != null) {
                    exceptionListener.handleException("Error!\nPlease Retry.");
                }
            }
        } finally {
            // Releases the client's connections whether the request succeeded or failed.
            client.getConnectionManager().shutdown();
        }
    }

}
