package com.unlock;

/**
 * What the game hands to UnlockSDK to hear back from it.
 */
public interface UnlockInterface {

    interface Callback<T> {
        void onSuccess(T result);

        void onFail(int error_state, String error_msg);

        void onCancel();
    }

    interface AdsListener {
        void onAdsStart();

        void onAdsReady(boolean isReady);

        void onAdsFinish(boolean show);

        void onAdsError();
    }
}
