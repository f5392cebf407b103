package ru.vellanix.apps.khl.screens.accountbinding.yandex;

import streams.Stream;
import yandexauth.AuthToken;

public interface AccountBindingSource {


    /**
     * Начать запрос на привязку аккаунта Яндекс к аккаунту КХЛ.
     *
     * @param tokenInfo Токен сессии Яндекс аккаунта
     */
    void startBinding(AuthToken tokenInfo);

    /**
     * Поток, через который {@link AccountBindingPresenter presenter} подписывается на изменения {@link AccountBindingStatus}
     */
    Stream observeState();

}
