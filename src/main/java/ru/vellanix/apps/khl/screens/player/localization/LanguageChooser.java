/*
 * Dialog fragment that lists audio track titles as a single-choice list and reports the user's
 * pick. Builder puts the track array, and the index of an optional preselected track, into the
 * fragment arguments, and onCreate reads them back into fields. Tapping an item posts an
 * AudioTrackChangeEvent with that track on EventBus and closes the dialog. show(FragmentManager)
 * uses a fixed tag so only one copy is shown at a time.
 */
package ru.vellanix.apps.khl.screens.player.localization;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;

import org.apache.commons.lang.ArrayUtils;

import ru.vellanix.apps.khl.model.AudioTrack;
import ru.vellanix.apps.khl.utils.EventBus;

public class LanguageChooser extends AppCompatDialogFragment {

    private static final String AUDIO_TRACKS = "tracks";
    private static final String SELECTED_TRACK = "selected";

    private AudioTrack[] mAudioTracks;
    private int mSelectedIndex;

    public LanguageChooser() {
        // A retained instance survives activity recreation, so the fields filled in onCreate stay
        // set for later onCreateDialog calls.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFromBundle(getArguments());
    }

    private void initFromBundle(Bundle bundle) {
        if (bundle != null) {
            mAudioTracks = (AudioTrack[]) bundle.getSerializable(AUDIO_TRACKS);
            // Builder writes this key only when a selected track was given, so -1 is the default,
            // and -1 as the checked item leaves nothing ticked.
            mSelectedIndex = bundle.getInt(SELECTED_TRACK, -1);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Titles are built in the same order as mAudioTracks, so the `which` index that onChoice
        // receives points straight back to the matching track.
        return new AlertDialog.Builder(getContext(), getTheme())
                .setSingleChoiceItems(getNames(mAudioTracks), mSelectedIndex, this::onChoice)
                .create();
    }

    private String[] getNames(AudioTrack[] audioTracks) {
        final int count = audioTracks.length;
        final String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = audioTracks[i].getTitle();
        }
        return names;
    }

    private void onChoice(DialogInterface dialog, int which) {
        EventBus.post(new AudioTrackChangeEvent(mAudioTracks[which]));
        dismiss();
    }

    public void show(@NonNull FragmentManager fragmentManager) {
        // If a fragment with this tag is already attached, nothing is shown, so a double tap does
        // not stack two dialogs.
        final Fragment old = fragmentManager.findFragmentByTag(TAG);
        if (old == null) {
            show(fragmentManager, TAG);
        }
    }

    public static class Builder {

        private final AudioTrack[] mTracks;
        private AudioTrack mSelected;

        public Builder(@NonNull AudioTrack[] audioTracks) {
            mTracks = audioTracks;
        }

        public Builder setSelectedTrack(@Nullable AudioTrack audioTrack) {
            mSelected = audioTrack;
            return this;
        }

        public LanguageChooser build() {
            final LanguageChooser fragment = new LanguageChooser();
            final Bundle args = new Bundle();
            args.putSerializable(AUDIO_TRACKS, mTracks);
            if (mSelected != null) {
                // ArrayUtils.indexOf compares with equals and gives -1 when the track is not in
                // the array, which the dialog shows as no checked item.
                final int selectedIndex = ArrayUtils.indexOf(mTracks, mSelected);
                args.putInt(SELECTED_TRACK, selectedIndex);
            }
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * The single tag that show uses both to add the dialog and to look for one already present.
     */
    private static final String TAG = "LanguageChooser";
}
