/*
 * Sends a VK OAuth code for a login process and turns the outcome into an ACTION through the
 * command's transform. The required fields are checked first. Then the repository call is retried
 * while the server answers with ErrorProcessingRequest, waiting retryAfter between tries, and any
 * other response is returned at once.
 */
package ru.evtatia.sdk.auth.loading.commands

import kotlinx.coroutines.delay
import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.api.login.LoginRepository
import ru.evtatia.sdk.auth.api.login.method.LoginEnterOauthCodeErrorResponse
import ru.evtatia.sdk.auth.api.login.method.LoginEnterOauthCodeVkRequest
import ru.evtatia.sdk.auth.api.model.ErrorProcessingRequest
import ru.evtatia.sdk.auth.api.model.SocialAccountAuthFailure
import ru.evtatia.sdk.auth.api.model.TechnicalFailure

internal class EnterOauthCodeVkCommandExecutor<ACTION>(
   private val loginRepository: LoginRepository,
) : CommandExecutor<ACTION, EnterOauthCodeVkCommand<ACTION>> {

    override suspend fun execute(command: EnterOauthCodeVkCommand<ACTION>): ACTION {
        val code = command.code
        val redirectUrl = command.redirectUrl
        val uuid = command.uuid
        // If any required field is missing, the method returns SocialAccountAuthFailure without
        // calling the repository.
        if (code == null || redirectUrl == null || uuid == null) {
            val failure = Result.Fail(SocialAccountAuthFailure)
            return command.transform(failure)
        }

        val processId = command.processId
        var executionCount = 0
        do {
            val result = loginRepository.enterOauthCode(
                processId, LoginEnterOauthCodeVkRequest(
                    code, command.state, redirectUrl, uuid
                )
            )
            val errorResponse = result.value() as? LoginEnterOauthCodeErrorResponse
            val error = errorResponse?.error
            if(error is ErrorProcessingRequest) {
                // delay takes milliseconds, so a null retryAfter retries immediately.
                delay(error.retryAfter?.toLong() ?: 0)
            } else {
                return command.transform(result)
            }
        } while (++executionCount < 5)

        val failure = Result.Fail(TechnicalFailure())
        return command.transform(failure)
    }
}
