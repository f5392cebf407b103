/*
 * Screen for choosing an optional start and end date. It puts its view side on the presenter's
 * contract and forwards every button click to the presenter. Picking a date opens a picker dialog
 * with a request code; the dialog's result comes back through onActivityResult and is routed to
 * onStartDateSelected or onEndDateSelected. onCreate builds the presenter and model through
 * DateRangeSelectorBuilder and subscribes both to the fragment's lifecycle. The views are bound in
 * onViewCreated and released in onDestroyView.
 */
package ru.vellanix.apps.khl.screens.daterangeselector;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import ru.vellanix.apps.khl.screens.datepicker.DatePickerDialogFragment;
import ru.vellanix.apps.khl.screens.datepicker.DatePickerDialogParameters;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.Calendar;

import ru.vellanix.apps.khl.screens.mvp.Parameters;
import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.model.SimpleDate;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class DateRangeSelectorFragment extends ToolbarFragment implements DateRangeSelectorView {

    /**
     * The two request codes tell onActivityResult which picker returned the date.
     */
    private static final int REQUEST_START_DATE = 10;
    private static final int REQUEST_END_DATE = 11;

    @BindView(R.id.toolbar_layout)
    ToolbarLayout mToolbarLayout;

    @BindView(R.id.toolbar_discard_button)
    Button mDiscardButton;

    @BindView(R.id.apply_button)
    Button mApplyButton;

    @BindView(R.id.start_date)
    TextView mStartDateView;

    @BindView(R.id.end_date)
    TextView mEndDateView;

    /**
     * Captured when the fragment is constructed and never refreshed, so unset dates seed the
     * picker with the date of that moment.
     */
    private final Calendar calendar = Calendar.getInstance();

    /**
     * Kept so a reopened picker starts from the date already shown.
     */
    private SimpleDate startDate;
    private SimpleDate endDate;

    private Unbinder unbinder;
    private DateRangeSelectorPresenterContract presenter;

    public DateRangeSelectorFragment() {
        // A retained fragment survives configuration changes without a second onCreate, so the
        // presenter and model built there persist with it.
        setRetainInstance(true);
    }

    @Override
    public void setApplyButtonVisible(final boolean visible) {
        mApplyButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void close() {
        // Closing goes through the activity's back handling instead of removing the fragment
        // directly.
        getActivity().onBackPressed();
    }

    @Override
    public void openStartDatePicker() {
        openDatePicker(REQUEST_START_DATE, startDate);
    }

    @Override
    public void openEndDatePicker() {
        openDatePicker(REQUEST_END_DATE, endDate);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.date_range_selector_fragment, container, false);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_END_DATE:
            case REQUEST_START_DATE: {
                // The picker returns its chosen date packed as DatePickerDialogParameters inside
                // the result intent.
                final DatePickerDialogParameters result = Parameters.fromIntent(data, DatePickerDialogParameters.class);
                final SimpleDate date = new SimpleDate(result.getYear(), result.getMonth(), result.getDay());
                if (requestCode == REQUEST_START_DATE) {
                    presenter.onStartDateSelected(date);
                } else {
                    presenter.onEndDateSelected(date);
                }
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @OnClick(R.id.apply_button)
    void onApplyButtonClick() {
        presenter.onApplyClick();
    }

    @OnClick(R.id.toolbar_discard_button)
    void onDiscardButtonClick() {
        presenter.onDiscardClick();
    }

    @OnClick(R.id.start_date)
    void onStartDateClick() {
        presenter.onStartDateClick();
    }

    @OnClick(R.id.end_date)
    void onEndDateClick() {
        presenter.onEndDateClick();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because the fields used below are null until ButterKnife
        // assigns them.
        unbinder = ButterKnife.bind(this, view);
        mDiscardButton.setText(R.string.date_range_reset);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final DateRangeSelectorParameters parameters = Parameters.fromBundle(getArguments(), DateRangeSelectorParameters.class);
        // create calls attachPresenter on this fragment, so presenter is set by the time the next
        // line reads it.
        final DateRangeSelectorBuilder builder = DateRangeSelectorBuilder.create(getActivity(), this, parameters);
        // Registering the presenter lets its start and stop run on ON_START and ON_STOP.
        LifecycleUtils.addObservers(this, presenter, builder.getModel());
    }

    @Override
    public void setDiscardButtonVisible(final boolean visible) {
        mDiscardButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setStartDate(@Nullable final SimpleDate date) {
        this.startDate = date;
        // A null date clears the text field.
        mStartDateView.setText(date == null? null : date.toRuDotDateString());
    }

    @Override
    public void setEndDate(@Nullable final SimpleDate date) {
        this.endDate = date;
        mEndDateView.setText(date == null? null : date.toRuDotDateString());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Nulled so a second onDestroyView without a bind would fail visibly.
        unbinder = null;
    }

    private void openDatePicker(final int requestCode, final SimpleDate date) {
        final int year;
        final int month;
        final int day;
        if (date == null) {
            year = calendar.get(Calendar.YEAR);
            // Calendar months start at 0, so January gives 0 + 1 = 1; the picker uses the same
            // 1-based month that SimpleDate holds, because its result month goes into SimpleDate
            // unchanged.
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            year = date.getYear();
            month = date.getMonth();
            day = date.getDay();
        }
        DatePickerDialogFragment.show(this, requestCode, new DatePickerDialogParameters(year, month, day));
    }

    @Override
    public void attachPresenter(final Object presenter) {
        // The presenter arrives as Object through MvpView; passing any other type throws
        // ClassCastException here.
        this.presenter = (DateRangeSelectorPresenterContract) presenter;
    }
}
