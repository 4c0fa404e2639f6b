package com.talnetor.note;

import android.app.Application;

import app.startup.AppInitializer;

import com.zenraria.comtool.utils.InitUtils;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // initSdks runs on every launch. The full init runs only when InitUtils allows it.
        AppInitializer.initSdks(this);

        //初始化
        if (InitUtils.isInitEnabled()) {
            AppInitializer.init(this);
        }
    }
}
