/*
 * Starts binding a social account for the command's service provider, retrying the repository call
 * while the server replies with ErrorProcessingRequest. The result, or TechnicalFailure after five
 * busy replies, is paired with the same provider and passed to the command's transform.
 */
package ru.evtatia.sdk.auth.passport.commands

import kotlinx.coroutines.delay
import ru.evtatia.sdk.auth.api.ClientAppParams
import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.api.account.socialAccount.SocialAccountRepository
import ru.evtatia.sdk.auth.api.account.socialAccount.method.ConnectSocialAccountErrorResponse
import ru.evtatia.sdk.auth.api.account.socialAccount.method.SocialAccountRequest
import ru.evtatia.sdk.auth.api.model.ErrorProcessingRequest
import ru.evtatia.sdk.auth.api.model.TechnicalFailure

internal class StartBindingSocialAccountCommandExecutor<ACTION>(
    private val socialAccountRepository: SocialAccountRepository,
    private val applicationId: String,
    private val clientAppParams: ClientAppParams
) : CommandExecutor<ACTION, StartBindingSocialAccountCommand<ACTION>> {

    override suspend fun execute(command: StartBindingSocialAccountCommand<ACTION>): ACTION {
        // The request is built once from the injected application id and client id, so every retry
        // sends an identical request.
        val request = SocialAccountRequest(command.serviceProvider, applicationId,  clientAppParams.clientId)
        var executionCount = 0
        do {
            val result = socialAccountRepository.socialAccount(request)
            val errorResponse = result.value() as? ConnectSocialAccountErrorResponse
            val error = errorResponse?.error
            if(error is ErrorProcessingRequest) {
                // A missing retryAfter means a zero-millisecond delay before the next attempt.
                delay(error.retryAfter?.toLong() ?: 0)
            } else {
               return command.transform(result to command.serviceProvider)
            }
        } while (++executionCount < 5)

        val failure = Result.Fail(TechnicalFailure())
        return command.transform(failure to command.serviceProvider)
    }
}
