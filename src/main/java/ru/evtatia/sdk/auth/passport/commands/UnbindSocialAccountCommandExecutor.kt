/*
 * Deletes the command's provider account through the repository and hands the outcome to the
 * command's transform.
 */
package ru.evtatia.sdk.auth.passport.commands

import ru.evtatia.sdk.auth.api.account.socialAccount.SocialAccountRepository

internal class UnbindSocialAccountCommandExecutor<out Action>(
        private val socialAccountRepository: SocialAccountRepository
) : CommandExecutor<Action, UnbindSocialAccountCommand<Action>> {

    override suspend fun execute(command: UnbindSocialAccountCommand<Action>): Action {
        val result = socialAccountRepository.deleteSocialAccount(command.serviceProvider)
        // transform gets a Pair of the result and the provider, not the bare result.
        return command.transform(result to command.serviceProvider)
    }
}
