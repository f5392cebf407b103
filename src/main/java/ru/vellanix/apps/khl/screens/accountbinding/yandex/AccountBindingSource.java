package ru.vellanix.apps.khl.screens.accountbinding.yandex;

import rx.Observable;
import com.yandex.authsdk.YandexAuthToken;

public interface AccountBindingSource {


    /**
     * Начать запрос на привязку аккаунта Яндекс к аккаунту КХЛ.
     *
     * @param tokenInfo Токен сессии Яндекс аккаунта
     */
    void startBinding(YandexAuthToken tokenInfo);

    /**
     * Поток, через который {@link AccountBindingPresenter presenter} подписывается на изменения {@link AccountBindingStatus}
     */
    Observable observeState();

}
