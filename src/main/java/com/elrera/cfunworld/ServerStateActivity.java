/*
 * Shows only the no-server layout, with empty initView and initData, so the screen has no
 * behaviour beyond that layout.
 */
package com.elrera.cfunworld;

import com.elrera.cfunworld.base.BaseActivity;

public class ServerStateActivity extends BaseActivity {

    @Override
    protected int setContentView() {
        return R.layout.custom_empty_no_server;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
