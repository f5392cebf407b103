/*
 * Declares a config source that returns the current Config or loads one through a coroutine
 * Continuation.
 */
package ru.evtatia.sdk.kassa.payments.config;

import ru.evtatia.sdk.kassa.payments.model.Config;

import kotlin.coroutines.Continuation;

public interface ConfigSource {

    Config getConfig();

    Object loadConfig(Continuation route);
}
