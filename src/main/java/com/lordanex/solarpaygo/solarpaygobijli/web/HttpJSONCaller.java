/*
 * Posts a JSON object body to a full URL on a Volley queue that this class creates in init, and
 * hands the JSON reply to caller-supplied listeners. One overload forwards the reply and errors
 * untouched. The other first stores the reply through DataParser under a given type. Both use a
 * 30-second timeout with one retry. init must run before either overload, or no request is sent.
 */
package com.lordanex.solarpaygo.solarpaygobijli.web;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lordanex.solarpaygo.solarpaygobijli.parser.DataParser;

import org.json.JSONObject;

public class HttpJSONCaller {
    RequestQueue requestQueue;
    /**
     * Created lazily on the first getInstance call.
     */
    private static HttpJSONCaller ourInstance;
    DataParser dataParser;

    public static HttpJSONCaller getInstance() {
        if (ourInstance == null) {
            ourInstance = new HttpJSONCaller();

        }
        return ourInstance;
    }

    public synchronized void init(Context context) {
        // Creates this class's own queue, separate from AppController's. Calling init again
        // replaces both the queue and the parser.
        requestQueue = Volley.newRequestQueue(context);
        dataParser = new DataParser(context);
    }


    /******************************************************************************************************************
     *                                              Json Object Request
     ******************************************************************************************************************/

    public void HttpJSONCaller(String URL, JSONObject jsonObject,
                               final Response.Listener responseListener,
                               final Response.ErrorListener errorListener){

        // Prints the outgoing body before the request is built.
        System.out.print(jsonObject);
        try {
            JsonObjectRequest jobReq = new JsonObjectRequest
                    (Request.Method.POST, URL, jsonObject,
                            new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    responseListener.onResponse(response);
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            errorListener.onErrorResponse(error);
                        }
                    });

            int socketTimeout = 30000;//30 seconds
            // Volley's DefaultRetryPolicy adds timeout times the multiplier after each failure. So
            // 30000 + 30000 × 1.0 gives 60000 ms for the single retry.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
            jobReq.setRetryPolicy(policy);
            // If init was never called, requestQueue is null and this line throws. The catch below
            // prints the error, no request is sent, and neither listener is called.
            requestQueue.add(jobReq);
        } catch (Exception e) {e.printStackTrace();
        }
    }

    /**
     * The type is only the DataParser key here and, unlike in HttpCaller.AsyTask, is not appended
     * to the URL.
     */
    public void HttpJSONCaller(String URL, final JSONObject jsonObject, final String type,
                               final Response.Listener responseListener,
                               final Response.ErrorListener errorListener){

        try {
            JsonObjectRequest jobReq = new JsonObjectRequest
                    (Request.Method.POST, URL, jsonObject,
                            new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    // The reply is stored before the caller's listener runs.
                                    // Unlike AsyTask, an empty object is both stored and
                                    // forwarded.
                                    dataParser.setInfoIntoPref(response, type);
                                    responseListener.onResponse(response);
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            errorListener.onErrorResponse(error);

                        }
                    });

            int socketTimeout = 30000;//30 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
            jobReq.setRetryPolicy(policy);
            requestQueue.add(jobReq);
        } catch (Exception e) {e.printStackTrace();
        }
    }
}
