/*
 * Base fragment that shows an optional header and a body text under a toolbar. Views are bound
 * with ButterKnife in onViewCreated and unbound in onDestroyView, so setText and setTitle may only
 * be called between those two callbacks. The instance is retained, so subclasses keep their state
 * while the view is rebuilt.
 */
package ru.vellanix.apps.khl.screens.textpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public abstract class TextpageFragment extends ToolbarFragment {

    /**
     * These view fields are filled by the generated binding and set back to null on unbind.
     */
    @BindView(R.id.toolbar_layout) ToolbarLayout mToolbarLayout;
    @BindView(R.id.text) TextView mTextView;
    @BindView(R.id.text_header) TextView mHeaderTextView;
    private Unbinder unbinder;

    @Override
    public Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    public TextpageFragment() {
        // A retained instance survives configuration changes, and only its view is destroyed and
        // recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.textpage_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the view fields, so the retained fragment does not keep the old view
        // hierarchy alive.
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    protected void setText(CharSequence header, CharSequence text) {
        mHeaderTextView.setText(header);
        // A null header hides the header view entirely instead of leaving an empty gap.
        mHeaderTextView.setVisibility(header == null ? View.GONE : View.VISIBLE);
        mTextView.setText(text);
    }

    protected void setTitle(CharSequence title) {
        mToolbarLayout.getToolbar().setTitle(title);
    }
}
