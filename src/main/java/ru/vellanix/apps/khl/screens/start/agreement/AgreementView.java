/*
 * Agreement view contract: MvpView plus registerWithActivity, which the presenter calls on skip.
 */
package ru.vellanix.apps.khl.screens.start.agreement;

import mvp.MvpView;

public interface AgreementView extends MvpView {
    void registerWithActivity();
}
