/*
 * A Toolbar whose three constructors each create a square logo image and add it through
 * addContent. setRightLogo then loads an image URI into that logo.
 */
package ru.vellanix.apps.khl.screens.club;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.Toolbar;

public class ClubToolbar extends Toolbar {

    private SimpleDraweeView mRightLogo;

    public ClubToolbar(Context context) {
        super(context);
        addSubView();
    }

    public ClubToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        addSubView();
    }

    public ClubToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addSubView();
    }

    private void addSubView() {
        // getDimension returns pixels as a float, and the cast truncates it to whole pixels.
        int height = (int) getContext().getResources().getDimension(R.dimen.club_toolbar_logo_height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, height);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mRightLogo = new SimpleDraweeView(getContext());
        GenericDraweeHierarchy hierarchy = mRightLogo.getHierarchy();
        // The placeholder shows until an image has loaded.
        hierarchy.setPlaceholderImage(R.drawable.placeholder_light);
        // The image is cropped to fill the square rather than letterboxed.
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
        // With a wrap_content width and a fixed height, a 1.0 ratio makes the width equal the
        // height, so a 40 px height gives a 40 px square.
        mRightLogo.setAspectRatio(1.0f);
        mRightLogo.setLayoutParams(layoutParams);
        // The logo is placed through the parent toolbar's addContent.
        addContent(mRightLogo);
    }

    public void setRightLogo(Uri logo) {
        mRightLogo.setImageURI(logo);
    }
}
