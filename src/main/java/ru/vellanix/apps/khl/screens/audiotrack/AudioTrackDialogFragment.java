/*
 * Presents the audio tracks as a bottom sheet list and returns the user's choice to the fragment
 * that opened it. show passes the arguments as a bundle and sets the caller as target. onCreate
 * rebuilds the arguments and lets AudioTrackBinder attach a presenter. Between onStart and onStop
 * the fragment is the presenter's result listener: start pushes the items through setTracks into
 * the adapter, and a row click goes from the adapter to the presenter, then either to close or to
 * onResult, which sends the new arguments to the target's onActivityResult and dismisses. The
 * instance is retained, so presenter and adapter outlive view recreation.
 */
package ru.vellanix.apps.khl.screens.audiotrack;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import ru.mirerix.khl.R;

public final class AudioTrackDialogFragment
        extends BottomSheetDialogFragment
        implements AudioTrackView,
                   AudioTrackResultListener {

    /**
     * Caps the sheet at 360dp wide and opens it fully expanded. At density 3 the cap is 1080px, so
     * a 1600px wide sheet shrinks to 1080px while a 1000px one is left as it is.
     */
    private static void configureBottomSheet(Dialog dialog, DialogInterface d) {
        View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        final float dpFullWidth = 360f;
        int fullWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpFullWidth, bottomSheet.getResources().getDisplayMetrics());
        if (fullWidthPx < bottomSheet.getWidth()) {
            bottomSheet.getLayoutParams().width = fullWidthPx;
            bottomSheet.requestLayout();
        }

        // Skipping the collapsed state means dragging down hides the sheet directly instead of
        // stopping at a peek height.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    }

    public static void show(Fragment f, AudioTrackArguments args) {
        FragmentManager fm = f.getFragmentManager();
        // Returns without showing anything once state is saved, since the plain commit below would
        // throw then.
        if (fm.isStateSaved()) {
            return;
        }
        AudioTrackDialogFragment dialogFragment = new AudioTrackDialogFragment();
        dialogFragment.setArguments(args.asBundle());
        // The caller becomes the target so onResult can deliver the choice; request code 0 is what
        // its onActivityResult receives.
        dialogFragment.setTargetFragment(f, 0);
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("AudioTrackDialogFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.add(dialogFragment, "AudioTrackDialogFragment");
        // A plain commit would throw if state were already saved, which the check above rules out.
        ft.commit();
    }

    /**
     * The listener reads the presenter field at click time, because the presenter is only assigned
     * later in onCreate.
     */
    private final AudioTrackAdapter adapter = new AudioTrackAdapter(new AudioTrackAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(AudioTrackItem item) {
            presenter.onItemClick(item);
        }
    });
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    private Unbinder binding;
    private AudioTrackPresenterContract presenter;

    public AudioTrackDialogFragment() {
        // Retaining the instance keeps the presenter and adapter across configuration changes;
        // onCreate does not run again for a retained fragment, so binding happens once.
        setRetainInstance(true);
        setHasOptionsMenu(false);
    }

    @Override
    public void close() {
        dismissAllowingStateLoss();
    }

    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((AudioTrackPresenterContract) presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the arguments that show stored with asBundle.
        AudioTrackArguments args = Parameters.fromBundle(getArguments(), AudioTrackArguments.class);
        AudioTrackBinder.bind(getContext(), this, args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The bottom sheet view and its measured width only exist once the dialog is shown, hence
        // the show listener.
        dialog.setOnShowListener(d -> configureBottomSheet(dialog, d));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_audio_track_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        // Keeps a retained dialog from being dismissed together with its view.
        final Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }

        // Detaching the retained adapter lets the old RecyclerView recycle its rows and stop
        // observing the adapter before that view is dropped.
        mRecyclerView.setAdapter(null);
        binding.unbind();
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onResult(AudioTrackArguments args) {
        Fragment targetFragment = getTargetFragment();
        int targetRequestCode = getTargetRequestCode();
        if (targetFragment != null) {
            // The target receives RESULT_OK with the new arguments as an Intent; without a target
            // the choice is dropped and the dialog still closes.
            targetFragment.onActivityResult(targetRequestCode, Activity.RESULT_OK, args.asIntent());
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is set before start, so clicks on the freshly pushed rows have a receiver.
        presenter.setResultListener(this);
        presenter.start();
    }

    @Override
    public void onStop() {
        presenter.stop();
        // Cleared after stop so the presenter holds no reference to the fragment while it is
        // stopped.
        presenter.setResultListener(null);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks the system to dispatch window insets again to the new view.
        ViewCompat.requestApplyInsets(view);
        // Binding must come before the RecyclerView setup below, because it is what fills
        // mRecyclerView.
        binding = ButterKnife.bind(this, view);

        final Context context = mRecyclerView.getContext();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setTracks(List items, DiffUtil.DiffResult callback) {
        adapter.setItems(items, callback);
    }

    public void setPresenter(AudioTrackPresenterContract p) {
        this.presenter = p;
    }
}
