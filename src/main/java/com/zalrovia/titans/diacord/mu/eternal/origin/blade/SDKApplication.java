/*
 * Application class that runs the UnlockApplication setup, then starts the YvLoginInit voice-chat
 * library with an app id.
 */
package com.zalrovia.titans.diacord.mu.eternal.origin.blade;

import com.unlock.UnlockApplication;
import com.yunva.im.sdk.lib.YvLoginInit;

public class SDKApplication extends UnlockApplication {

    @Override
    public void onCreate() {

        super.onCreate();

        /** 实现游语聊功能 */
        YvLoginInit.initApplicationOnCreate(this, "YOUR_YUNVA_APP_ID");
    }

    @Override
    public boolean isSetActivityLifecycleCallbacks() {
        return false;
    }
}
