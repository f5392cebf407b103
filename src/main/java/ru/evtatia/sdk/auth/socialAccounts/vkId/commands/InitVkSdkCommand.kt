/*
 * Asks for the VK ID SDK parameters to be built, and transform maps the success or failure Result
 * to an action.
 */
package ru.evtatia.sdk.auth.socialAccounts.vkId.commands

import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.socialAccounts.vkId.domain.VkIdSdkParameters
import ru.evtatia.sdk.march.Command

class InitVkSdkCommand<out ACTION> internal constructor(
    val transform: (Result<VkIdSdkParameters>) -> ACTION
) : Command
