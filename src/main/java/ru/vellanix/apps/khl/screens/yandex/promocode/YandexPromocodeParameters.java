/*
 * Immutable screen parameter carrying a promocode; Lombok generates the getter, the constructor
 * and an equals/hashCode that also take the superclass's result into account.
 */
package ru.vellanix.apps.khl.screens.yandex.promocode;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

@Getter
@EqualsAndHashCode(callSuper = true)
@RequiredArgsConstructor
public final class YandexPromocodeParameters extends Parameters {

    private final String promocode;
}
