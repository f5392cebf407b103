/*
 * Shows a two-team voting result in a list row: percentage labels, a progress bar of team A's
 * share, the total vote count, and which side the user picked. create inflates the row layout and
 * binds its views. Both typefaces are loaded once per holder, so bind can switch between them
 * without reloading.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.mirerix.khl.R;

final class VotingResultViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.left_team_vote_percent)
    TextView mLeftTeamPercentTextView;
    @BindView(R.id.right_team_vote_percent)
    TextView mRightTeamPercentTextView;
    @BindView(R.id.vote_count)
    TextView mTotalVotesTextView;
    @BindView(R.id.progress_view)
    ProgressBar mProgress;
    @BindView(R.id.left_thumbs_up)
    View mLeftThumbUp;
    @BindView(R.id.right_thumbs_up)
    View mRightThumbUp;

    private final Typeface regularTypeface;
    private final Typeface boldTypeface;

    public static VotingResultViewHolder create(ViewGroup parent) {
        return new VotingResultViewHolder(parent);
    }

    private static View inflateItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_game_voting_result, parent, false);
    }

    private VotingResultViewHolder(ViewGroup parent) {
        super(inflateItemView(parent));
        ButterKnife.bind(this, itemView);

        Context context = itemView.getContext();
        regularTypeface = ResourcesCompat.getFont(context, R.font.roboto_regular);
        boldTypeface = ResourcesCompat.getFont(context, R.font.roboto_bold);
    }

    void bind(VotingResultItem item) {
        int votesForA = item.getVotesForTeamA();
        int votesForB = item.getVotesForTeamB();
        int totalVotes = votesForA + votesForB;
        // The left share is truncated toward zero and the right share is its complement, so the
        // two add up to 100 whenever votes exist: 1 vote against 2 gives 33% and 67%. With no
        // votes both show 0%.
        int leftTeamPercent = (totalVotes == 0) ? 0 : (int) ((votesForA / (float) totalVotes) * 100);
        int rightTeamPercent = (totalVotes == 0) ? 0 : (100 - leftTeamPercent);
        // The bar's maximum is fixed at 100, so its progress equals the left percentage.
        mProgress.setMax(100);
        mProgress.setProgress(leftTeamPercent);
        mLeftTeamPercentTextView.setText(String.format("%d%%", leftTeamPercent));
        mRightTeamPercentTextView.setText(String.format("%d%%", rightTeamPercent));
        Resources res = itemView.getResources();
        mTotalVotesTextView.setText(res.getString(R.string.game_vote_result, totalVotes));

        final int leftThumbVisibility;
        final int rightThumbVisibility;
        final Typeface leftTypeface;
        final Typeface rightTypeface;
        // The user's choice puts a thumb and bold text on the chosen side only, while NONE keeps
        // both sides plain; any other value throws AssertionFailure.
        switch (item.getUserVote()) {
            case NONE:
                leftThumbVisibility = View.GONE;
                rightThumbVisibility = View.GONE;
                leftTypeface = regularTypeface;
                rightTypeface = regularTypeface;
                break;
            case TEAM_A:
                leftThumbVisibility = View.VISIBLE;
                rightThumbVisibility = View.GONE;
                leftTypeface = boldTypeface;
                rightTypeface = regularTypeface;
                break;
            case TEAM_B:
                leftThumbVisibility = View.GONE;
                rightThumbVisibility = View.VISIBLE;
                leftTypeface = regularTypeface;
                rightTypeface = boldTypeface;
                break;
            default:
                throw new AssertionFailure();
        }
        mLeftThumbUp.setVisibility(leftThumbVisibility);
        mRightThumbUp.setVisibility(rightThumbVisibility);
        mLeftTeamPercentTextView.setTypeface(leftTypeface);
        mRightTeamPercentTextView.setTypeface(rightTypeface);
    }

}
