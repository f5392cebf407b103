/*
 * Holds the inputs for entering a VK ID OAuth code, and transform maps a result of any type to an
 * action.
 */
package ru.evtatia.sdk.auth.passport.commands

import ru.evtatia.sdk.march.Command

class EnterOauthCodeVkIdCommand<out ACTION> internal constructor(
    val processId: String,
    val code: String?,
    val state: String,
    val redirectUrl: String?,
    val uuid: String?,
    val transform: (Any) -> ACTION
) : Command
