/*
 * Headless, retained fragment that carries out billing work for the hosting activity and shows its
 * purchase dialogs. Calls from the billing API are passed to the model built in onCreate, and view
 * callbacks from the presenter become dialogs posted to the activity's decor view. The activity
 * reaches the model as a Single built from a relay: onStart pushes the current activity and onStop
 * pushes a sentinel. Two Activity Result launchers run tokenization and confirmation; they are
 * registered once a presenter is attached, released on detach or destroy, and registered again on
 * the next attach.
 */
package ru.vellanix.apps.khl.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.SkuDetails;
import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.List;

import ru.vellanix.apps.khl.R;
import payments.ConfirmationParameters;
import payments.ConfirmationIntentFactory;
import payments.TokenizeIntentFactory;
import ru.vellanix.apps.khl.model.Transaction;
import ru.vellanix.apps.khl.model.TransactionType;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.utils.LifecycleHelper;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;

import rx.Completable;
import rx.Single;

public final class BillingFragment extends Fragment implements BillingView, BillingProvider {
    /**
     * Sentinel compared by identity in activitySource; it marks the stopped state so a stopped
     * activity is never handed to the model.
     */
    private static final Activity NO_ACTIVITY = new Activity();

    /**
     * Request code passed to the device id helper dialog; onActivityResult matches it to hide the
     * model's progress.
     */
    private static final int REQUEST_CODE_DEVICE_ID_PERMISSIONS = 110;

    private BillingModelApi mModel;
    private BillingPresenterApi mPresenter;
    /**
     * Keeps only the latest value pushed by onStart or onStop, so a later subscriber of
     * activitySource sees the current state at once.
     */
    private final BehaviorRelay<Activity> mActivityRelay = BehaviorRelay.create();

    @Nullable
    private ActivityResultLauncher<PaymentParameters> mTokenizationLauncher;
    @Nullable
    private ActivityResultLauncher<ConfirmationParameters> mConfirmationLauncher;

    public BillingFragment() {
        // The instance survives configuration changes, so onCreate is not repeated on re-attach;
        // that is why onAttach also tries to register the launchers.
        setRetainInstance(true);
    }


    @Override
    public Completable cancelSubscription(int subscriptionId) {
        return mModel.consumeTransaction(subscriptionId);
    }

    @Override
    public Single<List<SkuDetails>> getSkuDetails(List<String> skus) {
        return mModel.queryProducts(skus);
    }

    @Override
    public boolean isPaymentServiceSupported(String paymentService) {
        // Answers from the model's isProductOwned, called with the service string as the product.
        return mModel.isProductOwned(paymentService);
    }

    @Override
    public void purchase(SkuDetails sku, Integer clubId, Integer tariffId) {
        mModel.launchPurchase(sku, clubId, tariffId);
    }

    @Override
    public void purchase(TransactionType transactionType, @Nullable Integer btvTariffId, @Nullable String promoCode, @Nullable Integer fullBtvTariffId) {
        mModel.recordTransaction(transactionType, btvTariffId, promoCode, fullBtvTariffId);
    }

    @Override
    public void purchaseYandexPlus(Integer yandexPlusTariffId) {
        mModel.setSelectedPeriod(yandexPlusTariffId);
    }

    @Override
    public Single<List<TransactionType>> transactionTypes() {
        return mModel.observeSkuDetails();
    }

    @Override
    public Single<List<Transaction>> transactions() {
        return mModel.observeResults();
    }

    @Override
    public void updateBillingMessages() {
        // Only disposes the model; the next model call after this runs against a disposed model.
        mModel.dispose();
    }


    public BillingPresenterApi getPresenter() {
        return mPresenter;
    }

    @Override
    public void attachPresenter(Object presenter) {
        mPresenter = (BillingPresenterApi) presenter;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The component gets this fragment as the view and activitySource() as the activity
        // supplier; mPresenter is not set here but through attachPresenter.
        BillingComponent component = BillingComponent.create(getActivity(), getSavedStateRegistry(), this, activitySource());
        mModel = component.getModel();

        // Presenter and model follow this fragment's lifecycle from here on.
        LifecycleHelper.addObservers(this,
                component.getPresenter(),
                component.getModel());

        // Registration must happen before the fragment reaches STARTED, so it is attempted here
        // and again in onAttach; both calls do nothing unless a presenter is attached and the
        // launcher is still null.
        registerForActivityResultResultIfNeeded();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        registerForActivityResultResultIfNeeded();
    }

    @Override
    public void onStart() {
        super.onStart();
        mActivityRelay.call(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pushing the sentinel, not null, lets the filter in activitySource drop it; a subscriber
        // waiting at that point keeps waiting until the next onStart.
        mActivityRelay.call(NO_ACTIVITY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the device id dialog result is handled here, and its result code and data are
        // ignored; every other code goes to super so results the fragment framework routes still
        // arrive.
        if (requestCode == REQUEST_CODE_DEVICE_ID_PERMISSIONS) {
            mModel.hideProgress();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDetach() {
        // Releases the launchers on every detach, including configuration changes, where onDestroy
        // is skipped; the null checks make the second call from onDestroy do nothing.
        unregisterForActivityResult();
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        unregisterForActivityResult();
        super.onDestroy();
    }


    @Override
    public void showErrorScreen() {
        // Cancelling the dialog calls onRetry, and the positive button dismisses the dialog and
        // then calls onRetry as well.
        post(() -> IABHelperDialogFragment.Builder
                .layout(1)
                .message(R.string.purchase_device_not_support_billing)
                .positive(R.string.purchase_continue, this::dismissIABHelperDialogAndReport)
                .cancel(mPresenter::onRetry)
                .cancelable(true)
                .apply(this));
    }

    @Override
    public void showLoading() {
        post(() -> IABHelperDialogFragment.Builder
                .layout(1)
                .message(R.string.purchase_device_not_support_subs)
                .positive(R.string.purchase_continue, this::dismissIABHelperDialogAndReport)
                .cancel(mPresenter::onRetry)
                .cancelable(true)
                .apply(this));
    }

    @Override
    public void setPurchaseMode(PurchaseMode type) {
        int title;
        // Maps the mode to a message: PURSCHASE shows purchase_completion and UNSPECIFIED shows
        // please_wait; any other value throws before anything is posted.
        switch (type) {
            case PURSCHASE:
                title = R.string.purchase_completion;
                break;
            case UNSPECIFIED:
                title = R.string.please_wait;
                break;
            default:
                throw new Impossibru();
        }
        post(() -> {
            // Removes any subscription dialog first, so only one kind of dialog is on screen;
            // layout 0 with cancelable false keeps this progress dialog up until another call
            // replaces it.
            SubscriptionUpgradeDialogFragment.dismiss(this);
            IABHelperDialogFragment.Builder
                    .layout(0)
                    .message(title)
                    .cancelable(false)
                    .apply(this);
        });
    }

    @Override
    public void hideKeyboard() {
        post(() -> {
            SubscriptionUpgradeDialogFragment.dismiss(this);
            IABHelperDialogFragment.Builder
                    .layout(1)
                    .message(R.string.purchase_network_error)
                    .cancelable(true)
                    .positive(R.string.purchase_ok, this::dismissIABHelperDialogAndReport)
                    .cancel(mPresenter::onRetry)
                    .apply(this);
        });
    }

    @Override
    public void showSuccess() {
        post(() -> {
            SubscriptionUpgradeDialogFragment.dismiss(this);
            IABHelperDialogFragment.Builder
                    .layout(1)
                    .message(R.string.purchase_fatal_error)
                    .cancelable(true)
                    .cancel(mPresenter::onRetry)
                    .positive(R.string.purchase_report, this::sendMessageToSupport)
                    .apply(this);
        });
    }

    @Override
    public void showPlans() {
        post(() -> {
            // The retry button first reports a cancelled payment to the presenter, then dismisses
            // the dialog and calls onRetry.
            Runnable retry = () -> {
                mPresenter.onPaymentCancelled();
                dismissIABHelperDialogAndReport();
            };
            SubscriptionUpgradeDialogFragment.dismiss(this);
            IABHelperDialogFragment
                    .Builder.layout(1)
                    .message(R.string.purchase_incomplete_purchase)
                    .cancelable(true)
                    .cancel(mPresenter::onRetry)
                    .negative(R.string.purchase_retry, retry)
                    .positive(R.string.purchase_report, this::sendMessageToSupport)
                    .apply(this);
        });
    }

    @Override
    public void closeScreen() {
        post(() -> {
            SubscriptionUpgradeDialogFragment.dismiss(this);
            IABHelperDialogFragment.Builder
                    .layout(1)
                    .message(R.string.purchase_item_not_available)
                    .cancelable(true)
                    .cancel(mPresenter::onRetry)
                    .positive(R.string.purchase_report, this::sendMessageToSupport)
                    .apply(this);
        });
    }

    @Override
    public void showPriceText(String error) {
        post(() -> {
            SubscriptionUpgradeDialogFragment.dismiss(this);
            IABHelperDialogFragment
                    .Builder.layout(1)
                    .message(error)
                    .cancelable(true)
                    .cancel(mPresenter::onRetry)
                    .neutral(R.string.purchase_report, this::sendMessageToSupport)
                    .positive(R.string.purchase_ok, this::dismissIABHelperDialogAndReport)
                    .apply(this);
        });
    }

    @Override
    public void showConfirmation(String title, String message, boolean dateRequired) {
        // Button 1 always calls onPlanChanged; dateRequired picks button 2, for example true gives
        // change_date with onBuyClick and false gives save_club with onViewDetached.
        Runnable button1Handler = mPresenter::onPlanChanged;

        int button2TitleId;
        Runnable button2Handler;
        if (dateRequired) {
            button2Handler = mPresenter::onBuyClick;
            button2TitleId = R.string.subscription_upgrade_change_date;
        } else {
            button2Handler = mPresenter::onViewDetached;
            button2TitleId = R.string.subscription_upgrade_save_club;
        }

        post(() -> {
            // The helper dialog is dismissed so it does not stay on top of the non-cancelable
            // upgrade dialog.
            IABHelperDialogFragment.dismiss(this);
            new SubscriptionUpgradeDialogFragment.Builder()
                    .cancelable(false)
                    .title(title)
                    .text(message)
                    .button1(R.string.subscription_upgrade_change_club, button1Handler)
                    .button2(button2TitleId, button2Handler)
                    .apply(this);
        });
    }

    @Override
    public void showAlert(String title, String message) {
        post(() -> {
            IABHelperDialogFragment.dismiss(this);
            new SubscriptionUpgradeDialogFragment.Builder()
                    .cancelable(false)
                    .title(title)
                    .text(message)
                    .button1(R.string.ok_uppercase, mPresenter::onBackPressed)
                    .apply(this);
        });
    }

    @Override
    public void setEmail(String message) {
        post(() -> {
            IABHelperDialogFragment.dismiss(this);
            new SubscriptionUpgradeDialogFragment.Builder()
                    .cancelable(false)
                    .title(getString(R.string.subscription_upgrade_error_title))
                    .text(message)
                    .button1(R.string.error_button_retry, mPresenter::onSubscribeClick)
                    .apply(this);
        });
    }

    @Override
    public void startPayment(PaymentParameters parameters) {
        // Needs a launcher registered with an attached presenter beforehand; its result goes to
        // the presenter's onPurchaseSelected.
        mTokenizationLauncher.launch(parameters);
    }

    @Override
    public void showStatus(ConfirmationParameters parameters) {
        // Result of the confirmation screen is delivered to the presenter's onProductSelected.
        mConfirmationLauncher.launch(parameters);
    }

    @Override
    public void showPaymentSheet() {
        // Clears both dialog kinds without showing a new one.
        post(() -> {
            IABHelperDialogFragment.dismiss(this);
            SubscriptionUpgradeDialogFragment.dismiss(this);
        });
    }

    @Override
    public void setProgressVisible(boolean explicitRequest) {
        post(() -> {
            // An explicit request always shows the device id dialog; otherwise showIfNeeded
            // decides from the context whether to show it.
            if (explicitRequest) {
                BillingDeviceIdHelperDialogFragment.show(this, REQUEST_CODE_DEVICE_ID_PERMISSIONS);
            } else {
                BillingDeviceIdHelperDialogFragment.showIfNeeded(getContext(), this, REQUEST_CODE_DEVICE_ID_PERMISSIONS);
            }
        });
    }

    private void post(Runnable action) {
        // Queues the action on the UI thread's message queue, so callers on any thread can use it;
        // getActivity() must be non-null, so the fragment has to be attached.
        getActivity().getWindow().getDecorView().post(action);
    }

    private void dismissIABHelperDialogAndReport() {
        IABHelperDialogFragment.dismiss(this);
        // Dismissing alone is not enough: the presenter is told through onRetry so its flow can
        // continue.
        mPresenter.onRetry();
    }

    private void sendMessageToSupport() {
        Routers.getMainRouter(getActivity()).openFeedback();
    }

    private Single<Activity> activitySource() {
        // Emits the first real activity, current or future, then completes; a subscriber made
        // while stopped waits for the next onStart.
        return mActivityRelay
                .filter(x -> x != NO_ACTIVITY)
                .first()
                .toSingle();
    }

    private void registerForActivityResultResultIfNeeded() {
        // mPresenter is only set by attachPresenter, so without it nothing is registered and the
        // launchers stay null.
        if (mTokenizationLauncher == null && mPresenter != null) {
            mTokenizationLauncher = registerForActivityResult(new TokenizeIntentFactory(), mPresenter::onPurchaseSelected);
        }
        if (mConfirmationLauncher == null && mPresenter != null) {
            mConfirmationLauncher = registerForActivityResult(new ConfirmationIntentFactory(), mPresenter::onProductSelected);
        }
    }

    private void unregisterForActivityResult() {
        if (mTokenizationLauncher != null) {
            mTokenizationLauncher.unregister();
            mTokenizationLauncher = null;
        }
        if (mConfirmationLauncher != null) {
            mConfirmationLauncher.unregister();
            mConfirmationLauncher = null;
        }
    }
}
