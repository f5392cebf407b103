/*
 * A contract for a suspend executor that turns one command type into an action.
 */
package ru.evtatia.sdk.auth.socialAccounts.vkId.commands

import ru.evtatia.sdk.march.Command

interface CommandExecutor<out ACTION, COMMAND : Command> {

    suspend fun execute(command: COMMAND): ACTION
}
