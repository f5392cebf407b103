/*
 * Carries the promocode string that the promocode screen shows and activates; equality also
 * compares the Parameters superclass state.
 */
package ru.vellanix.apps.khl.screens.yandex.promocode;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

@Getter
@EqualsAndHashCode(callSuper = true)
final public class YandexPromocodeArguments extends Parameters {
    private final String promocode;

    public YandexPromocodeArguments(String promocode) {
        this.promocode = promocode;
    }
}
