/*
 * Holds one match with its start and voting times kept as strings, and exposes them as epoch
 * milliseconds through lazily parsed volatile caches. Gson maps the two last-goal player ids from
 * explicit JSON names. The three time getters share parseTime, which appends a fixed +0300 offset
 * and parses with a per-thread SimpleDateFormat. The team accessors read the participants array by
 * position.
 */
package ru.vellanix.apps.khl.model.mastercard;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import ru.vellanix.apps.khl.utils.AndroidUtils;

import com.google.gson.annotations.SerializedName;

@lombok.experimental.Accessors(prefix = "")
@Builder
@EqualsAndHashCode
@ToString
public final class McMatch implements Serializable {

    private static final String TAG = AndroidUtils.simpleNameOf(McMatch.class);

    private static final String TIMEZONE_SUFFIX = "+0300";

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    private static final ThreadLocal<DateFormat> DATE_FORMAT_THREAD_LOCAL = new ThreadLocal<DateFormat>() {

        @SuppressLint("SimpleDateFormat")
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("dd-MM-yyyy HH:mmZ");
        }

        @Override
        public DateFormat get() {
            DateFormat dateFormat = super.get();
            // The instance is reused for the thread's lifetime, so the current default zone is
            // re-applied on every fetch rather than kept from creation.
            dateFormat.setTimeZone(TimeZone.getDefault());
            return dateFormat;
        }
    };

    @Getter
    private final int id;
    @Getter
    private final int khlId;
    @Getter
    private final McPlayer manOfTheMatch;
    private final String startsAt;
    private final String voteStart;
    private final String voteTill;
    private final McTeam[] participants;
    @Getter
    private final McPlayer voted;
    @Getter
    private final McScore score;
    @Getter
    private final boolean finished;
    @Getter
    private final boolean ongoing;

    // parsed times are cached lazily; 0 means not parsed yet
    private volatile long mStartAt;
    private volatile long mVoteTill;
    private volatile long mVoteStart;


    @Getter
    @SerializedName("last_goal_a_player_id")
    private int lastGoalTeamAPlayerId;

    @Getter
    @SerializedName("last_goal_b_player_id")
    private int lastGoalTeamBPlayerId;

    /**
     * Returns epoch milliseconds, or -1 for null, empty or unparseable input. For example, a value
     * ending in 19:30 gets the +0300 suffix and is read as 16:30 UTC.
     */
    private static long parseTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            try {
                return DATE_FORMAT_THREAD_LOCAL.get().parse(time + TIMEZONE_SUFFIX).getTime();
            } catch (Throwable t) {
                // an unparseable time is reported as -1
            }
        }
        return -1L;
    }

    public long getStartAt() {
        long startAt;
        // The volatile is read once into a local so the check and the return use the same value.
        // Racing threads may both parse, but they store identical results. A failed parse caches
        // -1, so it is not retried.
        if ((startAt = mStartAt) == 0L) {
            mStartAt = (startAt = parseTime(startsAt));
        }
        return startAt;
    }

    public long getVoteTill() {
        long voteTill;
        if ((voteTill = mVoteTill) == 0L) {
            mVoteTill = (voteTill = parseTime(this.voteTill));
        }
        return voteTill;
    }

    public McTeam getTeamA() {
        // Assumes team A sits at index 0 and team B at index 1; a shorter array throws.
        return participants == null ? null : participants[0];
    }

    public McTeam getTeamB() {
        return participants == null ? null : participants[1];
    }

    public long getVoteStart() {
        long voteStart;
        if ((voteStart = mVoteStart) == 0L) {
            mVoteStart = (voteStart = parseTime(this.voteStart));
        }
        return voteStart;
    }
}
