/*
 * Application subclass that opens the database when the process starts and keeps the application
 * context in a static field for code that has none of its own. getContext returns null until
 * onCreate has run.
 */
package com.solrorio.date.calculator.boostrap;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.solrorio.date.calculator.database.Database;

public class ApplicationBootstrap extends Application {
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        showInfoLog("onCreate");
        mContext = getApplicationContext();
        databaseInitialization();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        showInfoLog("onLowMemory");
    }

    private void showInfoLog(String message) {
        Log.i("WishCard", "ApplicationBootstrap" + message);
    }


    private void databaseInitialization() {
        showInfoLog("databaseInitialization");
        try {
            /* Database Initialization */
            Database.mITDatabase.open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Context getContext() {
        return mContext;
    }
}
