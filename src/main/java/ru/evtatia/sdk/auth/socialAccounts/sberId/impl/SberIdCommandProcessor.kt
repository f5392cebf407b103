/*
 * Rejects every command by throwing IllegalStateException, so no command ever yields a
 * SberId.Action here.
 */
package ru.evtatia.sdk.auth.socialAccounts.sberId.impl

import ru.evtatia.sdk.auth.socialAccounts.sberId.SberId
import ru.evtatia.sdk.march.BillingDelegate

class SberIdCommandProcessor : SberId.CommandProcessor {

    override suspend fun invoke(command: BillingDelegate): SberId.Action {
        error("can't execute command $command")
    }
}
