/*
 * Shows a dialog that displays explanation text with an optional "show once" checkbox, and keeps
 * one instance per fragment manager under TAG. showIfNeeded reads a stored preference flag and
 * opens the dialog with the checkbox, while show opens it without the checkbox regardless of the
 * flag. The flag is passed as a fragment argument: onCreate reads it and onViewCreated hides the
 * checkbox when it is off. Clicking the checkbox stores whether the dialog should appear again,
 * which is what the next showIfNeeded call checks.
 */
package ru.vellanix.apps.khl.billing;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import ru.vellanix.apps.khl.helpers.deviceid.DeviceIdHelperDialogFragment;
import ru.mirerix.khl.R;

public final class BillingDeviceIdHelperDialogFragment extends DeviceIdHelperDialogFragment {

  private static final String TAG = "BillingDeviceIdHelperDialogFragment";

  private static final String KEY_SHOW_RATIONALE = "show_rationale";

  /**
   * The stored value defaults to true, so showIfNeeded keeps showing the dialog until the checkbox
   * has been ticked.
   */
  private static final String PREF_KEY_SHOULD_SHOW_DIALOG = "should_show_dialog";

  @BindView(R.id.show_once_checkbox)
  protected AppCompatCheckBox mShowOnceCheckbox;

  private boolean showRationale;

  private static boolean shouldShowDialog(Context c) {
    return PreferenceManager.getDefaultSharedPreferences(c).getBoolean(PREF_KEY_SHOULD_SHOW_DIALOG, true);
  }

  private static void saveShouldShowDialog(Context c, boolean should) {
    PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean(PREF_KEY_SHOULD_SHOW_DIALOG, should).apply();
  }

  /**
   * Ignores the stored preference and never shows the checkbox.
   */
  public static void show(Fragment target, int requestCode) {
    showDialog(target, requestCode, false);
  }

  private static void showDialog(Fragment target, int requestCode, boolean showRationale) {
    FragmentManager fragmentManager = target.getFragmentManager();
    // If the manager is missing, its state is saved, or the target is detached, the call does
    // nothing.
    if (fragmentManager != null && !fragmentManager.isStateSaved() && target.getHost() != null) {
      Fragment f = fragmentManager.findFragmentByTag(TAG);
      // A visible dialog under TAG is kept and only retargeted. A hidden leftover is removed in
      // the same transaction that adds the new one, so at most one instance exists under TAG.
      if (f == null || !f.isVisible()) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (f != null) {
          ft.remove(f);
        }
        f = new BillingDeviceIdHelperDialogFragment();
        if (showRationale) {
          Bundle args = new Bundle();
          args.putBoolean(KEY_SHOW_RATIONALE, true);
          f.setArguments(args);
        }
        ft.add(f, TAG);
        // Commits synchronously, so the next findFragmentByTag call already sees the new dialog.
        ft.commitNowAllowingStateLoss();
      }
      // Runs for both new and kept dialogs, so the result goes to the latest caller with its
      // requestCode.
      f.setTargetFragment(target, requestCode);
    }
  }

  /**
   * Returns true once the dialog is requested, even if showDialog then skips it because of the
   * manager's state.
   */
  public static boolean showIfNeeded(Context c, Fragment target, int requestCode) {
    if (shouldShowDialog(c)) {
      showDialog(target, requestCode, true);
      return true;
    }
    return false;
  }

  @Override
  protected String getExplanationText() {
    return getString(R.string.permission_get_accounts_explanation_on_start);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    // Missing arguments count as false, which hides the checkbox.
    showRationale = (args != null && args.getBoolean(KEY_SHOW_RATIONALE, false));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.billing_permissions_explanation_dialog_fragment, container, false);
  }

  @OnClick(R.id.show_once_checkbox)
  void onShowOnceClick() {
    // A ticked checkbox means "show once", so it stores false and showIfNeeded stops opening the
    // dialog.
    boolean shouldShowDialog = !mShowOnceCheckbox.isChecked();
    saveShouldShowDialog(getContext(), shouldShowDialog);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (!showRationale) {
      mShowOnceCheckbox.setVisibility(View.GONE);
    }
  }
}
