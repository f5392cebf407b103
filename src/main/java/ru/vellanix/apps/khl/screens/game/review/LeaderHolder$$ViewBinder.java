/*
 * Wires a LeaderHolder to its row layout through ButterKnife. bind looks up each required view by
 * id, casts it into the matching holder field and attaches the avatar click handler. unbind clears
 * those fields again.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;

public class LeaderHolder$$ViewBinder<T extends ru.vellanix.apps.khl.screens.game.review.LeaderHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup fails with the given description if the layout lacks that id, so the row
        // layout must contain all six ids.
        View view;
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = finder.castView(view, R.id.name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.number, "field 'mNumber'");
        target.mNumber = finder.castView(view, R.id.number, "field 'mNumber'");
        view = finder.findRequiredView(source, R.id.role, "field 'mRole'");
        target.mRole = finder.castView(view, R.id.role, "field 'mRole'");
        view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onAvatarClick'");
        target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
        // The debouncing listener drops a click that comes right after another, then forwards to
        // onAvatarClick, which turns the tap into a player click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAvatarClick();
            }
        });
        view = finder.findRequiredView(source, R.id.votes, "field 'mVotes'");
        target.mVotes = finder.castView(view, R.id.votes, "field 'mVotes'");
        view = finder.findRequiredView(source, R.id.club_logo, "field 'mClubLogo'");
        target.mClubLogo = finder.castView(view, R.id.club_logo, "field 'mClubLogo'");
    }

    /**
     * Only the fields are cleared; the avatar's click listener stays on the view and still refers
     * to the holder.
     */
    @Override
    public void unbind(T target) {
        target.mName = null;
        target.mNumber = null;
        target.mRole = null;
        target.mAvatar = null;
        target.mVotes = null;
        target.mClubLogo = null;
    }
}
