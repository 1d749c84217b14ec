package com.welnemex.sdk.frame;

import android.content.Context;
import android.graphics.Bitmap;

import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * What the SDK's own parts, such as its plugin activities, ask of the SDK that hosts them.
 */
public interface ISDK {

    interface Callback<T> {
        void onSuccess(T data);

        void onError(ErrorInfo error);

        void onCancel();
    }

    /**
     * The splash when the app names no background resource; null for none.
     */
    Bitmap makeSplashBitmap(Context context);

    /**
     * The splash shown while permissions are still missing; null for none.
     */
    Bitmap makeSplashPermissionTipsBitmap(Context context);
}
