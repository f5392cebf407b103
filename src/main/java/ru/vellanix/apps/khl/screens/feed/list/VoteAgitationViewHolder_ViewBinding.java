/*
 * Sets and clears the matches-count view field of VoteAgitationViewHolder. Once cleared, calling
 * unbind again throws.
 */
package ru.vellanix.apps.khl.screens.feed.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class VoteAgitationViewHolder_ViewBinding implements Unbinder {

    private VoteAgitationViewHolder target;

    public VoteAgitationViewHolder_ViewBinding(final VoteAgitationViewHolder target, final View source) {
        this.target = target;

        // A missing or wrongly typed view fails with an error naming the field.
        target.mMatchesCount = Utils.findRequiredViewAsType(source, R.id.matches_count, "field 'mMatchesCount'", TextView.class);
    }

    @Override
    public void unbind() {
        final VoteAgitationViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mMatchesCount = null;
    }
}
