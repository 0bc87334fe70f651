/*
 * Empty subclass; all its behaviour comes from the SDK's WeChat callback activity.
 */
package com.edu.driver.ui.activity;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXCallback extends WXCallbackActivity {

}
