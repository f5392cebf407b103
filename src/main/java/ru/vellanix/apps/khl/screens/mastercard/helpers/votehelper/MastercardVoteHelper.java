/*
 * Sends a vote through MastercardClient and records in PreferencesStorage whether the current user
 * voted in each match. A vote goes through voteForPlayer. On success the match is marked as voted,
 * analytics is reported and a MastercardVoteEvent is posted on the main thread. An ALREADY_VOTED
 * error also marks the match. hasUserVote and markAsVoted both take the user id from the client's
 * current token, so the stored flag is keyed by whoever is signed in at that moment.
 */
package ru.vellanix.apps.khl.screens.mastercard.helpers.votehelper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ru.vellanix.apps.khl.analytics.MastercardAnalyticsHelper;
import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.events.MastercardVoteEvent;
import ru.vellanix.apps.khl.model.ApiError;
import ru.vellanix.apps.khl.model.mastercard.AccessToken;
import ru.vellanix.apps.khl.model.mastercard.McVoteResult;
import ru.vellanix.apps.khl.model.mastercard.NotAuthorizedError;
import ru.vellanix.apps.khl.network.HttpCodes;
import ru.vellanix.apps.khl.storage.PreferencesStorage;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.Utils;

import rx.Single;

public final class MastercardVoteHelper {

    private final Context mContext;
    private final MastercardClient mClient;
    private final PreferencesStorage mPreferencesStorage;
    private final MastercardAnalyticsHelper mAnalyticsHelper;

    public MastercardVoteHelper(Context context, MastercardClient client, PreferencesStorage preferencesStorage, MastercardAnalyticsHelper analyticsHelper) {
        // Keeps the application context so the helper never holds an Activity.
        mContext = context.getApplicationContext();
        mClient = client;
        mPreferencesStorage = preferencesStorage;
        mAnalyticsHelper = analyticsHelper;
    }

    /**
     * Аутентифицирован в мастеркарде и пользователь голосовал за текущий матч?
     */
    public boolean hasUserVote(int matchId) throws NotAuthorizedError {
        // NotAuthorizedError is thrown both when the token is invalid and when getToken returns
        // null. Otherwise, true means the stored flag for this match and user is no longer
        // enabled.
        if (mClient.hasValidToken()) {
            final AccessToken token = mClient.getToken();
            if (token != null) {
                final int userId = token.getUserId();
                return !mPreferencesStorage.isEnabledMastercardVotes(mContext, matchId, userId);
            }
        }
        throw new NotAuthorizedError();
    }

    /**
     * Есть ли авторизация
     */
    public boolean isAuthorized() {
        return mClient.hasValidToken();
    }

    /**
     * Проголосовать
     */
    public Single<McVoteResult> voteForPlayer(int playerId, int matchId) {
        // Both hooks run only once the returned Single is subscribed. doOnError only observes the
        // failure, so the caller still receives the error.
        return mClient.fetchTeamsPage(matchId, playerId).toSingle()
                .doOnSuccess(r -> onSuccessVote(matchId, playerId))
                .doOnError(t -> onVoteError(t, matchId, playerId));
    }

    private void onSuccessVote(int matchId, int playerId) {
        // Marking comes first, so a subscriber that calls hasUserVote on receiving the event
        // already sees the match as voted.
        markAsVoted(matchId, playerId);

        mAnalyticsHelper.reportSuccessVote();

        // Не знаю, в каком потоке он будет
        final MastercardVoteEvent event = new MastercardVoteEvent(matchId, playerId);
        // Posting defers delivery to a later main-looper turn, so subscribers get the event after
        // this method returns.
        new Handler(Looper.getMainLooper()).post(() -> EventBus.post(event));
    }

    private void markAsVoted(int matchId, int playerId) {
        // With no token nothing is stored, and the vote is not remembered locally.
        final AccessToken token = mClient.getToken();
        if (token != null) {
            final int userId = token.getUserId();
            mPreferencesStorage.disableMastercardVote(mContext, matchId, userId);
        }
    }

    private void onVoteError(Throwable throwable, int matchId, int playerId) {
        // Returns 419 if he already vote for this match.
        final ApiError error = Utils.getCauseByType(throwable, ApiError.class);
        // ALREADY_VOTED marks the match as voted locally too. Other errors leave the flag
        // unchanged.
        if (error != null && error.getCode() == HttpCodes.ALREADY_VOTED) {
            // After this, hasUserVote reports true for this match even though the request failed.
            markAsVoted(matchId, playerId);
        }
    }
}
