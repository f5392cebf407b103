/*
 * Contract the binding view calls for user actions (sign-in, VK, continue, retry, field edits),
 * plus render for a VK login result. Once the presenter is added as an observer, the lifecycle
 * annotations deliver start, stop and destroy calls from the owning lifecycle.
 */
package ru.vellanix.apps.khl.screens.accountbinding.khl;

import ru.vellanix.apps.khl.helpers.vk.VkLoginEvent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface AccountBindingPresenter extends BasePresenter {

    void onSignInClick();

    void onVkClick();

    void onEmailChanged(String email);

    void onPhoneChanged(String phone);

    void onContinueClick();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void render(VkLoginEvent status);

    void onRetryClick();
}
