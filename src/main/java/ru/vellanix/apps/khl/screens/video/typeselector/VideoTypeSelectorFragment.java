/*
 * Screen for picking video types: the shared multiselector fragment supplies the UI, and this
 * subclass only wires its presenter and sets the title, navigation icon and toggle-button text.
 */
package ru.vellanix.apps.khl.screens.video.typeselector;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.multiselector.SimpleMultiselectorFragment;

public class VideoTypeSelectorFragment extends SimpleMultiselectorFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before the view exists, and passes this fragment as the view.
        VideoTypeSelectorComponent.build(getContext(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Resources res = getResources();

        setTitle(res.getString(R.string.video_type_selector_title));
        setNavigationIcon(R.drawable.settings_icon);
        setToggleButtonText(res.getString(R.string.video_type_selector_toggle_button_title));
    }
}
