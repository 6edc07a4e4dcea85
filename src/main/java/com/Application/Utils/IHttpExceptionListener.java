/*
 * Callback that HttpRequestThread invokes on its own thread with a failure message.
 */
package com.Application.Utils;

public interface IHttpExceptionListener {

    void handleException(String data);
}
