/*
 * Application subclass that exposes its instance through a static field set in onCreate and holds
 * the home page configuration.
 */
package com.elreza.intelligencecameralightapp;

import android.app.Application;

import com.elreza.intelligencecameralightapp.configure.entity.HomePageConfigure;

/**
 * 自定义application
 */
public class IntelCameraApplication extends Application {

    /**
     * Null until onCreate runs.
     */
    public static IntelCameraApplication mApplication;
    public HomePageConfigure mHomePageConfigure;
    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
    }

}
