/*
 * Shows the platform date picker seeded from the fragment arguments and sends the chosen date to
 * the target fragment through onActivityResult with RESULT_OK and an intent built from
 * DatePickerDialogParameters. Months are kept 1-based in the parameters and converted to and from
 * the picker's 0-based month on the way in and out. show builds the fragment, swaps out any dialog
 * already added under the same tag, and commits.
 */
package ru.vellanix.apps.khl.screens.datepicker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

public final class DatePickerDialogFragment extends AppCompatDialogFragment {

    private static final String TAG = "DatePickerDialogFragment";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DatePickerDialogParameters parameters = Parameters.fromBundle(getArguments(), DatePickerDialogParameters.class);
        // The picker wants a 0-based month, so a stored month of 3 opens the dialog on index 2,
        // which is March.
        return new DatePickerDialog(getContext(), getTheme(), this::onDateSet,
                parameters.getYear(), parameters.getMonth() - 1, parameters.getDay());
    }

    private void onDateSet(DatePicker datePicker, int year, int month, int day) {
        final Fragment target = getTargetFragment();
        if (target != null) {
            // Adds one back so the result uses the same 1-based month as the arguments.
            final DatePickerDialogParameters parameters = new DatePickerDialogParameters(year, month + 1, day);
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, parameters.asIntent());
        }
    }

    public static void show(@NonNull Fragment fragment, int requestCode, DatePickerDialogParameters parameters) {
        final FragmentManager fragmentManager = fragment.getParentFragmentManager();
        // Nothing is shown when the parent manager is already destroyed.
        if (fragmentManager.isDestroyed()) {
            return;
        }

        DatePickerDialogFragment newFragment = new DatePickerDialogFragment();
        newFragment.setArguments(parameters.asBundle());
        newFragment.setTargetFragment(fragment, requestCode);

        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Removing the old dialog in the same transaction as adding the new one keeps at most one
        // picker under this tag.
        final Fragment oldFragment = fragmentManager.findFragmentByTag(TAG);
        if (oldFragment != null) {
            fragmentTransaction.remove(oldFragment);
        }
        fragmentTransaction.add(newFragment, TAG);
        // Allowing state loss lets the dialog be added after the host saved its state, but such a
        // commit may be dropped on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
