/*
 * Connects a TranslationView to the three child views it needs: the title text, the action button
 * and the quality image. Each view is looked up by id in the source and cast to the field's type,
 * and the field is set on the target. The unbind method clears the same three fields.
 */
package ru.vellanix.apps.khl.screens.game.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

@SuppressWarnings({"UnusedDeclaration", "ConstantConditions", "unchecked"})
public class TranslationView$$ViewBinder<T extends TranslationView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails, naming the field, when the id is absent, so a layout without one
        // of these ids cannot be bound.
        View view;
        view = finder.findRequiredView(source, R.id.title_text, "field 'mTitleTextView'");
        target.mTitleTextView = (TextView) finder.castView(view, R.id.title_text, "field 'mTitleTextView'");
        view = finder.findRequiredView(source, R.id.button, "field 'mButton'");
        target.mButton = (TextView) finder.castView(view, R.id.button, "field 'mButton'");
        view = finder.findRequiredView(source, R.id.quality, "field 'mQualityView'");
        target.mQualityView = (ImageView) finder.castView(view, R.id.quality, "field 'mQualityView'");
    }

    // Clearing the fields stops the target from holding on to views after unbinding.
    @Override
    public void unbind(T target) {
        target.mTitleTextView = null;
        target.mButton = null;
        target.mQualityView = null;
    }
}
