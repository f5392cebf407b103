/*
 * Android fragment that acts as both billing view and billing controller: it forwards store
 * queries, purchases and transaction records to the billing model built in onCreate, and turns
 * presenter calls into helper dialogs posted to the activity's decor view. A BehaviorRelay fed
 * from onStart and onStop gives the billing component a Single of the first started activity.
 * Payment and confirmation screens go through two activity-result launchers whose results go to
 * the presenter. Those launchers are created only once a presenter is set, and are released on
 * detach or destroy. Dialog buttons and cancel actions call back into the presenter, and report
 * buttons open settings.
 */
package ru.vellanix.apps.khl.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

import navigation.Routers;

import ru.vellanix.apps.khl.model.TransactionType;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.mirerix.khl.R;

import payments.ConfirmationIntentFactory;
import payments.ConfirmationParameters;
import payments.TokenizeIntentFactory;
import rx.Single;
import rx.Completable;
import com.jakewharton.rxrelay.BehaviorRelay;

public final class PurchaseFragment extends Fragment implements BillingView, BillingController {

    // Pushed while the fragment is stopped so observers see no attached activity.
    private static final Activity NO_ACTIVITY = new Activity();

    /**
     * Raw relay holding the latest lifecycle value; as a BehaviorRelay it replays that value to
     * each new subscriber, so observeActivity works even when subscribed after onStart.
     */
    private final BehaviorRelay activityStateSubject = BehaviorRelay.create();

    /**
     * Taken from the component in onCreate; every delegating method below assumes onCreate has
     * already run.
     */
    private BillingModelApi billingDelegate;
    /**
     * Set only through setPresenter or attachPresenter; launcher registration and every dialog
     * callback need it non-null.
     */
    private BillingPresenterApi presenter;
    /**
     * Result of the tokenize screen goes to presenter.onPurchaseSelected.
     */
    private ActivityResultLauncher<PaymentParameters> paymentLauncher;
    /**
     * Result of the confirmation screen goes to presenter.onProductSelected.
     */
    private ActivityResultLauncher<ConfirmationParameters> billingLauncher;

    public PurchaseFragment() {
        // A retained instance keeps this object and its fields across configuration changes while
        // attach and detach still run, which is why launchers are registered again in onAttach.
        setRetainInstance(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // 110 is the request code given to BillingDeviceIdHelperDialogFragment in
        // showDeviceIdHelper, so that dialog's result only hides progress; other codes get the
        // default handling.
        if (requestCode == 110) {
            billingDelegate.hideProgress();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // After onDetach has released the launchers, this recreates them on the retained instance,
        // but only if a presenter is already set.
        registerLaunchers();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The component receives this fragment as both view and controller, plus
        // observeActivity(), whose Single completes once onStart pushes a real activity.
        BillingComponent component = BillingComponent.create(getActivity(), getSavedStateRegistry(), this, observeActivity());
        billingDelegate = component.getModel();
        LifecycleUtils.addObservers(this, component.getPresenter(), component.getModel());
        // Repeats the onAttach attempt; it does nothing for launchers that already exist or while
        // the presenter is still null.
        registerLaunchers();
    }

    @Override
    public void onDestroy() {
        // Both onDestroy and onDetach release, and releaseLaunchers nulls the fields, so whichever
        // runs second does nothing.
        releaseLaunchers();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        releaseLaunchers();
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Publishes the started activity so a pending observeActivity subscriber can complete.
        activityStateSubject.call(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Swaps in the sentinel, so a subscription made while stopped waits for the next onStart
        // instead of getting a stale activity.
        activityStateSubject.call(NO_ACTIVITY);
    }

    @Override
    @UiThread
    public void setPurchaseMode(PurchaseMode purchaseMode) {
        int statusMessage;
        // PURSCHASE shows the completion text and UNSPECIFIED a wait message; any other mode
        // throws AssertionFailure before anything is posted.
        switch (purchaseMode) {
            case PURSCHASE:
                statusMessage = R.string.purchase_completion;
                break;
            case UNSPECIFIED:
                statusMessage = R.string.please_wait;
                break;
            default:
                throw new AssertionFailure();
        }
        // The chosen id is captured and later shown as a non-cancelable status dialog.
        runOnUiThread(() -> showStatusMessage(statusMessage));
    }

    @Override
    @UiThread
    public void setEmail(String support) {
        // The string passed in becomes the title of the subscription-upgrade error dialog, whose
        // retry button calls presenter.onSubscribeClick.
        runOnUiThread(() -> showSubscriptionUpgradeError(support));
    }

    @Override
    @NonNull
    public Completable consumeTransaction(int productTypeOrdinal) {
        return billingDelegate.consumeTransaction(productTypeOrdinal);
    }

    @Override
    public void hideKeyboard() {
        // Posts the network error dialog; no keyboard is touched here.
        runOnUiThread(() -> showNetworkErrorDialog());
    }

    @Override
    @NonNull
    public Single observeSkuDetails() {
        return billingDelegate.observeSkuDetails();
    }

    @Override
    public void dispose() {
        billingDelegate.dispose();
    }

    @Override
    @UiThread
    public void showSuccess() {
        // Posts the fatal error dialog, whose only button opens the report path.
        runOnUiThread(() -> showFatalErrorDialog());
    }

    @Override
    public void showAlert(String title, String text) {
        // Shown as a non-cancelable upgrade-style dialog whose OK button calls
        // presenter.onBackPressed.
        runOnUiThread(() -> showOkDialog(title, text));
    }

    @Override
    public void recordTransaction(TransactionType transactionType, Integer productType,
                                  String subcriptionEndDate, Integer autoProlong) {
        billingDelegate.recordTransaction(transactionType, productType, subcriptionEndDate, autoProlong);
    }

    @Override
    @UiThread
    public void showConfirmation(String title, String subtitle, boolean replaceDateButtonVisible) {
        int btn2TextId;
        // Method references evaluate presenter right here, so it must be non-null when this method
        // runs, not only when a button is tapped.
        Runnable btn1Action = presenter::onPlanChanged;
        Runnable btn2Action;
        // With the date button visible, button 2 reads change date and calls onBuyClick; otherwise
        // it reads save club and calls onViewDetached.
        if (replaceDateButtonVisible) {
            btn2Action = presenter::onBuyClick;
            btn2TextId = R.string.subscription_upgrade_change_date;
        } else {
            btn2Action = presenter::onViewDetached;
            btn2TextId = R.string.subscription_upgrade_save_club;
        }
        runOnUiThread(() -> showUpgradeDialog(title, subtitle, btn1Action, btn2TextId, btn2Action));
    }

    @Override
    @MainThread
    public void launchPurchase(SkuDetails skuDetails, Integer productType, Integer periodUnitId) {
        billingDelegate.launchPurchase(skuDetails, productType, periodUnitId);
    }

    public void setPresenter(BillingPresenterApi presenter) {
        this.presenter = presenter;
    }

    @Override
    @UiThread
    public void showLoading() {
        // Posts the subscriptions-not-supported dialog.
        runOnUiThread(() -> showSubscriptionNotSupportedDialog());
    }

    @Override
    public void setProgressVisible(boolean progressVisible) {
        // true always shows the device-id helper; false leaves the decision to showIfNeeded. Both
        // use request code 110.
        runOnUiThread(() -> showDeviceIdHelper(progressVisible));
    }

    @Override
    public void closeScreen() {
        // Posts the item-not-available dialog; the screen itself stays open.
        runOnUiThread(() -> showItemNotAvailableDialog());
    }

    @Override
    @UiThread
    public void showStatus(ConfirmationParameters confirmationParameters) {
        // Called directly, not posted. billingLauncher is null until registerLaunchers has run
        // with a presenter, and again after a release.
        billingLauncher.launch(confirmationParameters);
    }

    @NonNull
    @Override
    public Single observeResults() {
        return billingDelegate.observeResults();
    }

    @Override
    public void showPlans() {
        // Posts the incomplete-purchase dialog with retry and report buttons.
        runOnUiThread(() -> showIncompletePurchaseDialog());
    }

    @Override
    public void attachPresenter(Object o) {
        // The cast throws ClassCastException for any other type. Setting the presenter does not
        // register launchers; that waits for the next onAttach or onCreate.
        setPresenter((BillingPresenterApi) o);

    }

    @Override
    @UiThread
    public void showPaymentSheet() {
        // Dismisses both kinds of dialog this fragment can show.
        runOnUiThread(() -> resetDialogs());
    }

    @Override
    public void showErrorScreen() {
        // Posts the billing-not-supported dialog.
        runOnUiThread(() -> showDeviceNotSupportedDialog());
    }

    @Override
    public void setSelectedPeriod(Integer selectedPeriod) {
        billingDelegate.setSelectedPeriod(selectedPeriod);
    }

    @Override
    @UiThread
    public void startPayment(PaymentParameters parameters) {
        // Same precondition as showStatus: paymentLauncher must already be registered.
        paymentLauncher.launch(parameters);

    }

    @Override
    public boolean isProductOwned(String sku) {
        return billingDelegate.isProductOwned(sku);
    }

    @Override
    @NonNull
    public Single queryProducts(List skus) {
        return billingDelegate.queryProducts(skus);
    }

    @Override
    @UiThread
    public void showPriceText(String text) {
        // The text becomes a cancelable error dialog with report and OK buttons.
        runOnUiThread(() -> showErrorMessage(text));
    }

    private static Boolean isAttached(Activity activity) {
        // Identity comparison: only the sentinel instance counts as detached, so even a null value
        // passes.
        return activity != NO_ACTIVITY;
    }

    @NonNull
    private Single observeActivity() {
        // Keeps the first non-sentinel value. Subscribing after onStart emits at once, and
        // subscribing while stopped waits for the next start. The Single then completes and never
        // reports later activities.
        return activityStateSubject
                .filter(activity -> isAttached((Activity) activity))
                .first()
                .toSingle();
    }

    private void dismissDialogAndContinue() {
        // This is the shared continue path for several dialogs: close the helper dialog, then
        // retry.
        IABHelperDialogFragment.dismissDialog(this);
        presenter.onRetry();
    }

    private void resetDialogs() {
        IABHelperDialogFragment.dismissDialog(PurchaseFragment.this);
        SubscriptionUpgradeDialogFragment.dismissDialog(PurchaseFragment.this);
    }

    @UiThread
    private void showDeviceNotSupportedDialog() {
        // The continue button and cancelling both end in presenter.onRetry; continue also
        // dismisses the dialog first.
        IABHelperDialogFragment.Builder.forLayout(1)
                .setTextResId(R.string.purchase_device_not_support_billing)
                .setPositiveButton(R.string.purchase_continue, this::dismissDialogAndContinue)
                .setCancelAction(presenter::onRetry)
                .setCancelable(true)
                .show(PurchaseFragment.this);
    }

    @UiThread
    private void showDeviceIdHelper(boolean progress) {
        if (progress) {
            // Uses 110 so that onActivityResult recognises this dialog's result.
            BillingDeviceIdHelperDialogFragment.show(PurchaseFragment.this, 110);
        } else {
            BillingDeviceIdHelperDialogFragment.showIfNeeded(getContext(), PurchaseFragment.this, 110);
        }
    }

    @UiThread
    private void showIncompletePurchaseDialog() {
        final Runnable btn1Action = this::retryPurchase;
        final Runnable btn3Action = this::onReportIncompletePurchase;
        // Closes any upgrade dialog first so only this helper dialog stays visible; the other
        // helper dialogs do the same.
        SubscriptionUpgradeDialogFragment.dismissDialog(PurchaseFragment.this);
        IABHelperDialogFragment.Builder.forLayout(1)
                .setTextResId(R.string.purchase_incomplete_purchase)
                .setCancelable(true)
                .setCancelAction(presenter::onRetry)
                .setNegativeButton(R.string.purchase_retry, btn1Action)
                .setPositiveButton(R.string.purchase_report, btn3Action)
                .show(PurchaseFragment.this);
    }

    private void retryPurchase() {
        // Tells the presenter the payment was cancelled and then takes the dismiss-and-retry path,
        // so onPaymentCancelled always precedes onRetry.
        presenter.onPaymentCancelled();
        dismissDialogAndContinue();
    }

    private void onReportIncompletePurchase() {
        sendReport();
    }

    @UiThread
    private void showItemNotAvailableDialog() {
        final Runnable btn3Action = this::onReportItemUnavailable;
        SubscriptionUpgradeDialogFragment.dismissDialog(PurchaseFragment.this);
        IABHelperDialogFragment.Builder.forLayout(1)
                .setTextResId(R.string.purchase_item_not_available)
                .setCancelable(true)
                .setCancelAction(presenter::onRetry)
                .setPositiveButton(R.string.purchase_report, btn3Action)
                .show(PurchaseFragment.this);
    }

    private void onReportItemUnavailable() {
        sendReport();
    }

    @UiThread
    private void showStatusMessage(int messageId) {
        SubscriptionUpgradeDialogFragment.dismissDialog(PurchaseFragment.this);
        // Non-cancelable and without buttons, so it stays until code such as resetDialogs or
        // another dialog method dismisses it.
        IABHelperDialogFragment.Builder.forLayout(0)
                .setTextResId(messageId)
                .setCancelable(false)
                .show(PurchaseFragment.this);
    }

    @UiThread
    private void showErrorMessage(String text) {
        final Runnable btn2Action = this::onReportSubscriptionError;
        final Runnable btn3Action = this::dismissDialogAndContinue;
        SubscriptionUpgradeDialogFragment.dismissDialog(PurchaseFragment.this);
        IABHelperDialogFragment.Builder.forLayout(1)
                .setText(text)
                .setCancelable(true)
                .setCancelAction(presenter::onRetry)
                .setNeutralButton(R.string.purchase_report, btn2Action)
                .setPositiveButton(R.string.purchase_ok, btn3Action)
                .show(PurchaseFragment.this);
    }

    private void onReportSubscriptionError() {
        sendReport();
    }

    @UiThread
    private void showFatalErrorDialog() {
        final Runnable btn1Action = this::onReportFatalError;
        SubscriptionUpgradeDialogFragment.dismissDialog(PurchaseFragment.this);
        IABHelperDialogFragment.Builder.forLayout(1)
                .setTextResId(R.string.purchase_fatal_error)
                .setCancelable(true)
                .setCancelAction(presenter::onRetry)
                .setPositiveButton(R.string.purchase_report, btn1Action)
                .show(PurchaseFragment.this);
    }

    private void onReportFatalError() {
        sendReport();
    }

    @UiThread
    private void showNetworkErrorDialog() {
        SubscriptionUpgradeDialogFragment.dismissDialog(PurchaseFragment.this);
        IABHelperDialogFragment.Builder.forLayout(1)
                .setTextResId(R.string.purchase_network_error)
                .setCancelable(true)
                .setPositiveButton(R.string.purchase_ok, this::dismissDialogAndContinue)
                .setCancelAction(presenter::onRetry)
                .show(PurchaseFragment.this);
    }

    @UiThread
    private void showSubscriptionNotSupportedDialog() {
        IABHelperDialogFragment.Builder.forLayout(1)
                .setTextResId(R.string.purchase_device_not_support_subs)
                .setPositiveButton(R.string.purchase_continue, this::dismissDialogAndContinue)
                .setCancelAction(presenter::onRetry)
                .setCancelable(true)
                .show(PurchaseFragment.this);
    }

    @UiThread
    private void showUpgradeDialog(String title, String subtitle, Runnable btn1Action,
                                   int btn2TextId, Runnable btn2Action) {
        // Upgrade dialogs close the helper dialog first. Here title is passed to setText and
        // subtitle to setTitle.
        IABHelperDialogFragment.dismissDialog(PurchaseFragment.this);
        new SubscriptionUpgradeDialogFragment.Builder()
                .setCancelable(false)
                .setText(title)
                .setTitle(subtitle)
                .setButton1(R.string.subscription_upgrade_change_club, btn1Action)
                .setButton2(btn2TextId, btn2Action)
                .show(PurchaseFragment.this);
    }

    @UiThread
    private void showSubscriptionUpgradeError(String supportEmail) {
        IABHelperDialogFragment.dismissDialog(PurchaseFragment.this);
        new SubscriptionUpgradeDialogFragment.Builder()
                .setCancelable(false)
                .setText(getString(R.string.subscription_upgrade_error_title))
                .setTitle(supportEmail)
                .setButton1(R.string.error_button_retry, presenter::onSubscribeClick)
                .show(PurchaseFragment.this);
    }

    @UiThread
    private void showOkDialog(String title, String subtitle) {
        IABHelperDialogFragment.dismissDialog(PurchaseFragment.this);
        new SubscriptionUpgradeDialogFragment.Builder()
                .setCancelable(false)
                .setText(title)
                .setTitle(subtitle)
                .setButton1(R.string.ok_uppercase, presenter::onBackPressed)
                .show(PurchaseFragment.this);
    }

    private void runOnUiThread(final Runnable r) {
        // View.post queues the runnable on the main thread to run after current work, even when
        // called from that thread. getActivity() must be non-null at call time.
        getActivity().getWindow().getDecorView().post(r);
    }

    private void registerLaunchers() {
        // Skipped while presenter is null, because the result callbacks are presenter method
        // references; an existing launcher is kept, so repeated calls register nothing twice.
        if (paymentLauncher == null && presenter != null) {
            paymentLauncher = registerForActivityResult(
                    new TokenizeIntentFactory(),
                    presenter::onPurchaseSelected);
        }
        if (billingLauncher == null && presenter != null) {
            billingLauncher = registerForActivityResult(
                    new ConfirmationIntentFactory(),
                    presenter::onProductSelected);
        }
    }

    private void sendReport() {
        // Every report button ends here, opening settings through the navigator for the current
        // activity.
        Routers.createNavigator(getActivity()).openSettings();
    }

    private void releaseLaunchers() {
        if (paymentLauncher != null) {
            // Unregisters the launcher and nulls the field, so the next attach registers a fresh
            // launcher and a repeated release does nothing.
            paymentLauncher.unregister();
            paymentLauncher = null;
        }
        if (billingLauncher != null) {
            billingLauncher.unregister();
            billingLauncher = null;
        }
    }
}
