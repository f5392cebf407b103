/*
 * Connects the comment row's name and time TextViews and its play button to views by id, and nulls
 * them on unbind. The play button uses findRequiredView rather than the typed lookup because its
 * field is a plain View. Construction fails on a missing id, and a second unbind throws.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class LiveTranslationCommentView_ViewBinding implements Unbinder {
    private LiveTranslationCommentView target;

    @Override
    public void unbind() {
        LiveTranslationCommentView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mNameTextView = null;
            target.mTimeTextView = null;
            target.mPlayButton = null;
        }
    }

    public LiveTranslationCommentView_ViewBinding(LiveTranslationCommentView target, View source) {
        this.target = target;
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'mNameTextView'", TextView.class);
        target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'mTimeTextView'", TextView.class);
        target.mPlayButton = Utils.findRequiredView(source, R.id.goals_play, "field 'mPlayButton'");
    }
}
