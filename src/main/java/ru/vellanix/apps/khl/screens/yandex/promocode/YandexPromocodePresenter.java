/*
 * Drives the promocode screen. start shows the promocode and subscribes to the event bus, a
 * TransactionEvent marks the transaction done, and the screen closes through the navigator once it
 * is both started and paid. A payment that arrives while stopped is remembered and closes the
 * screen on the next start. The bus subscription lasts until destroy, not stop.
 */
package ru.vellanix.apps.khl.screens.yandex.promocode;

import com.squareup.otto.Subscribe;

import navigation.Navigator;

import ru.vellanix.apps.khl.billing.TransactionEvent;
import ru.vellanix.apps.khl.utils.EventBus;

final class YandexPromocodePresenter implements YandexPromocodePresenterContract {

    private final YandexPromocodeView view;
    private final Navigator router;
    private final YandexPromocodeArguments arguments;

    private boolean started;
    private boolean subscribed = false;
    /**
     * Set by an event and cleared when it triggers a close, so each event closes the screen at
     * most once.
     */
    private boolean transactionDone = false;

    public YandexPromocodePresenter(YandexPromocodeView view, Navigator router, YandexPromocodeArguments arguments) {
        this.view = view;
        this.router = router;
        this.arguments = arguments;
    }

    @Override
    public void activatePromocode() {
        router.openYandexGift(arguments.getPromocode());
    }

    @Override
    public void destroy() {
        unsubscribe();
    }

    @Override
    public void start() {
        view.showPromocode(arguments.getPromocode());
        started = true;
        // Checked before subscribing, so an event received while stopped closes the screen as soon
        // as it is started again.
        closeIfPaid();
        subscribe();
    }

    @Override
    public void stop() {
        started = false;
    }

    @Subscribe
    public void onTransactionEvent(TransactionEvent event) {
        transactionDone = true;
        closeIfPaid();
    }

    /**
     * The flag keeps repeated start calls from registering with the bus twice.
     */
    private void subscribe() {
        if (!subscribed) {
            subscribed = true;
            EventBus.register(this);
        }
    }

    private void unsubscribe() {
        if (subscribed) {
            subscribed = false;
            EventBus.unregister(this);
        }
    }

    private void closeIfPaid() {
        if (started && transactionDone) {
            transactionDone = false;
            router.close();
        }
    }
}
