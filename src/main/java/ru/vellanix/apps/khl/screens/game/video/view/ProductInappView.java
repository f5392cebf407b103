/*
 * Horizontal row showing one purchasable video offer: a title, a price, a quality image, and
 * purchase and promocode buttons. init inflates the layout into this view and binds the child
 * fields. It also sets a minimum row height and routes both buttons to the optional Listener.
 * display then fills the fields from an event, a transaction type and SKU details. The title drops
 * a trailing quality marker from the transaction name, since quality is shown by the image
 * instead.
 */
package ru.vellanix.apps.khl.screens.game.video.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.SkuDetails;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.TransactionType;

public final class ProductInappView extends LinearLayout {

    /**
     * Both suffixes are 5 characters long, which is the length that trimQualitySuffix cuts off.
     */
    private static final String HD_SUFFIX = " (hd)";
    private static final String SD_SUFFIX = " (sd)";

    public interface Listener {

        void onPurchaseButtonClick();

        void onPromocodeButtonClick();
    }

    @BindView(R.id.title_text)
    protected TextView mTitleTextView;

    @BindView(R.id.price_text)
    protected TextView mPriceText;

    @BindView(R.id.quality)
    protected ImageView mQualityView;

    @BindView(R.id.button)
    protected View mPurchaseButton;

    @BindView(R.id.promocode_button)
    protected View mPromocodeButton;

    /**
     * May be null. The button handlers read it at click time, so setListener can be called or
     * replaced after construction.
     */
    private Listener mListener;

    public void setListener(final Listener listener) {
        mListener = listener;
    }

    public ProductInappView(final Context context) {
        super(context);
        init();
    }

    public ProductInappView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductInappView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot set to true, the inflated children become children of this
        // LinearLayout. Binding must follow inflation, or the required views are not found.
        inflater.inflate(R.layout.game_product_inapp_view, this, /*attachToRoot=*/ true);
        ButterKnife.bind(this);
        // getDimension returns pixels as a float, and the cast truncates it.
        final int height = (int) getResources().getDimension(R.dimen.game_video_item_size);
        setMinimumHeight(height);
        mPurchaseButton.setOnClickListener((v) -> {
            if (mListener != null) {
                mListener.onPurchaseButtonClick();
            }
        });
        mPromocodeButton.setOnClickListener((v) -> {
            if (mListener != null) {
                mListener.onPromocodeButtonClick();
            }
        });
    }

    public void display(final Event event,
                        final TransactionType transactionType,
                        final SkuDetails skuDetails) {
        // Picks the quality image by drawable level: 1 for HD events, 0 for all others.
        mQualityView.setImageLevel(event.isHd() ? 1 : 0);
        mTitleTextView.setText(trimQualitySuffix(transactionType.getName()));
        mPriceText.setText(skuDetails.getPrice());
    }

    /**
     * Returns null and empty names unchanged. The suffix test ignores case. For example, "Match
     * (HD)" lowercases to end with " (hd)", so its last 5 characters are cut and the result is
     * "Match" with its original casing kept.
     */
    private static String trimQualitySuffix(final String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        final String lowercase = name.toLowerCase();
        if (lowercase.endsWith(HD_SUFFIX) || lowercase.endsWith(SD_SUFFIX)) {
            return name.substring(0, lowercase.length() - 5);
        }
        return name;
    }
}
