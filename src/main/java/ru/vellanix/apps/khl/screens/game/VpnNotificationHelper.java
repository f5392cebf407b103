/*
 * Decides, as a stream, whether to show a VPN notice for the current game. setGameData and
 * onNotificationsShown push into two behavior relays. Once the notice has been reported shown,
 * shouldShowVpnNotification emits false for good. Before that, it emits true only when the event
 * has Yandex rights, the country is not RU and the device owner check yields true. The owner check
 * is cached, so new game data reuses its result.
 */
package ru.vellanix.apps.khl.screens.game;

import com.jakewharton.rxrelay.BehaviorRelay;

import ru.vellanix.apps.khl.helpers.DeviceOwner.DeviceOwnerHelper;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

final class VpnNotificationHelper {
    private final DeviceOwnerHelper mDeviceOwnerHelper;
    private final Observable<Boolean> mIsRussianPersonSrc;
    private final BehaviorRelay<Boolean> mNotificationShownRelay = BehaviorRelay.create(false);
    private final BehaviorRelay<GameData> mGameDataRelay = BehaviorRelay.create();

    public VpnNotificationHelper(DeviceOwnerHelper deviceOwnerHelper) {
        this.mDeviceOwnerHelper = deviceOwnerHelper;
        // cache() subscribes upstream once, on first use, and replays the result to later
        // subscribers, including each new switchMap for fresh game data.
        this.mIsRussianPersonSrc = isRussianPerson().cache();
    }

    void setGameData(Event event, CommonData commonData) {
        this.mGameDataRelay.call(new GameData(event, commonData));
    }

    void onNotificationsShown() {
        this.mNotificationShownRelay.call(true);
    }

    Observable<Boolean> shouldShowVpnNotification() {
        // switchMap drops the inner game-data stream as soon as the shown flag turns true.
        return this.mNotificationShownRelay.switchMap(bool -> bool.booleanValue() ? Observable.just(false) : shouldShowNotification());
    }

    private Observable<Boolean> shouldShowNotification() {
        // An error anywhere in the chain yields false and completes the stream instead of
        // propagating.
        return this.mGameDataRelay.map(VpnNotificationHelper::isWatchYandexEventOutsideRu)
                .switchMap(bool -> bool.booleanValue() ? this.mIsRussianPersonSrc : Observable.just(false))
                .onErrorReturn(throwable -> false);
    }

    private static boolean isWatchYandexEventOutsideRu(GameData gameData) {
        // The country comparison is exact and case-sensitive, and a null country counts as outside
        // RU.
        return gameData.event.isYandexRights() && !"RU".equals(gameData.commonData.getCountry());
    }

    private Observable<Boolean> isRussianPerson() {
        // Results are delivered on the Android main thread.
        return this.mDeviceOwnerHelper.isRussianPerson(null).observeOn(AndroidSchedulers.mainThread()).toObservable();
    }

    private static final class GameData {
        final CommonData commonData;
        final Event event;

        public GameData(Event event, CommonData commonData) {
            this.event = event;
            this.commonData = commonData;
        }
    }
}
