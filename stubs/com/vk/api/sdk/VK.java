// Stand-in for the VK SDK's entry point com.vk.api.sdk.VK (the VK SDK is not served by any registry
// here). Sign-in ends cancelled: login() opens the stand-in VKWebViewAuthActivity, which finishes at
// once as cancelled, and onActivityResult turns that result into onLoginFailed(AUTH_CANCELED). With
// no session, API calls run through a VKApiManager that answers them as unauthorised.
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.internal.ApiCommand;
import com.vk.api.sdk.ui.VKWebViewAuthActivity;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.vk.api.sdk.exceptions.VKApiException;

/**
 * Sign-in always ends cancelled here: login ignores the scopes, and onActivityResult reports
 * AUTH_CANCELED for request code 282 whatever the result, where the VK SDK reads the returned
 * token and calls onLogin on success.
 */
public final class VK {

    private static final int VK_AUTH_REQUEST_CODE = 282;
    private static final String API_VERSION = "5.131";

    private static final VKApiManager apiManager = new VKApiManager(new VKApiConfig(API_VERSION));
    private static final CopyOnWriteArrayList<VKTokenExpiredHandler> tokenExpiredHandlers = new CopyOnWriteArrayList<>();
    private static final Executor executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private VK() {
    }

    public static void addTokenExpiredHandler(VKTokenExpiredHandler handler) {
        tokenExpiredHandlers.add(handler);
    }

    public static void login(Activity activity, Collection<VKScope> scopes) {
        activity.startActivityForResult(new Intent(activity, VKWebViewAuthActivity.class), VK_AUTH_REQUEST_CODE);
    }

    public static void login(Activity activity) {
        login(activity, Collections.emptyList());
    }

    public static void logout() {
    }

    /**
     * Always false, unlike the VK SDK, which checks for a stored token.
     */
    public static boolean isLoggedIn() {
        return false;
    }

    public static int getAppId(Context context) {
        int id = context.getResources().getIdentifier("com_vk_sdk_AppId", "integer", context.getPackageName());
        return id == 0 ? 0 : context.getResources().getInteger(id);
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != VK_AUTH_REQUEST_CODE) {
            return false;
        }
        callback.onLoginFailed(VKAuthCallback.AUTH_CANCELED);
        return true;
    }

    public static <T> T executeSync(ApiCommand<T> command) throws InterruptedException, IOException, VKApiException {
        return command.execute(apiManager);
    }

    public static <T> void execute(ApiCommand<T> command, VKApiCallback<T> callback) {
        executor.execute(() -> {
            try {
                T result = command.execute(apiManager);
                mainHandler.post(() -> callback.success(result));
            } catch (Exception e) {
                mainHandler.post(() -> callback.fail(e));
            }
        });
    }
}
