/*
 * Presenter for the success screen. It listens on the event bus for transaction events from the
 * first start until destroy, and closes the screen when one arrives. If the screen is stopped, the
 * close waits until the next start. Continue picks one of three navigator routes based on the
 * arguments.
 */
package ru.vellanix.apps.khl.screens.accountbinding.success;

import android.text.TextUtils;

import com.squareup.otto.Subscribe;

import navigation.Navigator;

import ru.vellanix.apps.khl.billing.TransactionEvent;
import ru.vellanix.apps.khl.screens.yandex.promocode.YandexPromocodeArguments;
import ru.vellanix.apps.khl.utils.EventBus;

final class SuccessAccountBindingPresenter implements SuccessAccountBindingPresenterApi {

    private final SuccessAccountBindingView view;

    private final Navigator flow;

    private final SuccessAccountBindingArgs args;

    /**
     * registered ensures bus registration happens once across repeated starts; transactionReceived
     * remembers an event that arrived while the screen was stopped.
     */
    private boolean registered = false;
    private boolean transactionReceived = false;
    private boolean started;

    public SuccessAccountBindingPresenter(SuccessAccountBindingView view, Navigator flow,
                                          SuccessAccountBindingArgs args) {
        this.view = view;
        this.flow = flow;
        this.args = args;
    }

    @Override
    public void start() {
        started = true;
        // Example: an event arrives after stop and sets the flag without closing. The next start
        // finds both flags true, clears the flag and closes.
        closeIfReady();
        registerBus();
    }

    // closes the screen once a transaction arrived while the screen is started
    private void closeIfReady() {
        if (started) {
            if (transactionReceived) {
                transactionReceived = false;
                flow.close();
            }
        }
    }

    @Override
    public void onContinueClick() {
        // A non-empty promo code wins over the bonus flag. With null args, or with neither set,
        // the fallback route opens.
        if (args != null && !TextUtils.isEmpty(args.getPromoCode())) {
            flow.showYandexPromocode(true, new YandexPromocodeArguments(args.getPromoCode()));
        } else if (args != null && args.isBonus()) {
            flow.showYandexPlusAvailable(true);
        } else {
            flow.openKinopoisk();
        }
    }

    @Override
    public void destroy() {
        unregisterBus();
    }

    @Override
    public void stop() {
        // Only the started flag drops; the bus stays registered, so events that arrive while
        // stopped are still recorded.
        started = false;
    }

    private void registerBus() {
        if (!registered) {
            registered = true;
            EventBus.register(this);
        }
    }

    private void unregisterBus() {
        if (registered) {
            registered = false;
            EventBus.unregister(this);
        }
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onTransactionEvent(TransactionEvent event) {
        transactionReceived = true;
        closeIfReady();
    }
}
