/*
 * Serves as the process-wide Volley hub. onCreate publishes the instance through getInstance, and
 * callers reach the request queue and the image loader through it; both are created on first use.
 */
package com.lordanex.solarpaygo.solarpaygobijli.app;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lordanex.solarpaygo.solarpaygobijli.activity.AddValues;
import com.lordanex.solarpaygo.solarpaygobijli.web.HttpJSONCaller;

/**
 * The application class: AddValues.onCreate binds HttpCaller, this one holds the app-wide Volley
 * queue that HttpCaller posts to and binds HttpJSONCaller.
 */
public class AppController extends AddValues {

    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        HttpJSONCaller.getInstance().init(this);
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built from the application context, so the queue is not tied to any screen; later
            // calls reuse it.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // LruCache's default size counts entries, so at most 20 bitmaps stay cached by URL and
            // the least recently used one is evicted first.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    /**
     * Every request goes to the one shared queue, which is created first if needed.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
