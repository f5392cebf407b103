/*
 * Video type selector screen on top of the generic multiselector fragment. onCreate reads the
 * selector parameters from the fragment arguments and wires model and presenter with this fragment
 * as the view. onViewCreated then fills in the toolbar title, navigation icon and toggle button
 * label from resources.
 */
package ru.vellanix.apps.khl.screens.videosearch.typeselector;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.multiselector.SimpleMultiselectorFragment;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

public class VideoTypeSelectorFragment extends SimpleMultiselectorFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold bundled VideoTypeSelectorParameters; build receives them as
        // non-null.
        final VideoTypeSelectorParameters args = Parameters.fromBundle(getArguments(),
                VideoTypeSelectorParameters.class);

        // The returned component is not kept; the presenter set on this fragment during build
        // holds the wiring.
        VideoTypeSelectorComponent.build(getContext(), this, args);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Resources res = getResources();
        final String title = res.getString(R.string.video_type_selector_title);

        setTitle(title);
        setNavigationIcon(R.drawable.settings_icon);
        setToggleButtonText(res.getString(R.string.video_type_selector_toggle_button_title));
    }
}
