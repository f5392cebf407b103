package ru.vellanix.apps.khl.billing;

import android.os.Bundle;

import account.BindingVariantResolver;

import app.content.ContentSource;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.model.YandexPlusAvailability;

/**
 * Checks that the customer has a bound account and Plus access before continuing.
 */
final class PlusSubscriptionChecker {

    private final mm.k_2 disposables = new mm.k_2();

    private final ContentSource profileRepository;

    private ec.a_2 view;

    /**
     * Saved in the Bundle so that a check interrupted by recreation runs again in resumeCheck.
     */
    private boolean pendingCheck;

    public PlusSubscriptionChecker(final ContentSource profileRepository) {
        this.profileRepository = profileRepository;
    }

    public void attach(final ec.a_2 view, final Bundle savedState) {
        this.view = view;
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
        // Cleared only when no work is running.
        if (!disposables.b()) {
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
        // While a load is running, further checks are ignored.
        if (disposables.b()) {
            return;
        }
        this.pendingCheck = true;
        view.d(ViewState.loading());
        final ym.n_2 disposable = profileRepository
                .load(false)
                .U()
                .q0(mm.f_2.b())
                .O0(this::handleCustomer, this::onError);
        disposables.c(disposable);
    }

    private void handleCustomer(final CommonData common) {
        final Customer actor = common.getCustomer();
        // pendingCheck stays true, so resumeCheck tries again.
        if (actor == null) {
            view.d(ViewState.error(new MissingCustomerException()));
            return;
        }
        pendingCheck = false;
        int bindingVariant = BindingVariantResolver.resolveVariant(actor);
        // Variant 0, or variant 1 when the user has not yet been asked about an account, needs
        // binding first.
        if (bindingVariant == 1 && !actor.isAskedKhlAccount() ||
                bindingVariant == 0) {
            final ThereIsNoAccountBindingException error = new ThereIsNoAccountBindingException(bindingVariant);
            view.d(ViewState.error(error));

        } else if (actor.getHasPlus() != YandexPlusAvailability.TRUE) {
            view.d(ViewState.error(new NoPlusSubscriptionException()));

        } else {
            view.d(ViewState.idle());
        }
    }

    private void onError(final Throwable throwable) {
        pendingCheck = false;
        view.d(ViewState.error(throwable));
    }
}
