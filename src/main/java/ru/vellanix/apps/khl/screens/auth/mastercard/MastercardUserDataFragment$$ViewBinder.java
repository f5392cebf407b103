/*
 * Binds the views of a MastercardUserDataFragment by ButterKnife convention: bind looks up each
 * required view by id in the source, casts it into the matching field of the target, and attaches
 * debounced click listeners to the agreement layout and the register button. Each lookup carries a
 * description naming the field or method, which the finder uses in its error if the view is
 * missing. unbind clears only the fields; the listeners stay on the views.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.favteamsselector.FavTeamsCellView;

public class MastercardUserDataFragment$$ViewBinder<T extends MastercardUserDataFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.first_name, "field 'mFirstNameEditText'");
    target.mFirstNameEditText = finder.castView(view, R.id.first_name, "field 'mFirstNameEditText'");
    view = finder.findRequiredView(source, R.id.last_name, "field 'mLastNameEditText'");
    target.mLastNameEditText = finder.castView(view, R.id.last_name, "field 'mLastNameEditText'");
    view = finder.findRequiredView(source, R.id.email, "field 'mEmailEditText'");
    target.mEmailEditText = finder.castView(view, R.id.email, "field 'mEmailEditText'");
    // The same looked-up view serves both as the mAgreementLayout field and as the click source,
    // so one lookup covers both bindings.
    view = finder.findRequiredView(source, R.id.agreement_layout, "field 'mAgreementLayout' and method 'onAgreement'");
    target.mAgreementLayout = finder.castView(view, R.id.agreement_layout, "field 'mAgreementLayout'");
    // DebouncingOnClickListener drops a repeated click that arrives before the earlier one has
    // been handled, so a fast double tap toggles the agreement once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAgreement(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.agreement, "field 'mAgreementTextView'");
    target.mAgreementTextView = finder.castView(view, R.id.agreement, "field 'mAgreementTextView'");
    view = finder.findRequiredView(source, R.id.team_cell, "field 'mTeamCell'");
    target.mTeamCell = finder.castView(view, R.id.team_cell, "field 'mTeamCell'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.form_layout, "field 'mFormLayout'");
    target.mFormLayout = finder.castView(view, R.id.form_layout, "field 'mFormLayout'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.error_text, "field 'mErrorText'");
    // The register button has no field on the target; it is looked up only to attach the click
    // listener that calls onRegisterBtnClick.
    view = finder.findRequiredView(source, R.id.register_btn, "method 'onRegisterBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRegisterBtnClick();
      }
    });
  }

  /**
   * Only the fields are cleared, so the fragment holds no views after its view is destroyed; the
   * register button is absent because it was never stored.
   */
  @Override public void unbind(T target) {
    target.mFirstNameEditText = null;
    target.mLastNameEditText = null;
    target.mEmailEditText = null;
    target.mAgreementLayout = null;
    target.mAgreementTextView = null;
    target.mTeamCell = null;
    target.mScrollView = null;
    target.mFormLayout = null;
    target.mErrorText = null;
  }
}
