/*
 * Sends a form-encoded POST through Volley and parses the body as a JSONObject. A good parse goes
 * to the listener. Bad encoding or JSON becomes a ParseError, which Volley hands to the error
 * listener.
 */
package com.syritra.library.starpay.api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * POST request that sends its params as a form and parses the reply as JSON.
 */
public class ApiRequest extends Request<JSONObject> {

    /**
     * Volley reads this map through getParams when it builds the body. A null or empty map sends
     * no body.
     */
    private final Map<String, String> params;
    private final Response.Listener<JSONObject> listener;

    public ApiRequest(String url, Map<String, String> params, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        // The method is always POST; the URL and error listener are passed straight to Volley.
        super(Method.POST, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with UTF-8 when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // The cache entry is built from the response headers.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // Parse failures never throw; they are turned into error responses.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Called by Volley only for successful parses.
        listener.onResponse(response);
    }
}
