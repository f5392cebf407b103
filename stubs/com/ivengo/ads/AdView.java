// Stand-in for the Ivengo ads SDK's com.ivengo.ads.AdView banner view (the SDK is not served by any
// registry here). No ad is ever shown: each request ends with onAdViewFailWithError on the main thread.
package com.ivengo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdType mAdType;
    private AdViewListener mListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdType(AdType adType) {
        mAdType = adType;
    }

    public void setAdViewListener(AdViewListener listener) {
        mListener = listener;
    }

    public void loadRequest(Request request) {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onAdViewFailWithError(this, Error.NO_AD);
            }
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
