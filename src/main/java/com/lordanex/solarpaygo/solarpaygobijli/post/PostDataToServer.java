/*
 * Builds the body from the pairs, writes it with a fixed length, and reads the reply line by line.
 * The call blocks on network I/O, so callers must run it off the main thread.
 */
package com.lordanex.solarpaygo.solarpaygobijli.post;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends the pairs form-urlencoded by POST and returns the reply body, or null on any failure.
 */
public class PostDataToServer {

    public String post(String url, List<NameValuePair> pairs) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (NameValuePair pair : pairs) {
                // Pairs are joined with '&'; for example, name=a b and id=5 become name=a+b&id=5,
                // since URLEncoder turns spaces into '+'.
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                // A null value still sends the name with an empty value, as "name=".
                if (pair.getValue() != null) body.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            byte[] postData = body.toString().getBytes("UTF-8");

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // Fixed-length mode sends a Content-Length equal to the encoded byte count and streams
            // the body without buffering it.
            connection.setFixedLengthStreamingMode(postData.length);
            OutputStream out = connection.getOutputStream();
            out.write(postData);
            out.close();

            // Only 200 counts as success. Any other code, even 201, returns null without reading
            // the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder result = new StringBuilder();
            String line;
            // readLine drops line breaks, so a multi-line reply comes back joined into one line.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            reader.close();
            return result.toString();
        } catch (Exception e) {
            Log.e("PostDataToServer", e.toString());
            return null;
        } finally {
            // Runs on every path, including the early null return.
            if (connection != null) connection.disconnect();
        }
    }
}
