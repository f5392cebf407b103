/*
 * Binds a TranslationView's title text, button and quality image to the views found under a source
 * view, and clears those references again on unbind.
 */
package ru.vellanix.apps.khl.screens.game.video.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.R;

public final class TranslationView_ViewBinding implements Unbinder
{
    private TranslationView target;

    @UiThread
    public TranslationView_ViewBinding(TranslationView target)
    {
        // Uses the target itself as the root to search when no separate source view is given.
        this(target, target);
    }

    @UiThread
    public TranslationView_ViewBinding(TranslationView target, View source)
    {
        this.target = target;

        // Each lookup fails if the id is missing under source or if the view found is not of the
        // given type.
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleTextView'", TextView.class);
        target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", TextView.class);
        target.mQualityView = Utils.findRequiredViewAsType(source, R.id.quality, "field 'mQualityView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        TranslationView target = this.target;
        // A second unbind throws, because the first one has already set this.target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTextView = null;
        target.mButton = null;
        target.mQualityView = null;
    }
}
