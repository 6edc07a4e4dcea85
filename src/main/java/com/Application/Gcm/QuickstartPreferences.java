/*
 * Declares three public string constants so other code can share fixed key names.
 */
package com.Application.Gcm;

public class QuickstartPreferences {

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    public static final String TOKEN_GCM = "tokengcm";

}
