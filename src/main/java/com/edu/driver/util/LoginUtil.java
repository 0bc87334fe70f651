/*
 * Logs a driver in and routes them afterwards. doLogin checks the network, hashes the password
 * with MD5Util, posts the credentials on a background thread, and hands UI work back to the
 * activity. On success it fills HttpUtil's session fields and MyApplication. It then either saves
 * the credentials, enables push and opens the goods-search screen, or shows a dialog leading to
 * RegisterDriverActivity. The context passed in must be an Activity.
 */
package com.edu.driver.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.edu.driver.Constants;
import com.edu.driver.MyApplication;
import com.edu.driver.model.LoginHeader;
import com.edu.driver.ui.activity.DriverSearcchGoodsActivity;
import com.edu.driver.ui.activity.RegisterDriverActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginUtil {


    /**
     * Read by showInfoDialog as the "Phone" extra; nothing in this class assigns it.
     */
    public static String userName ;

    public static void doLogin(final String phone,final String userpassword, final Context context){
        //没网络不登录
        if(!Snippet.isNetworkConnected(context)){
            ToastUtil.showToast(context, "网络有问题");
            return;
        }
        // The hash, not the plain password, is both sent and later stored by saveLoginInfo.
        final String password = MD5Util.convert(userpassword);
        // The cast runs on the caller's thread before the worker starts, so a non-Activity context
        // fails with ClassCastException before any request.
        final Activity activity = (Activity) context;
        new Thread(){
            public void run() {
                super.run();
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", phone);
                params.put("userpassword", password);
                params.put("os", Build.VERSION.RELEASE);
                params.put("deviceId", DeviceUtil.getDeviceId(context));
                params.put("deviceType", Constants.DEVICE_TYPE_ANDROID);
                params.put("vesion", String.valueOf(DeviceUtil.getPackageInfo(context).versionCode));
                try {
                    final LoginHeader result = new Gson().fromJson(HttpUtil.doPost("http://www.freight.example/app/driver/login.htm", params),
                            LoginHeader.class);
                    // Gson returns null for an empty body, which is the case handled here.
                    if (result == null) {
                        ToastUtil.showToast(context, "登录失败");
                        return;
                    }
                    // State "0" is checked before success, so it ends the login even if success is
                    // also true.
                    if ("0".equals(result.state)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "账号不存在或密码错误！", Toast.LENGTH_LONG).show();
                            }
                        });
                        return;
                    }
                    if (result.success) {
                        //获取appToken以及登录名
                        MobclickAgent.onEvent(context, "login");
                        // Set on the worker thread before the UI runnable is posted, so the
                        // session is in place before any dialog or screen uses it. The token is
                        // the content's toString(), which doGet and doPost then attach to every
                        // request.
                        HttpUtil.appRandCode = result.getContent().getAppRandCode();
                        HttpUtil.userId = result.getContent().getUserId();
                        MyApplication.get().phone = phone;
                        MyApplication.get().setAppToken(result.getContent().toString());
                        MyApplication.get().setUserId(result.getContent().getUserId());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Three outcomes depend on msg. The exact incomplete-profile text
                                // and any other non-null msg both show the dialog; only a null msg
                                // counts as approved and finishes the login.
                                if ("司机资料未完善".equals(result.msg)) {
                                    showInfoDialog(result.msg, activity);
                                } else if (result.msg == null) {// 审核通过
                                    //不需要提示语句，欢快的登录吧
                                    saveLoginInfo(context, phone, password);
                                    // Runs after saveLoginInfo and before finish, so the
                                    // goods-search screen is started while the login activity is
                                    // still alive.
                                    intYouMeng(context);
                                    activity.finish();
                                } else {
                                    showInfoDialog(result.msg, activity);
                                }
                            }
                        });
                    } else {
                        // 提示登录失败
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // msg comes straight from the reply and may be null.
                                ToastUtil.showToast(activity, result.msg);
                            }
                        });
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, "登录失败");
                } catch (HttpException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, "登录失败");
                }
            }

        }.start();
    }

    /**
     * Writes to the "Share" preferences: IsLogin and isAdopt as true, the phone, and the MD5 hash.
     * commit() writes synchronously, and doLogin calls this on the UI thread.
     */
    public static void saveLoginInfo(final Context context,String phone,String password) {
        SharedPreferences sharePreferences = context.getSharedPreferences("Share",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = sharePreferences.edit();
        localEditor.putBoolean("IsLogin", true);
        localEditor.putString("username", phone);
        localEditor.putString("password", password);
        localEditor.putBoolean("isAdopt", true);
        localEditor.commit();
    }

    /**
     * Builds a dialog that can't be cancelled by back or an outside touch, so the driver must pick
     * one of its two buttons. msg must be non-null because contains is called on it.
     */
    public static void showInfoDialog(String msg,final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("等待", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final String msgs = msg;
        // The button label and the IsUpdate extra both depend on whether msg contains "未完善". If it
        // does, IsUpdate is false; any other message sends true.
        builder.setNegativeButton(msg.contains("未完善")?"完善资料":"修改信息", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                Intent intent = new Intent();
                intent.setClass(activity, RegisterDriverActivity.class);
                //登录手机号
                intent.putExtra("Phone", userName);
                //通过信息传递判断是否需要更新，判断是否是审核未通过;
                if(msgs.contains("未完善")){
                    intent.putExtra("IsUpdate", false);
                }else{//未审核，需要更新
                    Log.d("Login", "未审核，需要更新");
                    intent.putExtra("IsUpdate", true);
                }
                activity.startActivity(intent);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    //友盟推送
    static void intYouMeng(final Context context) {
        // Enables push for this device and turns merging off, so every notification is shown
        // rather than replaced, then records a "login" analytics event.
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.enable();
        //如果不去除同一个app重复出现的通知会被覆盖，开启后每条都显示
        mPushAgent.setMergeNotificaiton(false);
        //推送开启，登陆数增加
        MobclickAgent.onEvent(context, "login");
        //进入找货界面
        Intent intent = new Intent();
        // Started from the activity passed down from doLogin, so no new-task flag is needed.
        intent.setClass(context, DriverSearcchGoodsActivity.class);
        context.startActivity(intent);

    }
}
