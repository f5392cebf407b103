/*
 * Checks whether the current customer can use Plus and pushes loading, error or idle ViewState
 * values to the attached relay. attach must run first, because checkPlus writes to that view.
 * attach also restores the pendingCheck flag that saveState writes, so resumeCheck reruns a check
 * interrupted by recreation. handleCustomer rejects, in this order, a missing customer, an unbound
 * account and absent Plus.
 */
package ru.vellanix.apps.khl.billing;

import android.os.Bundle;

import ru.vellanix.apps.khl.helpers.accountbinding.AccountBindingHelper;

import app.content.ContentSource;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.model.YandexPlusAvailability;
import rx.Subscription;
import com.jakewharton.rxrelay.BehaviorRelay;

final class PlusSubscriptionChecker {

    private final rx.android.DisposableBag disposables = new rx.android.DisposableBag();

    private final ContentSource profileRepository;

    private BehaviorRelay view;

    private boolean pendingCheck;

    public PlusSubscriptionChecker(final ContentSource profileRepository) {
        this.profileRepository = profileRepository;
    }

    public void attach(final BehaviorRelay view, final Bundle savedState) {
        this.view = view;
        // On first creation savedState is null. When the key is absent, the flag keeps its current
        // value.
        if (savedState != null) {
            pendingCheck = savedState.getBoolean("pendingcheck", pendingCheck);
        }
    }

    public void resumeCheck() {
        if (pendingCheck) {
            checkPlus();
        }
    }

    public void cancelPending() {
        // The flag is cleared only when no load is running, so a check still in flight is saved
        // and resumed.
        if (!disposables.isSubscribed()) {
            this.pendingCheck = false;
        }
    }

    public void onRetry(final Integer retryCount) {
        checkPlus();
    }

    public Bundle saveState() {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("pendingcheck", pendingCheck);
        return bundle;
    }

    private void checkPlus() {
        // Calls made while a load is subscribed are ignored, so repeated retries never run
        // parallel loads.
        if (disposables.isSubscribed()) {
            return;
        }
        this.pendingCheck = true;
        view.call(ViewState.loading());
        final Subscription disposable = profileRepository
                .load(false)
                .first()
                .observeOn(rx.android.SchedulerTransformers.mainScheduler())
                .subscribe(this::handleCustomer, this::onError);
        disposables.replace(disposable);
    }

    private void handleCustomer(final CommonData common) {
        final Customer actor = common.getCustomer();
        // A missing customer leaves pendingCheck true, so resumeCheck will try again.
        if (actor == null) {
            view.call(ViewState.error(new MissingCustomerException()));
            return;
        }
        pendingCheck = false;
        int bindingVariant = AccountBindingHelper.proposedBindingVariant(actor);
        // Variant 0 always fails. Variant 1 fails only when the customer hasn't been asked about
        // the account.
        if (bindingVariant == 1 && !actor.isAskedKhlAccount() ||
                bindingVariant == 0) {
            final ThereIsNoAccountBindingException error = new ThereIsNoAccountBindingException(bindingVariant);
            view.call(ViewState.error(error));

        } else if (actor.getHasPlus() != YandexPlusAvailability.TRUE) {
            view.call(ViewState.error(new NoPlusSubscriptionException()));

        } else {
            view.call(ViewState.idle());
        }
    }

    private void onError(final Throwable throwable) {
        pendingCheck = false;
        view.call(ViewState.error(throwable));
    }
}
