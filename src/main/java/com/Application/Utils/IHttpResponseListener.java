/*
 * Callback that receives raw response body text from HttpRequestThread on its worker thread.
 */
package com.Application.Utils;

public interface IHttpResponseListener {

    void handleResponse(String data);
}
