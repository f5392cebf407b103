/*
 * Drives the promo code form. It tracks the typed code, at most one in-flight redemption
 * subscription and the last error, and pushes the derived button, input and error states to the
 * view. Updates reach the view only while it is attached between start and stop. start replays the
 * stored state, or closes the screen if redemption finished while detached. A click starts the
 * gateway call, and its success or error callback clears the subscription before refreshing the
 * view.
 */
package ru.vellanix.apps.khl.screens.promocode;

import rx.android.schedulers.AndroidSchedulers;
import android.text.TextUtils;

import rx.Subscription;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import ru.vellanix.apps.khl.model.Event;


class PromocodePresenter implements PromocodePresenterContract {

    private final PromocodeViewContract view;

    private final PromocodeFragmentView navigator;

    private final PromocodeGateway gateway;

    private final MessageMaker errorMapper;

    /**
     * start sets this and stop clears it, and every view update checks it first.
     */
    private boolean viewAttached;

    /** Was onRedeemSuccess called, but navigation is postponed */
    private boolean startPending;

    /**
     * Last redemption failure, kept so that start can show it again; it is cleared when a new
     * attempt begins.
     */
    private Throwable error;

    /**
     * Non-null while a redemption is running, which disables both the text input and the OK
     * button.
     */
    private Subscription subscription;

    private String promoCode;

    private Event event;

    public PromocodePresenter(final PromocodeViewContract view, final PromocodeFragmentView navigator, final PromocodeGateway gateway, final MessageMaker errorMapper, final Event event) {
        this.view = view;
        this.navigator = navigator;
        this.gateway = gateway;
        this.errorMapper = errorMapper;
        this.event = event;
    }

    /**
     * Setting the field to null is what marks the request as finished for updateSubmitButton and
     * updateInputEnabled.
     */
    private void disposeSubscription() {
        if (this.subscription != null) {
            this.subscription.unsubscribe();
            this.subscription = null;
        }
    }

    private void onError(final Throwable error) {
        // The subscription is disposed first so the updates that follow see no running request and
        // re-enable the form.
        disposeSubscription();
        updateSubmitButton();
        updateInputEnabled();
        this.error = error;
        updateError();
    }

    private void updateInputEnabled() {
        if (this.viewAttached) {
            final boolean inputEnabled = this.subscription == null;
            this.view.setInputEnabled(inputEnabled);
        }
    }

    private void onRedeemSuccess() {
        disposeSubscription();
        if (this.viewAttached) {
            this.navigator.closeScreen();
        } else {
            // A success that arrives while detached is remembered here and acted on by the next
            // start.
            this.startPending = true;
        }
    }

    private void updateSubmitButton() {
        if (this.viewAttached) {
            // For example, "  " trims to empty and leaves the button disabled, and any text does
            // the same while a request runs.
            final boolean enabled = this.promoCode != null && !TextUtils.isEmpty(this.promoCode.trim()) && this.subscription == null;
            this.view.setOkEnabled(enabled);
        }
    }

    private void updateError() {
        if (this.viewAttached) {
            if (this.error == null) {
                this.view.hideError();
            } else {
                // The message maker turns the throwable into display text.
                this.view.showError(this.errorMapper.makeMessage(this.error));
            }
        }
    }

    /* PromocodePresenterContract */

    @Override
    public void start() {
        this.viewAttached = true;
        if (this.startPending) {
            this.navigator.closeScreen();
        } else {
            updateSubmitButton();
            updateInputEnabled();
            updateError();
        }
    }

    @Override
    public void stop() {
        // This only detaches the view; a running request continues and its result is applied on
        // the next start.
        this.viewAttached = false;
    }

    @Override
    public void onRedeemClick() {
        if (TextUtils.isEmpty(this.promoCode)) {
            return;
        }
        // observeOn delivers both callbacks on the main thread, where the view may be touched.
        this.subscription = this.gateway.redeem(this.event, this.promoCode)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(() -> PromocodePresenter.this.onRedeemSuccess(),
                                        throwable -> PromocodePresenter.this.onError(throwable));
        // This runs after the subscription is stored, so the button and input switch to disabled
        // for the running request.
        updateSubmitButton();
        updateInputEnabled();
        // A new attempt clears the previous error from the screen.
        this.error = null;
        updateError();
    }

    @Override
    public void onPromoCodeChanged(final String promoCode) {
        this.promoCode = promoCode;
        updateSubmitButton();
    }
}
