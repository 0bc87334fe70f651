/*
 * Application subclass that holds process-wide static state: the Context, a Session, an app token,
 * a user id and a phone. onCreate first sets the context and a new Session. It then sets up the
 * global image loader so that every network image address passes through HttpUtil.serverUrl, and
 * finally records the instance and the default preferences. Every static here is null until
 * onCreate runs or a setter is called.
 */
package com.edu.driver;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.edu.driver.util.HttpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

public class MyApplication extends Application {
    private static Context mContext;

    private SharedPreferences _preferences;
    private static MyApplication _instance;
    private static Session session;

    private static String appToken;

    private static String  userId;

    /**
     * Public, mutable and with no accessor, so any class can read or overwrite it at any time.
     */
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

    public static void setUserId(String id) {
        userId = id;
    }


    /**
     * Returns the instance stored near the end of onCreate, and null before then.
     */
    public static MyApplication get()
    {
        return _instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        session = new Session();
        // 图片下载的地址也按server.url替换
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).imageDownloader(new BaseImageDownloader(this) {
            @Override
            protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                return super.getStreamFromNetwork(HttpUtil.serverUrl(imageUri), extra);
            }
        }).build();
        // Must run before any image is displayed. A later init on the same singleton keeps the
        // first configuration.
        ImageLoader.getInstance().init(config);

        _instance = this;
        _preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

}
