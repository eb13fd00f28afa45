package com.lordanex.solarpaygo.solarpaygobijli.ormlite;

import android.content.Context;

/**
 * Holds the one ORMLite helper that every DAO shares. init creates it on first use, and again
 * only if the application context changed (a new process or test run).
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    private final Context context;
    private DatabaseHelper helper;

    public static void init(Context ctx) {
        if (instance == null || instance.context != ctx.getApplicationContext()) {
            instance = new DatabaseManager(ctx.getApplicationContext());
        }
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    private DatabaseManager(Context ctx) {
        context = ctx;
        helper = new DatabaseHelper(ctx);
    }

    public DatabaseHelper getHelper() {
        return helper;
    }
}
