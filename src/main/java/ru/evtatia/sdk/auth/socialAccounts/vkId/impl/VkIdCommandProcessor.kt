/*
 * Dispatches commands by type: an InitVkSdkCommand goes to the injected executor, whose result is
 * returned; any other command throws IllegalStateException.
 */
package ru.evtatia.sdk.auth.socialAccounts.vkId.impl

import ru.evtatia.sdk.auth.socialAccounts.vkId.VkId
import ru.evtatia.sdk.auth.socialAccounts.vkId.commands.CommandExecutor
import ru.evtatia.sdk.auth.socialAccounts.vkId.commands.InitVkSdkCommand
import ru.evtatia.sdk.march.BillingDelegate

class VkIdCommandProcessor(
    private val initVkSdkCommandExecutor: CommandExecutor<VkId.Action, InitVkSdkCommand<VkId.Action>>,
) : VkId.CommandProcessor {
    /**
     * The is-check cannot see the erased type argument, so the cast to VkId.Action is assumed, not
     * verified.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(command: BillingDelegate): VkId.Action {
        return when (command) {
            is InitVkSdkCommand<*> -> initVkSdkCommandExecutor.execute(command as InitVkSdkCommand<VkId.Action>)
            else -> error("can't execute command $command")
        }
    }
}
