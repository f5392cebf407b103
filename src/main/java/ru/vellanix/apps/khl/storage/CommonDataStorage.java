/*
 * Process-wide holder for the latest CommonData with at most one change listener. setCommonData
 * stores the value first and then passes it to the listener, if one is set.
 */
package ru.vellanix.apps.khl.storage;

import ru.vellanix.apps.khl.model.CommonData;

@Deprecated
public enum CommonDataStorage {

    INSTANCE;

    public static CommonData getCachedCommonData() {
        return INSTANCE.mCommonData;
    }

    public static void setCommonData(CommonData commonData) {
        INSTANCE.mCommonData = commonData;
        // Reading the field once into a local means a concurrent setListener(null) cannot null it
        // between the check and the call.
        OnCommonDataChangeListener listener = INSTANCE.mListener;
        if (listener != null) {
            listener.onCommonDataChanged(commonData);
        }
    }

    public static void setListener(OnCommonDataChangeListener listener) {
        INSTANCE.mListener = listener;
    }

    private volatile CommonData mCommonData;
    private OnCommonDataChangeListener mListener;

    public interface OnCommonDataChangeListener {
        void onCommonDataChanged(CommonData commonData);
    }

}
