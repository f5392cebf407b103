/*
 * Builds the app background, the menu background and the menu logo, optionally themed by a team
 * id. Each known id selects a background image with a matching logo, or a logo alone for the menu,
 * and any other id falls back to the plain versions. Themed backgrounds stack the image and a
 * translucent, size-capped logo in a LayerDrawable, both pushed down below the action bar area.
 * Themed menu logos are wrapped so their intrinsic size fits within dimension-resource limits.
 */
package ru.vellanix.apps.khl.utils.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.res.ResourcesCompat;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.resource.AttrHelper;

/**
 * Фабрика для создания кастомизированных фонов
 */
public final class DrawableFactory {

    /**
     * Passed to BackgroundLogoDrawable as its size ratio, so the logo takes 65% of the side that
     * limits its fit.
     */
    private static final float BACKGROUND_ICON_SIZE_RATIO = 0.65f;
    /**
     * Alpha on the 0 to 255 scale applied to the logo layer only; the background image stays
     * opaque.
     */
    private static final int BACKGROUND_ICON_ALPHA = 51; // 20%

    private DrawableFactory() {
        // Throwing here also stops instances being created through reflection.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Plain background with no team logo: the image covers the bounds and is cropped at the bottom
     * or at the sides.
     */
    public static Drawable createAppBackground(Context context) {
        return new BottomCropDrawable(context, R.drawable.app_background);
    }

    /**
     * Maps a team id to a background and logo resource pair; ids 8 and 521 share the same pair.
     * Any id not listed returns early with the plain app background, so the two locals are
     * assigned on every path that reaches the final call.
     */
    public static Drawable createCustomizedAppBackground(Context context, int teamId) {
        int background;
        int background_logo;
        switch (teamId) {
            case 8:
            case 521:
                background = R.drawable.background_dinamo_m;
                background_logo = R.drawable.background_logo_dinamo_m;
                break;
            case 36:
                background = R.drawable.background_neft;
                background_logo = R.drawable.background_logo_neft;
                break;
            case 18:
                background = R.drawable.background_spartak;
                background_logo = R.drawable.background_logo_spartak;
                break;
            case 46:
                background = R.drawable.background_barys;
                background_logo = R.drawable.background_logo_barys;
                break;
            case 28:
                background = R.drawable.background_traktor;
                background_logo = R.drawable.background_logo_traktor;
                break;
            case 56:
                background = R.drawable.background_avto;
                background_logo = R.drawable.background_logo_avto;
                break;
            case 113:
                background = R.drawable.background_sochi;
                background_logo = R.drawable.background_logo_sochi;
                break;
            case 26:
                background = R.drawable.background_loko;
                background_logo = R.drawable.background_logo_loko;
                break;
            case 44:
                background = R.drawable.background_ska;
                background_logo = R.drawable.background_logo_ska;
                break;
            case 48:
                background = R.drawable.background_slovan;
                background_logo = R.drawable.background_logo_slovan;
                break;
            case 105:
                background = R.drawable.background_lada;
                background_logo = R.drawable.background_logo_lada;
                break;
            case 12:
                background = R.drawable.background_amur;
                background_logo = R.drawable.background_logo_amur;
                break;
            case 10:
                background = R.drawable.background_avangard;
                background_logo = R.drawable.background_logo_avangard;
                break;
            case 54:
                background = R.drawable.background_dinamo_r;
                background_logo = R.drawable.background_logo_dinamo_r;
                break;
            case 16:
                background = R.drawable.background_cska;
                background_logo = R.drawable.background_logo_cska;
                break;
            case 61:
                background = R.drawable.background_admiral;
                background_logo = R.drawable.background_logo_admiral;
                break;
            case 40:
                background = R.drawable.background_akbars;
                background_logo = R.drawable.background_logo_akbars;
                break;
            case 109:
                background = R.drawable.background_jokerit;
                background_logo = R.drawable.background_logo_jokerit;
                break;
            case 32:
                background = R.drawable.background_salavat;
                background_logo = R.drawable.background_logo_salavat;
                break;
            case 42:
                background = R.drawable.background_severstal;
                background_logo = R.drawable.background_logo_severstal;
                break;
            case 22:
                background = R.drawable.background_torpedo;
                background_logo = R.drawable.background_logo_torpedo;
                break;
            case 34:
                background = R.drawable.background_vityaz;
                background_logo = R.drawable.background_logo_vityaz;
                break;
            case 24:
                background = R.drawable.background_sibir;
                background_logo = R.drawable.background_logo_sibir;
                break;
            case 30:
                background = R.drawable.background_metal;
                background_logo = R.drawable.background_logo_metal;
                break;
            case 315:
                background = R.drawable.background_kunlun;
                background_logo = R.drawable.background_logo_kunlun;
                break;
            case 38:
                background = R.drawable.background_dinamo_mn;
                background_logo = R.drawable.background_logo_dinamo_mn;
                break;
            // Unknown ids, including zero or negative ones, get the background with no logo layer.
            default:
                return createAppBackground(context);
        }
        return createCustomizedAppBackground(context, background, background_logo);
    }

    /**
     * The background layer is used as loaded, while the logo is wrapped so it is scaled, capped,
     * made translucent and centred by its default biases within its layer.
     */
    private static Drawable createCustomizedAppBackground(Context context, @DrawableRes int backgroundRes, @DrawableRes int backgroundLogoRes) {
        Resources resources = context.getResources();
        // Loaded with a null theme, so theme attributes inside the resource are not resolved here.
        Drawable background = ResourcesCompat.getDrawable(resources, backgroundRes, null);
        BackgroundLogoDrawable backgroundLogo = new BackgroundLogoDrawable(ResourcesCompat.getDrawable(context.getResources(), backgroundLogoRes, null));
        backgroundLogo.setSizeRatio(BACKGROUND_ICON_SIZE_RATIO);
        // DrawableWrapper forwards the alpha to the wrapped logo drawable.
        backgroundLogo.setAlpha(BACKGROUND_ICON_ALPHA);
        // getDimension returns a float in pixels; the cast truncates it, and the same value caps
        // both sides, so the logo never exceeds a square of this size.
        int maxSize = (int) resources.getDimension(R.dimen.background_logo_max_size);
        backgroundLogo.setMaxWidth(maxSize);
        backgroundLogo.setMaxHeight(maxSize);
        // Layer order sets draw order: the background is drawn first and the logo on top of it.
        LayerDrawable customizedBackground = new LayerDrawable(new Drawable[]{background, backgroundLogo});
        // The top inset is 90% of the value looked up for actionBarSize, truncated: a value of 168
        // gives 151.
        int offsetTop = (int) (AttrHelper.getDimensionByAttributeId(context, ru.mirerix.khl.R.attr.actionBarSize) * 0.9f);
        // Both layers get the same top inset, so the logo is sized and centred within the area
        // below that inset, not within the full bounds.
        customizedBackground.setLayerInset(0, 0, offsetTop, 0, 0);
        customizedBackground.setLayerInset(1, 0, offsetTop, 0, 0);
        return customizedBackground;
    }

    /**
     * Plain menu background, sized with the same cover and bottom-crop rule as the app background.
     */
    public static Drawable createMenuBackground(Context context) {
        return new BottomCropDrawable(context, R.drawable.menu_background);
    }

    /**
     * Picks the themed logo for a team id using the same id list as the background mapping, with
     * ids 8 and 521 again sharing one logo.
     */
    public static Drawable createCustomizedMenuLogo(Context context, int teamId) {
        int logo;
        switch (teamId) {
            case 8:
            case 521:
                logo = R.drawable.background_logo_dinamo_m;
                break;
            case 36:
                logo = R.drawable.background_logo_neft;
                break;
            case 18:
                logo = R.drawable.background_logo_spartak;
                break;
            case 46:
                logo = R.drawable.background_logo_barys;
                break;
            case 28:
                logo = R.drawable.background_logo_traktor;
                break;
            case 56:
                logo = R.drawable.background_logo_avto;
                break;
            case 113:
                logo = R.drawable.background_logo_sochi;
                break;
            case 26:
                logo = R.drawable.background_logo_loko;
                break;
            case 44:
                logo = R.drawable.background_logo_ska;
                break;
            case 48:
                logo = R.drawable.background_logo_slovan;
                break;
            case 105:
                logo = R.drawable.background_logo_lada;
                break;
            case 12:
                logo = R.drawable.background_logo_amur;
                break;
            case 10:
                logo = R.drawable.background_logo_avangard;
                break;
            case 54:
                logo = R.drawable.background_logo_dinamo_r;
                break;
            case 16:
                logo = R.drawable.background_logo_cska;
                break;
            case 61:
                logo = R.drawable.background_logo_admiral;
                break;
            case 40:
                logo = R.drawable.background_logo_akbars;
                break;
            case 109:
                logo = R.drawable.background_logo_jokerit;
                break;
            case 32:
                logo = R.drawable.background_logo_salavat;
                break;
            case 42:
                logo = R.drawable.background_logo_severstal;
                break;
            case 22:
                logo = R.drawable.background_logo_torpedo;
                break;
            case 34:
                logo = R.drawable.background_logo_vityaz;
                break;
            case 24:
                logo = R.drawable.background_logo_sibir;
                break;
            case 30:
                logo = R.drawable.background_logo_metal;
                break;
            case 315:
                logo = R.drawable.background_logo_kunlun;
                break;
            case 38:
                logo = R.drawable.background_logo_dinamo_mn;
                break;
            default:
                // Unknown ids get the default menu logo as loaded, without the MenuLogoDrawable
                // size limits.
                return ResourcesCompat.getDrawable(context.getResources(), R.drawable.khl_menu_logo, null);
        }
        return createCustomizedMenuLogoDrawable(context, logo);
    }

    /**
     * Loads the logo and wraps it so its intrinsic size fits inside the menu limits while keeping
     * its shape.
     */
    private static Drawable createCustomizedMenuLogoDrawable(Context context, @DrawableRes int menuLogoRes) {
        Resources resources = context.getResources();
        Drawable logo = ResourcesCompat.getDrawable(resources, menuLogoRes, null);
        // Both limits come from dimension resources in pixels and are truncated to whole pixels.
        int maxWidth = (int) resources.getDimension(R.dimen.menu_logo_max_width);
        int maxHeight = (int) resources.getDimension(R.dimen.menu_logo_max_height);
        return new MenuLogoDrawable(logo, maxWidth, maxHeight);

    }
}
