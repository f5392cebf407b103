/*
 * Calls the presenter makes: advance setup, or show content, loading or an error.
 */
package ru.vellanix.apps.khl.screens.start.privacypolicy;

import mvp.MvpView;

public interface PrivacyPolicyView extends MvpView {

    void registerInSetup();

    void showContent();

    void showLoading();

    void showError(String errorMessage);
}
