/*
 * Declares the three roles of the logout and profile screen. The model exposes common-data
 * notifications, whether a device id exists, and a profile deletion whose status is observed
 * separately from the call that starts it. The presenter receives user actions, and the view
 * renders progress, errors, profile data and deletion prompts. Model extends LifecycleObserver, so
 * it can be registered with an Android lifecycle.
 */
package ru.vellanix.apps.khl.screens.auth.logout;

import androidx.lifecycle.LifecycleObserver;

import ru.vellanix.apps.khl.model.ActionStatus;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.model.DataNotification;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;
import rx.Single;

interface AuthLogoutContract {

    interface Model extends LifecycleObserver {

        String getName(Customer customer);

        int getAccountBindingVariant(String platformId, Customer availableCustomer);

        Observable<DataNotification<CommonData>> commonDataNotification();

        Single<Boolean> hasDeviceId();

        /**
         * deleteProfile returns nothing, so its outcome can only be read from deleteProfileStatus;
         * resetDeleteProfileStatus acts on that same status stream.
         */
        void deleteProfile();

        Observable<ActionStatus> deleteProfileStatus();

        void resetDeleteProfileStatus();

        void forceUpdateCommonData();
    }

    interface Presenter extends BasePresenter {

        void onErrorButtonClick();

        void onLogoutClick();

        void onEditProfileClick();

        void onBindClick();

        void onDeviceIdAssigned();

        void onResolveDeviceIdClick();

        void onDeleteProfileClick();

        void onProfileDeleteConfirmed();

        void onForceDeleteClick();
    }

    interface View extends BaseView<Presenter> {

        void showProgress();

        void showError(String message, boolean important);

        void setProfileInfo(String name, String phone);

        void logout();

        void setBindingVariant(int bindingVariant);

        void requestDeviceId();

        void showDeviceIdExplanation();

        void showProfileInfo();

        void showDeleteQuestion();

        void showProfileDeleted();
    }
}
