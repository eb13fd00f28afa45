/*
 * Sends POST requests through the app-wide Volley queue held by AppController, with the target
 * address built by appending a type string to a base URL. AsyTask parses the reply text as JSON.
 * It stores each non-empty object through DataParser under that type and then passes it to the
 * caller's success listener. Unparseable replies reach the caller's error listener as a
 * ParseError. sendLocation sends a request and only logs what comes back. The singleton exists
 * from class load, but init must run before a non-empty AsyTask reply arrives, because dataParser
 * stays null until then.
 */
package com.lordanex.solarpaygo.solarpaygobijli.web;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lordanex.solarpaygo.solarpaygobijli.app.AppController;
import com.lordanex.solarpaygo.solarpaygobijli.parser.DataParser;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCaller {
    /**
     * Built once when the class loads, so getInstance always returns this same object.
     */
    private static final HttpCaller ourInstance = new HttpCaller();
    public DataParser dataParser;
    private RequestQueue requestQueue;
    /**
     * Holds only the most recently built request, because each AsyTask or sendLocation call
     * overwrites it.
     */
    StringRequest request;

    public static synchronized HttpCaller getInstance() {

        return ourInstance;
    }

    /**
     * Must be called before any AsyTask reply with content arrives, since the success path calls
     * dataParser.
     */
    public void init(Context context) {
        dataParser = new DataParser(context);
    }

    /******************************************************************************************************************
     *                                              Async Task Request
     ******************************************************************************************************************/

    public void AsyTask(final String type,
                        String URL,
                        final Response.Listener successListener,
                        final Response.ErrorListener errorListener) {
        // The type is both the path suffix and the DataParser key. No separator is added, so a
        // base URL U and type T post to U+T, and U must already end with any slash it needs.
        request = new StringRequest(Request.Method.POST, URL + type,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.print("Response AsyTask: " + response);
                        Log.v("Response AsyTask", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.v("JSONObject AsyTask", JSONObject.numberToString(3));
                            // An empty object "{}" skips both storing and the success listener.
                            // Unparseable text is caught below and goes to the error listener.
                            if (jsonObject.length() != 0) {
                                // The reply is stored before the caller's listener runs.
                                dataParser.setInfoIntoPref(jsonObject, type);
                                successListener.onResponse(jsonObject);
                            }
                            // This logs every parsed reply, including an empty object that was
                            // neither stored nor forwarded.
                            Log.e(type + " ==OK==", response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            errorListener.onErrorResponse(new ParseError(e));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures reach the caller unchanged.
                errorListener.onErrorResponse(error);
                Log.e(type + " ==Error==", "");

            }
        });
        int socketTimeout = 30000;//30 seconds
        // One retry with backoff multiplier 1.0, so the retry waits twice as long (60 s).
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);
        // The request goes to AppController's shared queue rather than to a queue owned by this
        // class.
        AppController.getInstance().addToRequestQueue(request);
    }
    /**
     * The caller gets no listeners and no result, and because no retry policy is set, Volley's
     * default policy applies.
     */
    public void sendLocation (String type, String URL){
        request = new StringRequest(Request.Method.POST, URL + type,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v("sendLocation: ", "sendLocation:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The comparison result is discarded. The only effect is that a
                            // missing "status" key throws a JSONException, which is printed below.
                            jsonObject.getString("status").equals("ok");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // errors are ignored
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

}
