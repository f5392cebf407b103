/*
 * Supplies a two-page pager for one team: page 0 shows the head coach with the foundation year,
 * and page 1 shows the arena. Each page view is inflated once, tagged with a holder whose fields
 * ButterKnife binds, and kept in a field. instantiateItem reuses that cached view, refills it from
 * mTeam and adds it to the container. destroyItem only detaches it, so the same view comes back
 * later. Capacity numbers go through one shared DecimalFormat that groups digits with spaces.
 */
package ru.vellanix.apps.khl.screens.club.info;

import android.graphics.PointF;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Arena;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.club.ClubUtils;

class ClubInfoAdapter extends PagerAdapter {

    private static final int PAGE_COUNT = 2;
    /**
     * Shared by all instances; the static block below replaces the US grouping separator with a
     * space, so a capacity of 12100 is formatted as "12 100".
     */
    private static final DecimalFormat FORMATTER = (DecimalFormat) NumberFormat.getInstance(Locale.US);

    static {
        // getDecimalFormatSymbols returns a copy, so the changed symbols must be set back on the
        // formatter for the space to take effect.
        DecimalFormatSymbols symbols = FORMATTER.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        FORMATTER.setDecimalFormatSymbols(symbols);
    }

    private final Team mTeam;
    /**
     * Each page view stays null until its page is first requested, then lives as long as the
     * adapter.
     */
    private View mCachedTrainer;
    private View mCachedArena;

    ClubInfoAdapter(final Team team) {
        mTeam = team;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // instantiateItem returns the page View itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final View v;
        switch (position) {
            case 0:
                // Inflation happens only on first use; every later call refills the cached view,
                // so team data is read again each time the page is shown.
                mCachedTrainer = mCachedTrainer == null ? instantiateTrainerScreen(container) : mCachedTrainer;
                fillTrainer((TrainerHolder) mCachedTrainer.getTag());
                v = mCachedTrainer;
                break;
            case 1:
                mCachedArena = mCachedArena == null ? instantiateArena(container) : mCachedArena;
                fillArena((ArenaHolder) mCachedArena.getTag());
                v = mCachedArena;
                break;
            default:
                // getCount returns 2, so any other position is a page that does not exist.
                throw new AssertionError();
        }
        // The cached view must have no parent here; destroyItem removes it from the container
        // before the pager asks for the page again.
        container.addView(v, 0);
        return v;
    }

    private View instantiateTrainerScreen(final ViewGroup container) {
        // attachToRoot is false because instantiateItem adds the view to the container itself.
        final View v = LayoutInflater.from(container.getContext()).inflate(R.layout.club_info_trainer, container, false);
        final TrainerHolder holder = new ClubInfoAdapter.TrainerHolder();
        // The holder is stored as the tag so instantiateItem can recover it from the cached view.
        v.setTag(holder);
        ButterKnife.bind(holder, v);
        return v;
    }

    private View instantiateArena(final ViewGroup container) {
        final View v = LayoutInflater.from(container.getContext()).inflate(R.layout.club_info_arena, container, false);
        final ArenaHolder holder = new ClubInfoAdapter.ArenaHolder();
        v.setTag(holder);
        ButterKnife.bind(holder, v);
        return v;
    }

    private void fillTrainer(final TrainerHolder holder) {
        Uri photoUri = null;
        String name = null;
        final Team.HeadCoach trainer = mTeam.getHeadCoach();
        if (trainer != null) {
            name = trainer.getName();
            // A null or empty photo string gives a null Uri instead of being parsed.
            photoUri = TextUtils.isEmpty(trainer.getPhoto()) ? null : Uri.parse(trainer.getPhoto());
        }
        // With no head coach the name is null, which TextView shows as empty text, replacing any
        // earlier name.
        holder.mTrainerName.setText(name);
        // The focus point (0.5, 0) centres the crop horizontally and anchors it to the top edge of
        // the photo.
        holder.mTrainerPhoto.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0));
        holder.mTrainerPhoto.setImageURI(photoUri);
        holder.mYear.setText(mTeam.getFoundationYear());
    }

    private void fillArena(final ArenaHolder arenaHolder) {
        Uri photo = null;
        StringBuilder arenaInf = new StringBuilder();
        String capacity = null;
        Arena arena = mTeam.getArena();
        if (arena != null) {

            photo = arena.getImage() != null ? Uri.parse(arena.getImage()) : null;
            String phoneTitle = arenaHolder.mArenaInfo.getResources().getString(R.string.phone);
            String site = ClubUtils.formatWebsite(arena.getWebsite());
            // Builds the address, a line break, then the localized phone label, ": ", the phone
            // number, a space and the site text from ClubUtils.formatWebsite.
            arenaInf.append(arena.getAddress())
                            .append("\n")
                            .append(phoneTitle)
                            .append(": ")
                            .append(arena.getPhone())
                            .append(" ")
                            .append(site);
            capacity = FORMATTER.format(arena.getCapacity());
        }
        // Without an arena, the photo and capacity stay null and the info text is empty.
        arenaHolder.mArenaPhoto.setImageURI(photo);
        arenaHolder.mCapacity.setText(capacity);
        arenaHolder.mArenaInfo.setText(arenaInf.toString());
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // Only detaches the view; the cached reference remains for the next instantiateItem.
        final View v = (View) object;
        container.removeView(v);
    }

    /**
     * Fields are package-private because the generated ViewBinder assigns them directly.
     */
    static class ArenaHolder {
        @Bind(R.id.arena_photo)
        SimpleDraweeView mArenaPhoto;
        @Bind(R.id.capacity)
        TextView mCapacity;
        @Bind(R.id.arena_info)
        TextView mArenaInfo;
    }

    static class TrainerHolder {
        @Bind(R.id.trainer_photo)
        SimpleDraweeView mTrainerPhoto;
        @Bind(R.id.main_coach_name)
        TextView mTrainerName;
        @Bind(R.id.year)
        TextView mYear;
    }
}
