/*
 * Retry call whose retry decision for each thrown failure is left to the inherited handleFailure.
 */
package app.net;

import retry.RetryCall;
import routing.Chain;
import routing.Route;

final class RetryCallImpl extends RetryCall {
    public RetryCallImpl(Chain chain, Route route) {
        super(chain, route);
    }

    @Override
    public boolean shouldRetry(Throwable th) {
        return handleFailure(th);
    }
}
