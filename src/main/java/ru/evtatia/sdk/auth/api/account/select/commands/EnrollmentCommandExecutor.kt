/*
 * Continues an enrollment by asking for an account suggestion for the command's enrollment process
 * id. The request repeats while the server reports that it is still processing, and the command's
 * transform turns the final result into an action. The executor holds only its repository, so one
 * instance can serve many commands.
 */
package ru.evtatia.sdk.auth.api.account.select.commands

import kotlinx.coroutines.delay
import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.api.enrollment.EnrollmentRepository
import ru.evtatia.sdk.auth.api.enrollment.method.EnrollmentSuggestAccountContinueErrorResponse
import ru.evtatia.sdk.auth.api.model.ErrorProcessingRequest
import ru.evtatia.sdk.auth.api.model.TechnicalFailure

@PublishedApi
internal class EnrollmentCommandExecutor<ACTION : Any>(
    private val enrollmentApiRepository: EnrollmentRepository,
) : CommandExecutor<ACTION, EnrollmentCommand<ACTION>> {

    override suspend fun execute(command: EnrollmentCommand<ACTION>): ACTION {
        var numberOfAttempts = 1

        // Retries while the server is still processing; the fifth response is returned as is
        while (numberOfAttempts < 6) {
            val apiResult = enrollmentApiRepository.suggestAccount(command.enrollmentProcessId)
            // A success or any other error leaves this null, so the result is transformed at once.
            val errorProcessingRequest = (apiResult.value() as? EnrollmentSuggestAccountContinueErrorResponse)
                ?.error as? ErrorProcessingRequest
            when {
                // retryAfter goes to delay as milliseconds, and a null value means the next
                // request is sent with no wait.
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
