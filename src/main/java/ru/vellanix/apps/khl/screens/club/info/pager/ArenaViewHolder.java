/*
 * Page for an arena entry in the club info pager. It inflates club_info_arena and binds its four
 * views through ButterKnife. On bind it fills in the photo, the name, the formatted capacity and a
 * combined address and contacts text. A single DecimalFormat is set up once in the static block
 * and shared by every instance.
 */
package ru.vellanix.apps.khl.screens.club.info.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import app.teamitems.ArenaItem;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import ru.mirerix.khl.R;

import widget.pager.RecycledPage;

/**
 * Holder for arena item.
 */
final class ArenaViewHolder extends RecycledPage {

    /**
     * Number format based on the US locale, with a space as the grouping separator, so a capacity
     * of 12100 is shown as "12 100".
     */
    private static final DecimalFormat numberFormat;

    static {
        numberFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        final DecimalFormatSymbols symbols = numberFormat.getDecimalFormatSymbols();
        // getDecimalFormatSymbols returns a copy, so the changed symbols must be set back on the
        // format before the new separator takes effect.
        symbols.setGroupingSeparator(' ');
        numberFormat.setDecimalFormatSymbols(symbols);
    }

    @BindView(R.id.arena_photo)
    SimpleDraweeView mArenaPhoto;

    @BindView(R.id.capacity)
    TextView mCapacity;

    @BindView(R.id.arena_info)
    TextView mArenaInfo;

    @BindView(R.id.arena_name)
    TextView mArenaName;

    public ArenaViewHolder(final ViewGroup parent) {
        super(inflateView(parent));
        // ButterKnife fills the annotated fields from the root that RecycledPage keeps as view, so
        // this must run after super has received the inflated layout.
        ButterKnife.bind(this, view);
    }

    private static View inflateView(final ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.club_info_arena, parent, false);
    }

    public void bind(final ArenaItem item) {
        // Address and contacts are joined with a newline only when both are non-null. With only
        // one of them, the text is that value alone, and with neither it is empty.
        final StringBuilder info = new StringBuilder();
        if (item.getAddress() != null) {
            info.append(item.getAddress());
        }
        if (item.getContacts() != null) {
            if (info.length() > 0) {
                info.append("\n");
            }

            info.append(item.getContacts());
        }

        ImageHelper.setImage(mArenaPhoto, item.getArenaPhoto());
        mCapacity.setText(numberFormat.format(item.getCapacity()));
        mArenaInfo.setText(info.toString());
        mArenaName.setText(item.getArenaName());
    }
}
