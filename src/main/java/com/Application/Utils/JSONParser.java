package com.Application.Utils;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Blocking web service calls for the AsyncTasks. Each returns null when the request fails or the
 * reply is not JSON of the expected kind.
 */
public class JSONParser {

    /**
     * GET puts params into the query, after "?" or after "&" when the url has a query already;
     * POST sends them form-encoded.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            if (method.equals("POST")) {
                return new JSONObject(read(post(url, params)));
            }
            String query = URLEncodedUtils.format(params, "UTF-8");
            if (query.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
            return new JSONObject(read(new HttpGet(Web_URL.resolve(url))));
        } catch (Exception e) {
            Log.e("JSONParser", url + ": " + e);
            return null;
        }
    }

    /** A form POST whose reply is a JSON array. */
    public JSONArray getJSONFromUrl(String url, List<NameValuePair> params) {
        try {
            return new JSONArray(read(post(url, params)));
        } catch (Exception e) {
            Log.e("JSONParser", url + ": " + e);
            return null;
        }
    }

    private HttpPost post(String url, List<NameValuePair> params) throws IOException {
        HttpPost post = new HttpPost(Web_URL.resolve(url));
        post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        return post;
    }

    private String read(HttpUriRequest request) throws IOException {
        return EntityUtils.toString(new DefaultHttpClient().execute(request).getEntity(), "UTF-8");
    }
}
