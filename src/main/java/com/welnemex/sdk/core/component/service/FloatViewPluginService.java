/*
 * Bound service that owns a single FloatView: onCreate builds it, showFloat and hideFloat forward
 * to it, and destroyFloat tears it down, which onDestroy also does. Clients reach the service
 * through LocalBinder.getServiceObject, which returns the instance stored in onCreate. After
 * destroyFloat, showing and hiding do nothing because of the null checks.
 */
package com.welnemex.sdk.core.component.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.ui.floating.FloatView;
import com.welnemex.sdk.frame.proxy.BasePluginService;

/**
 * 悬浮窗服务类，主要功能为控制悬浮窗的显示和隐藏
 */
public class FloatViewPluginService extends BasePluginService {

    private static final String TAG = "FloatViewPluginService";

    /**
     * Set to this in onCreate, so before that LocalBinder returns null.
     */
    private FloatViewPluginService instance = null;
    private FloatView floatView = null;

    /**
     * 显示悬浮窗
     */
    public void showFloat() {
        BlackLog.showLogD(TAG,"showFloat called");
        if (floatView != null) {
            BlackLog.showLogD(TAG,"showFloat called1");
            floatView.show();
        }

    }

    /**
     * 隐藏悬浮窗
     */
    public void hideFloat(){
       if (floatView != null) {
           floatView.hide();
       }
    }

    /**
     * 销毁悬浮窗
     */
    public void destroyFloat(){
        if (floatView != null) {
            floatView.destroy();
        }
        // Cleared unconditionally, so repeated calls are harmless.
        floatView = null;
    }

    public class LocalBinder extends Binder {


        public FloatViewPluginService getServiceObject() {
            return instance;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder returns the same service object.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        BlackLog.showLogD(TAG,"onCreate called");
        super.onCreate();
        this.instance = this;
        floatView = new FloatView(that);
        BlackLog.showLogD(TAG,"onCreate end");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.destroyFloat();
    }
}
