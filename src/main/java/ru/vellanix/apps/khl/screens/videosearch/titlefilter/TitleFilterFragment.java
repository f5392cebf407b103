/*
 * Screen where the user edits a single title filter. In onCreate it builds the component, which
 * sets mPresenter through attachPresenter, and then registers the presenter and model for
 * lifecycle events. From then on, typing goes to the presenter, and the presenter pushes text and
 * button visibility back. Apply and Discard clicks hide the keyboard before delegating. Because
 * the instance is retained, the presenter and model outlive view recreation, while the view
 * bindings are made in each onViewCreated and cleared in onDestroyView.
 */
package ru.vellanix.apps.khl.screens.videosearch.titlefilter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class TitleFilterFragment extends ToolbarFragment implements TitleFilterView {

    @BindView(R.id.toolbar_layout)
    ToolbarLayout mToolbarLayout;

    @BindView(R.id.toolbar_discard_button)
    Button mDiscardButton;

    @BindView(R.id.apply_button)
    Button mApplyButton;

    @BindView(R.id.title_edit_text)
    EditText mTitleEditText;

    private TitleFilterPresenterContract mPresenter;

    private Unbinder mUnbinder;

    /**
     * Флаг необходим, так как чтобы не реагировать на события,
     * сгенерированные из-за установки текста при обновлении.
     */
    private boolean mUpdatingText = false;

    public TitleFilterFragment() {
        // setRetainInstance keeps this object across activity recreation. In that case onCreate
        // and the component are not rebuilt; only the view is.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.title_filter_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);

        // The toolbar discard button reuses the date range reset string as its label.
        mDiscardButton.setText(R.string.date_range_reset);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The parameters are read back from the arguments bundle, so the opening title must have
        // been put there when this fragment was created.
        final TitleFilterParameters parameters = Parameters.fromBundle(getArguments(),
                TitleFilterParameters.class);

        final TitleFilterComponent component = TitleFilterComponent.create(
                getActivity(),
                this,
                parameters);

        // mPresenter is only set during the create call above, through attachPresenter, so this
        // registration must stay after it.
        LifecycleUtils.addObservers(this, mPresenter, component.getModel());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the bound fields and listeners. Nulling mUnbinder records that no binding
        // is held until the next onViewCreated.
        mUnbinder.unbind();
        mUnbinder = null;
    }

    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((TitleFilterPresenterContract) presenter);
    }

    @OnTextChanged(R.id.title_edit_text)
    void onTitleChanged(CharSequence title) {
        if (!mUpdatingText) {
            mPresenter.onTitleChanged(title.toString());
        }
    }

    @OnClick(R.id.toolbar_discard_button)
    void onDiscardButtonClick() {
        clearKeyboard();
        mPresenter.onDiscardClick();
    }

    @OnClick(R.id.apply_button)
    void onApplyButtonClick() {
        clearKeyboard();
        mPresenter.onApplyClick();
    }

    @Override
    public void onStop() {
        // isRemoving is true only while the fragment is being taken off. The keyboard is therefore
        // hidden when the screen is left, not when the activity merely stops.
        if (isRemoving()) {
            clearKeyboard();
        }

        super.onStop();
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void close() {
        // Closing goes through the activity's back handling, the same as pressing Back.
        getActivity().onBackPressed();
    }

    @Override
    public void setTitle(final String title) {
        mUpdatingText = true;
        mTitleEditText.setText(title);
        mUpdatingText = false;
    }

    @Override
    public void setApplyEnabled(boolean enabled) {
        // A disabled button is hidden with GONE rather than greyed out, so it takes no layout
        // space.
        mApplyButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDiscardEnabled(boolean enabled) {
        mDiscardButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setPresenter(TitleFilterPresenterContract presenter) {
        mPresenter = presenter;
    }

    private void clearKeyboard() {
        AndroidUtils.hideKeyboard(getContext(), mTitleEditText);
    }
}
