/*
 * Submits a VK OAuth code for a social-account process, retrying while the server reports
 * ErrorProcessingRequest. Every outcome is passed to the command's transform paired with
 * OauthServiceProvider.VK, including the validation failure and the failure after retries run out,
 * so the receiver can tell which provider the result belongs to.
 */
package ru.evtatia.sdk.auth.passport.commands

import kotlinx.coroutines.delay
import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.api.account.socialAccount.SocialAccountRepository
import ru.evtatia.sdk.auth.api.account.socialAccount.method.EnterOauthCodeErrorResponse
import ru.evtatia.sdk.auth.api.account.socialAccount.method.SocialAccountEnterOauthCodeVkRequest
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.model.ErrorProcessingRequest
import ru.evtatia.sdk.auth.api.model.TechnicalFailure

internal class EnterOauthCodeVkIdCommandExecutor<ACTION>(
    private val socialAccountRepository: SocialAccountRepository,
) : CommandExecutor<ACTION, EnterOauthCodeVkIdCommand<ACTION>> {

    override suspend fun execute(command: EnterOauthCodeVkIdCommand<ACTION>): ACTION {
        val code = command.code
        val redirectUrl = command.redirectUrl
        val uuid = command.uuid
        // Unlike the login variant, a missing code, redirect URL or uuid yields TechnicalFailure
        // rather than SocialAccountAuthFailure.
        if (code == null || redirectUrl == null || uuid == null) {
            val failure = Result.Fail(TechnicalFailure())
            return command.transform(failure to OauthServiceProvider.VK)
        }

        val processId = command.processId
        var executionCount = 0
        do {
            val result = socialAccountRepository.enterOAuthCode(
                processId, SocialAccountEnterOauthCodeVkRequest(
                    code, command.state, redirectUrl, uuid
                )
            )
            // For any other response, error is null or of another type, so the else branch returns
            // the result unchanged.
            val errorResponse = result.value() as? EnterOauthCodeErrorResponse
            val error = errorResponse?.error
            if(error is ErrorProcessingRequest) {
                delay(error.retryAfter?.toLong() ?: 0)
            } else {
                return command.transform(result to OauthServiceProvider.VK)
            }
        } while (++executionCount < 5)

        val failure = Result.Fail(TechnicalFailure())
        return command.transform(failure to OauthServiceProvider.VK)
    }
}
