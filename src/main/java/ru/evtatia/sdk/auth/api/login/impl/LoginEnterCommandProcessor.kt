/*
 * Routes a login-entry command to its executor and returns the action that the executor produces.
 */
package ru.evtatia.sdk.auth.api.login.impl

import ru.evtatia.sdk.auth.api.login.LoginEnter
import ru.evtatia.sdk.auth.api.login.commands.CommandExecutor
import ru.evtatia.sdk.auth.api.login.commands.EnterIdentifierCommand
import ru.evtatia.sdk.march.c_2

internal class LoginEnterCommandProcessor(
    private val enterIdentifierCommandExecutor: CommandExecutor<LoginEnter.Action, EnterIdentifierCommand<LoginEnter.Action>>
) : LoginEnter.CommandProcessor {

    override suspend operator fun invoke(command: c_2): LoginEnter.Action {
        // Only EnterIdentifierCommand is handled, and any other command makes error throw
        // IllegalStateException, so a new command type needs its own branch here.
        return when (command) {
            is EnterIdentifierCommand -> {
                enterIdentifierCommandExecutor.execute(command)
            }
            else -> error("can't execute command $command")
        }
    }
}
