/*
 * Shows one purchase row with a logo, date, title and subtitle, and colours the subtitle by
 * whether the purchase is active. The constructor resolves both colours from the theme once per
 * holder. bind reuses them for every item bound to that holder.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import ru.vellanix.apps.khl.utils.resource.AttrHelper;

import recyclerview.InflatedViewHolder;

import ru.mirerix.khl.R;

final class PurchaseViewHolder extends InflatedViewHolder {

    private final ColorStateList mutedTextColor;
    private final ColorStateList accentTextColor;
    @BindView(R.id.logo)
    SimpleDraweeView mLogo;
    @BindView(R.id.date)
    TextView mDateTextView;
    @BindView(R.id.title)
    TextView mTitleTextView;
    @BindView(R.id.subtitle)
    TextView mSubstitleTextView;

    public PurchaseViewHolder(ViewGroup parent) {
        super(R.layout.layout_purchase_history_purchase, parent);
        // ButterKnife.bind fills the annotated fields from itemView, which the super call
        // supplies.
        ButterKnife.bind(this, itemView);
        Context context = parent.getContext();
        // textColorSecondary gives the muted colour for inactive purchases, and colorAccent gives
        // the highlight for active ones.
        mutedTextColor = AttrHelper.getColorStateListByAttributeId(context, android.R.attr.textColorSecondary);
        accentTextColor = AttrHelper.getColorStateListByAttributeId(context, R.attr.colorAccent);
    }

    public void bind(PurchaseItem item) {
        // When the logo equals DEFAULT_LOGO, compared with ==, the bundled drawable is shown; any
        // other value goes to ImageHelper.
        if (item.getLogo() == PurchaseItem.DEFAULT_LOGO) {
            mLogo.setImageResource(R.drawable.khl_logo);
        } else {
            ImageHelper.setImage(mLogo, item.getLogo());
        }
        mDateTextView.setText(item.getDate());
        mTitleTextView.setText(item.getTitle());
        mSubstitleTextView.setText(item.getSubtitle());

        // We mark subtitle as accented text if the purchase is active
        ColorStateList styles = item.isActive() ? accentTextColor : mutedTextColor;
        mSubstitleTextView.setTextColor(styles);
    }
}
