/*
 * Launch parameters for the social-auth screen. They hold one integer action, written to and read
 * from a Bundle under a key built from the class tag.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.socialauth;

import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lombok.Data;
import lombok.EqualsAndHashCode;
import ru.vellanix.apps.khl.screens.mvp.BaseParams;
import ru.vellanix.apps.khl.utils.Utils;

@Data
@EqualsAndHashCode(callSuper = true)
class SocialAuthParameters extends BaseParams {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = false, value = {
            ACTION_LOGIN_VIA_VK,
            ACTION_REGISTER_VIA_VK
    })
    public @interface Action {
    }

    /**
     * The two action values are 0 and 3; any other number that reaches the component's getAction
     * throws.
     */
    public static final int ACTION_LOGIN_VIA_VK = 0;
    public static final int ACTION_REGISTER_VIA_VK = 3;

    private static final String TAG = Utils.tag(SocialAuthParameters.class);
    private static final String ACTION = TAG + ".action";

    private final int mAction;

    public SocialAuthParameters(int action) {
        mAction = action;
    }

    public int getAction() {
        return mAction;
    }

    @Override
    public void toBundle(@NonNull final Bundle bundle) {
        bundle.putInt(ACTION, mAction);
    }

    @NonNull
    public static SocialAuthParameters from(@NonNull Bundle bundle) {
        // getInt returns 0 when the key is missing, so a bundle without the action reads as
        // ACTION_LOGIN_VIA_VK.
        int action = bundle.getInt(ACTION);
        return new SocialAuthParameters(action);
    }

}
