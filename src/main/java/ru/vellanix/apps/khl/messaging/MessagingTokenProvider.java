/*
 * Supplies the current messaging token as an Rx Single that emits one value or an error.
 */
package ru.vellanix.apps.khl.messaging;

import rx.Single;

public interface MessagingTokenProvider {
    Single<MessagingToken> token();
}
