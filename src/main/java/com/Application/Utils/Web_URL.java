package com.Application.Utils;

public class Web_URL {

    public static final String Web_base_url = "https://www.shop-host.example/webservices/webservice_shop.php";
    public static final String Web_base_url_New = "https://www.shop-host.example/webservicecustomer/";
    public static final String VERIFY_OTP = "check_user_verification";
    public static final String RESEND_OTP = "resend_otp";
    public static final String QUANTITY_CHECK = "https://www.shop-host.example/webservicecart/qtycheck";
    public static final String NEW_WEB_URL = "https://www.shop-host.example/webservices/webiws.php";

    /**
     * With the JVM property web.server set (for example http://127.0.0.1:8080), a request goes to
     * that server, keeping its path and query; unset, the URL stays as written.
     */
    public static String resolve(String url) {
        String server = System.getProperty("web.server");
        return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }
}
