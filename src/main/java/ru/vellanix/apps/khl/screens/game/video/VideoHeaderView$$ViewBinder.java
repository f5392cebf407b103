package ru.vellanix.apps.khl.screens.game.video;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

/**
 * Binds mTextView to title_text. Binding fails when the layout lacks that id.
 */
@SuppressWarnings({"UnusedDeclaration", "ConstantConditions", "unchecked"})
public class VideoHeaderView$$ViewBinder<T extends VideoHeaderView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_text, "field 'mTextView'");
        target.mTextView = (TextView) finder.castView(view, R.id.title_text, "field 'mTextView'");
    }

    @Override
    public void unbind(T target) {
        target.mTextView = null;
    }
}
