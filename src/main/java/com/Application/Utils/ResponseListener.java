/*
 * Callback that receives a response string. SelectSubcityActivity's implementation only logs it.
 */
package com.Application.Utils;

public interface ResponseListener {

    void handleResponse(String jSon);

}
