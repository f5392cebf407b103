/*
 * Hosts the video type selector screen. On creation it reads VideoTypeSelectorArgs from the
 * fragment arguments and builds the component with itself as the screen. Once the view exists it
 * sets the title, the navigation icon and the toggle button text from resources.
 */
package app.ixvatro;

import app.notifications.ui.NotificationsBaseFragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import ru.mirerix.khl.R;

public class VideoTypeSelectorFragment extends NotificationsBaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        VideoTypeSelectorArgs args = Parameters.fromBundle(arguments, VideoTypeSelectorArgs.class);
        // The returned component is not stored; the fragment keeps only the presenter that create
        // attaches.
        VideoTypeSelectorComponent.create(getContext(), this, args);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Resources r = getResources();
        setTitle2(r.getString(R.string.video_type_selector_title));
        setNavigationIcon2(R.drawable.settings_icon);
        setToggleText(r.getString(R.string.video_type_selector_toggle_button_title));
    }
}
