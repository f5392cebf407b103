/*
 * Shows one purchasable video product row. init inflates its layout and binds the views, then
 * display fills in the quality icon, title and price from a VideoItem and wires the buy and promo
 * code buttons. The buy button asks the in-app purchaser found through the context to buy the
 * item's product for the item's event. The promo code button opens a promo code screen for that
 * event.
 */
package ru.vellanix.apps.khl.screens.game.video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.billing.IABPurchaser;
import ru.vellanix.apps.khl.screens.promocode.PromocodeScreen;
import ru.vellanix.apps.khl.utils.Utils;

final class ProductInappView extends LinearLayout implements VideoItemDisplay {

    /**
     * Both suffixes are five characters long, which trimQualitySuffix relies on when it cuts with
     * a single length.
     */
    private static final String SD_SUFFIX = " (sd)";
    private static final String HD_SUFFIX = " (hd)";

    @Bind(R.id.title_text)
    protected TextView mTitleTextView;

    @Bind(R.id.price_text)
    protected TextView mPriceText;

    @Bind(R.id.quality)
    protected ImageView mQualityView;

    @Bind(R.id.button)
    protected View mPurchaseButton;

    @Bind(R.id.promocode_button)
    protected View mPromocodeButton;

    public ProductInappView(Context context) {
        super(context);
        init();
    }

    public ProductInappView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductInappView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // attachToRoot true makes the layout's views children of this view, so
        // ButterKnife.bind(this) can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.game_product_inapp_view, this, true);
        ButterKnife.bind(this);
        setMinimumHeight((int) getResources().getDimension(R.dimen.game_video_item_size));
    }

    @Override
    public void display(@NonNull VideoItem videoItem) {
        // Level 1 for HD events, 0 otherwise; the drawable picks its picture by level.
        mQualityView.setImageLevel(videoItem.event.isHd() ? 1 : 0);
        mTitleTextView.setText(trimQualitySuffix(videoItem.paymentInfo.first.getName()));
        mPriceText.setText(videoItem.paymentInfo.second.getPrice());
        // Listeners are replaced on each display, so a reused view always acts on the item shown
        // last. If no purchaser is found for the context, the tap does nothing.
        mPurchaseButton.setOnClickListener(v -> {
            IABPurchaser purchaser = Utils.getIABPurchaser(v.getContext());
            if (purchaser != null) {
                purchaser.purchase(videoItem.paymentInfo.second, videoItem.event.getId());
            }
        });
        // The context must be a MainActivity, as it is cast to reach the fragment manager.
        mPromocodeButton.setOnClickListener(v ->
                PromocodeScreen.builder().build(videoItem.event)
                        .show(((MainActivity) getContext()).getSupportFragmentManager(),
                                "ZZZ"));
    }

    private static String trimQualitySuffix(@Nullable String text) {
        // Matching is case-insensitive. Null or empty text is returned unchanged, as is text
        // without either suffix.
        if (!TextUtils.isEmpty(text)) {
            String lcString = text.toLowerCase();
            if (lcString.endsWith(HD_SUFFIX) || lcString.endsWith(SD_SUFFIX)) {
                // For example, "Final (HD)" has length 10, so end is 5, giving "Final".
                int end = lcString.length() - HD_SUFFIX.length();
                text = text.substring(0, end);
            }
        }
        return text;
    }

}
