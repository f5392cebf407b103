/*
 * Page for the main club entry. It inflates club_info_trainer and binds the coach photo and three
 * text views. On bind it copies the coach name and photo, the team year and the main arena name
 * from a MainItem.
 */
package ru.vellanix.apps.khl.screens.club.info.pager;

import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

import app.teamitems.MainItem;

import widget.pager.RecycledPage;

/**
 * Holder for main item.
 */
final class MainViewHolder extends RecycledPage {

    @BindView(R.id.trainer_photo)
    SimpleDraweeView mTrainerPhoto;

    @BindView(R.id.main_coach_name)
    TextView mTrainerName;

    @BindView(R.id.year)
    TextView mYear;

    @BindView(R.id.arena_name)
    TextView mArenaName;

    public MainViewHolder(final ViewGroup parent) {
        super(inflateView(parent));
        ButterKnife.bind(this, view);

        // A focus point at the horizontal centre and the top edge keeps the upper middle of the
        // coach photo in view when the drawee crops it with focus-based scaling.
        mTrainerPhoto.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0));
    }

    private static View inflateView(final ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.club_info_trainer, parent, false);
    }

    public void bind(final MainItem item) {
        mTrainerName.setText(item.getTrainerName());
        mTrainerPhoto.setImageURI(item.getTrainerPhoto());
        mYear.setText(item.getTeamYear());
        mArenaName.setText(item.getMainArenaName());
    }
}
