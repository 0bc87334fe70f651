package com.edu.driver;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {
    private static Context mContext;

    private SharedPreferences _preferences;
    private static MyApplication _instance;
    private static Session session;

    private static String appToken;

    private static String  userId;

    public static String phone;

    public static Context getContext() {
        return mContext;
    }

    public static Session getSession() {
        return session;
    }

    public static String getAppToken() {
        return appToken;
    }

    public static void setAppToken(String token) {
        appToken = token;
    }

    public static String getUserId_2() {
        return userId;
    }

    public static void setUserId(String appRota) {
        userId = appRota;
    }


    public static MyApplication get()
    {
        return _instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        session = new Session();
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);

        _instance = this;
        _preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

}
