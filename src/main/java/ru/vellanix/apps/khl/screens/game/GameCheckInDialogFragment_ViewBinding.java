/*
 * Binds the check-in dialog's views into the fragment's fields and wires the Twitter and VK
 * buttons to onTwitter and onVk, and unbind undoes all of it. The constructor takes the inflated
 * root, and every lookup is required, so a layout missing any of these ids fails at bind time with
 * the quoted field name in the message. The binder keeps its own references to the two buttons so
 * it can remove their listeners after the fragment's fields are nulled.
 */
package ru.vellanix.apps.khl.screens.game;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.R;

public class GameCheckInDialogFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null once unbind has run, which is how a second unbind is detected.
     */
    private GameCheckInDialogFragment target;

    private View twitterButtonView;
    private View vkButtonView;

    @UiThread
    public GameCheckInDialogFragment_ViewBinding(final GameCheckInDialogFragment target, final View source) {
        this.target = target;

        target.mArrowView = Utils.findRequiredView(source, R.id.arrow, "field 'mArrowView'");
        target.mLayoutView = Utils.findRequiredView(source, R.id.layout, "field 'mLayoutView'");
        target.mContentView = Utils.findRequiredView(source, R.id.content_view, "field 'mContentView'");
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleTextView'", TextView.class);
        target.mTagsTextView = Utils.findRequiredViewAsType(source, R.id.share_tags, "field 'mTagsTextView'", TextView.class);
        target.mCommentEditText = Utils.findRequiredViewAsType(source, R.id.share_comment, "field 'mCommentEditText'", EditText.class);
        final View twitter;
        twitter = Utils.findRequiredView(source, R.id.twitter, "field 'mTwitterButton' and method 'onTwitter'");
        target.mTwitterButton = twitter;
        twitterButtonView = twitter;
        // DebouncingOnClickListener drops clicks that follow another too quickly, so a double tap
        // starts only one share.
        twitter.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onTwitter();
            }
        });
        final View vk;
        vk = Utils.findRequiredView(source, R.id.vk, "field 'mVkButton' and method 'onVk'");
        target.mVkButton = vk;
        vkButtonView = vk;
        vk.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onVk();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        final GameCheckInDialogFragment target = this.target;
        // A second call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the binder counts as spent before any field is released.
        this.target = null;

        target.mArrowView = null;
        target.mLayoutView = null;
        target.mContentView = null;
        target.mTitleTextView = null;
        target.mTagsTextView = null;
        target.mCommentEditText = null;
        target.mTwitterButton = null;
        target.mVkButton = null;

        // The listeners are removed through the binder's own references because
        // target.mTwitterButton and target.mVkButton are already null at this point.
        twitterButtonView.setOnClickListener(null);
        twitterButtonView = null;
        vkButtonView.setOnClickListener(null);
        vkButtonView = null;
    }
}
