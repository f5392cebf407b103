/*
 * Selects an account in a login process by calling chooseAccount with the command's process id and
 * uid. The call repeats while the server reports that it is still processing, and the last result
 * goes to the command's transform, which builds the action. The attempt counter is local to each
 * execute call.
 */
package ru.evtatia.sdk.auth.api.account.select.commands

import kotlinx.coroutines.delay
import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.api.login.LoginRepository
import ru.evtatia.sdk.auth.api.login.method.LoginChooseAccountErrorResponse
import ru.evtatia.sdk.auth.api.login.method.LoginChooseAccountRequest
import ru.evtatia.sdk.auth.api.model.ErrorProcessingRequest
import ru.evtatia.sdk.auth.api.model.TechnicalFailure

@PublishedApi
internal class ChooseAccountCommandExecutor<ACTION : Any>(
    private val loginApiRepository: LoginRepository,
) : CommandExecutor<ACTION, ChooseAccountCommand<ACTION>> {

    override suspend fun execute(command: ChooseAccountCommand<ACTION>): ACTION {
        var numberOfAttempts = 1

        // Retries while the server is still processing; the fifth response is returned as is
        while (numberOfAttempts < 6) {
            val apiResult = loginApiRepository.chooseAccount(
                command.processId,
                LoginChooseAccountRequest(uid = command.uid)
            )

            // This is null for a success, for any other response type and for any other error, so
            // the loop ends at once in those cases.
            val errorProcessingRequest = ((apiResult.value() as? LoginChooseAccountErrorResponse)
                ?.error as? ErrorProcessingRequest)
            when {
                // Waits retryAfter milliseconds before the next call, or retries at once when
                // retryAfter is null.
                errorProcessingRequest != null && numberOfAttempts < 5 -> {
                    numberOfAttempts++
                    delay((errorProcessingRequest.retryAfter ?: 0).toLong())
                }

                else -> {
                    return command.transform(apiResult)
                }
            }
        }

        return command.transform(Result.Fail(TechnicalFailure()))
    }
}
