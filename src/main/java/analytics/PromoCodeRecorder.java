package analytics;

import app.analytics.GameAnalyticsHelper;

/**
 * Reports a redeemed promo code to the game analytics.
 */
public final class PromoCodeRecorder {

    private final GameAnalyticsHelper gameAnalyticsHelper;

    /**
     * The helper is held for the recorder's whole life, and every record call goes to it.
     */
    public PromoCodeRecorder(GameAnalyticsHelper gameAnalyticsHelper) {
        this.gameAnalyticsHelper = gameAnalyticsHelper;
    }

    public void record(int eventId, String promoCode) {
        gameAnalyticsHelper.onActivationSuccess();
    }
}
