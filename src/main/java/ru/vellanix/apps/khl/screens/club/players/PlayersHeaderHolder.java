/*
 * Header of the roster list. It shows the team photo and, in layouts that contain them, a blurred
 * copy of the photo as the background, the foundation year and the current year. The optional
 * views may be null, so bind checks them before use. The blur postprocessor and the year format
 * are created on first use and reused on later binds.
 */
package ru.vellanix.apps.khl.screens.club.players;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.controller.AbstractDraweeController;

import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

import time.clock.Clock;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.mirerix.khl.R;

import ru.vellanix.apps.khl.model.Team;

import app.di.AppComponent;

import com.facebook.drawee.backends.pipeline.Fresco;

final class PlayersHeaderHolder extends RecyclerView.ViewHolder {

    /**
     * Clock taken from the app component. Its now() value is passed to Date, so it is read as
     * milliseconds since the epoch.
     */
    private final Clock clock;

    @BindView(R.id.photo)
    protected SimpleDraweeView mPhoto;

    @BindView(R.id.foundation_year)
    protected TextView mFoundationYear;

    @BindView(R.id.cur_year)
    protected TextView mCurrentYear;

    @BindView(R.id.backgroundPhoto)
    protected SimpleDraweeView mBackgroundPhoto;

    private Postprocessor resizeProcessor;

    private SimpleDateFormat dateFormat;

    PlayersHeaderHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        clock = AppComponent.getInstance(itemView.getContext()).getClock();
    }

    void bind(final Team team) {
        // A null or empty photo string becomes a null Uri, which leaves both drawees without an
        // image.
        final Uri photoUri = TextUtils.isEmpty(team.getPhoto()) ? null : Uri.parse(team.getPhoto());

        if (mBackgroundPhoto != null) {
            final AbstractDraweeController dc;
            if (photoUri != null) {
                if (resizeProcessor == null) {
                    // Box blur with a radius of 8; this one instance serves every later bind of
                    // this holder.
                    resizeProcessor = new IterativeBoxBlurPostProcessor(8);
                }
                final ImageRequestBuilder builder = ImageRequestBuilder
                        .newBuilderWithSource(photoUri)
                        .setPostprocessor(resizeProcessor);

                final ImageRequest request = builder.build();

                // Passing the current controller lets Fresco reuse it instead of building a new
                // one on each bind.
                dc = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(mBackgroundPhoto.getController())
                        .build();
            } else {
                dc = null;
            }

            mBackgroundPhoto.setController(dc);

            // The year fields are set only inside the background branch, so a layout without the
            // background view leaves them untouched.
            if (mFoundationYear != null) {
                mFoundationYear.setText(team.getFoundationYear());
            }
            if (mCurrentYear != null) {
                final Date date = new Date(clock.now());
                if (dateFormat == null) {
                    // Formats only the year, using the default locale and time zone.
                    dateFormat = new SimpleDateFormat("yyyy");
                }
                mCurrentYear.setText(dateFormat.format(date));
            }
        }

        mPhoto.setImageURI(photoUri);
    }
}
