/*
 * Shows a feedback form with an email field and a message field, and sends their text through
 * RestManager. onCreateView inflates the layout and binds both fields, and onActivityCreated
 * resets the action bar and opens the keyboard on the message field. The send menu item goes
 * through a confirmation dialog to sendFeedback. While the request runs, a progress dialog is
 * shown; the completion callback hides it, shows a thank-you toast and clears both fields.
 */
package ru.mirerix.khl.menu.content;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import ru.mirerix.khl.R;
import ru.mirerix.khl.rest.RestManager;

public class FeedbackContentFragment extends SherlockFragment {

	@InjectView(R.id.feedback_email)
	EditText mEmail;
	@InjectView(R.id.feedback_msg)
	EditText mMsg;

	/**
	 * Holds the dialog created by the last showProgress(true) so that showProgress(false) can
	 * dismiss it; it stays null until the first send.
	 */
	private ProgressDialog mProgress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_feedback, container, false);
		// Binding happens on the freshly inflated view, before onActivityCreated uses mMsg.
		ButterKnife.inject(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ActionBar mActionBar = getSherlockActivity().getSupportActionBar();
		// Clears any tabs and leaves list navigation, which GameContentFragment in this package
		// turns on for the same action bar.
		mActionBar.removeAllTabs();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		getSherlockActivity().getSupportActionBar().setTitle(R.string.menuFeedback);
		setHasOptionsMenu(true);
		mMsg.requestFocus();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mMsg, InputMethodManager.SHOW_IMPLICIT);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes the refresh item if the activity's menu has one, then adds the feedback menu's
		// items.
		menu.removeItem(R.id.refresh);
		inflater.inflate(R.menu.feedback_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// With an empty message, menu_send falls through to the default branch, so no dialog opens
		// and the result is whatever the superclass returns.
		boolean res = true;
		switch (item.getItemId()) {
			case R.id.menu_send:
				if (!TextUtils.isEmpty(mMsg.getText().toString())) {
					showDialog();
					break;
				}
				// an empty message is handled like any other item
			default:
				res = super.onOptionsItemSelected(item);
		}
		return res;
	}

	private void showDialog() {
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.feedback_dialog_send_title)
				.setMessage(R.string.feedback_dialog_text)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(R.string.menu_send, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendFeedback();
					}
				}).create().show();
	}

	/**
	 * Each true call creates a new dialog and overwrites mProgress; a false call dismisses only
	 * the most recent one and does nothing before the first.
	 */
	private void showProgress(boolean show) {
		if (show) {
			mProgress = new ProgressDialog(getActivity());
			mProgress.setIndeterminate(true);
			mProgress.show();
			mProgress.setMessage(getString(R.string.wait));
		} else if (mProgress != null) {
			mProgress.dismiss();
		}
	}

	private void sendFeedback() {
		showProgress(true);
		final Context appContext = getActivity().getApplicationContext();
		RestManager.getInstance().sendFeedback(getActivity(), mEmail.getText().toString(), mMsg.getText().toString(), new RestManager.ServiceFinished() {
			@Override
			public void onFinished() {
				// Runs when the request reports completion; the toast uses the application context,
				// so it does not need the fragment to still be attached.
				showProgress(false);
				Toast t = Toast.makeText(appContext, R.string.feedback_thanks, Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
				mEmail.setText("");
				mMsg.setText("");
			}
		});
	}
}
