package com.elrera.cfunworld.im.ui;

import android.app.Activity;

/**
 * 聊天模块页面的基类（普通 Activity，页面自行在 onCreate 中设置布局）
 */
public class BaseActivity extends Activity {
}
