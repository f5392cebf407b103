/*
 * Builds the Android drawables used as screen, team and menu backgrounds and as team logos. A team
 * id passed to getTeamBackground is mapped to a pair of drawable resources: a full background and
 * a logo. composeBackground stacks the pair in a LayerDrawable, with the logo wrapped in
 * ScaledLogoDrawable so that it is scaled, faded and centred. Both layers start just under the
 * action bar. getTeamLogo maps the same ids to the logo alone and caps its size with
 * FittedDrawable. Any id without a case falls back to a shared default resource.
 */
package app.background;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.res.ResourcesCompat;

import ru.mirerix.khl.R;

import ru.vellanix.apps.khl.utils.resource.AttrHelper;

/**
 * Abstract only so that it cannot be created directly; every member is static and needs nothing
 * but a Context.
 */
public abstract class BackgroundDrawables {

    /**
     * Wraps the resource in CenteredDrawable so that it covers any bounds without being distorted;
     * getTeamBackground also returns this for ids it does not know.
     */
    public static Drawable getDefaultBackground(Context context) {
        return new CenteredDrawable(context, R.drawable.app_background);
    }

    /**
     * The same ids are mapped again in getTeamLogo, so a team added in one switch also needs a
     * case in the other, or it will show a background with the default logo.
     */
    public static Drawable getTeamBackground(Context context, int clubId) {
        @DrawableRes
        final int background;
        @DrawableRes
        final int foreground;
        switch (clubId) {
            case 48:
                background = R.drawable.background_slovan;
                foreground = R.drawable.background_logo_slovan;
                break;
            case 61:
                background = R.drawable.background_admiral;
                foreground = R.drawable.background_logo_admiral;
                break;
            case 12:
                background = R.drawable.background_amur;
                foreground = R.drawable.background_logo_amur;
                break;
            case 28:
                background = R.drawable.background_traktor;
                foreground = R.drawable.background_logo_traktor;
                break;
            case 32:
                background = R.drawable.background_salavat;
                foreground = R.drawable.background_logo_salavat;
                break;
            case 36:
                background = R.drawable.background_neft;
                foreground = R.drawable.background_logo_neft;
                break;
            case 40:
                background = R.drawable.background_akbars;
                foreground = R.drawable.background_logo_akbars;
                break;
            case 16:
                background = R.drawable.background_cska;
                foreground = R.drawable.background_logo_cska;
                break;
            case 315:
                background = R.drawable.background_kunlun;
                foreground = R.drawable.background_logo_kunlun;
                break;
            case 30:
                background = R.drawable.background_metal;
                foreground = R.drawable.background_logo_metal;
                break;
            case 42:
                background = R.drawable.background_severstal;
                foreground = R.drawable.background_logo_severstal;
                break;
            case 113:
                background = R.drawable.background_sochi;
                foreground = R.drawable.background_logo_sochi;
                break;
            case 22:
                background = R.drawable.background_torpedo;
                foreground = R.drawable.background_logo_torpedo;
                break;
            case 18:
                background = R.drawable.background_spartak;
                foreground = R.drawable.background_logo_spartak;
                break;
            case 34:
                background = R.drawable.background_vityaz;
                foreground = R.drawable.background_logo_vityaz;
                break;
            case 105:
                background = R.drawable.background_lada;
                foreground = R.drawable.background_logo_lada;
                break;
            case 24:
                background = R.drawable.background_sibir;
                foreground = R.drawable.background_logo_sibir;
                break;
            case 109:
                background = R.drawable.background_jokerit;
                foreground = R.drawable.background_logo_jokerit;
                break;
            case 54:
                background = R.drawable.background_dinamo_r;
                foreground = R.drawable.background_logo_dinamo_r;
                break;
            // Both ids resolve to the same background and logo pair, and getTeamLogo groups them
            // the same way.
            case 8:
            case 521:
                background = R.drawable.background_dinamo_m;
                foreground = R.drawable.background_logo_dinamo_m;
                break;
            case 26:
                background = R.drawable.background_loko;
                foreground = R.drawable.background_logo_loko;
                break;
            case 46:
                background = R.drawable.background_barys;
                foreground = R.drawable.background_logo_barys;
                break;
            case 38:
                background = R.drawable.background_dinamo_mn;
                foreground = R.drawable.background_logo_dinamo_mn;
                break;
            case 10:
                background = R.drawable.background_avangard;
                foreground = R.drawable.background_logo_avangard;
                break;
            case 44:
                background = R.drawable.background_ska;
                foreground = R.drawable.background_logo_ska;
                break;
            case 56:
                background = R.drawable.background_avto;
                foreground = R.drawable.background_logo_avto;
                break;
            // Returns before composeBackground, so unknown ids get the plain centred default with
            // no logo layer and no top inset.
            default:
                return getDefaultBackground(context);
        }
        return composeBackground(context, background, foreground);
    }

    /**
     * The result has two layers. Index 0 is the background, stretched to the layer bounds, and
     * index 1 is the logo, which places itself inside the same bounds.
     */
    private static Drawable composeBackground(Context context, @DrawableRes int background, @DrawableRes int logo) {
        final Resources resources = context.getResources();
        // Loaded with a null theme, so theme attributes inside the resource are not resolved
        // against the context's theme.
        Drawable bg = ResourcesCompat.getDrawable(resources, background, null);
        final ScaledLogoDrawable fg = new ScaledLogoDrawable(ResourcesCompat.getDrawable(context.getResources(), logo, null));
        // Makes the logo about 65% of the shorter fit axis; see ScaledLogoDrawable.onBoundsChange
        // for how the fraction is applied.
        fg.setWidthFraction(0.65f);
        // Alpha runs from 0 to 255, so 51 draws the logo at about 20% opacity over the background.
        fg.setAlpha(51);
        // The same dimension is used for both the width and the height cap, so the logo never
        // grows past a square of this size.
        final int maxSize = (int) resources.getDimension(R.dimen.background_logo_max_size);
        fg.setMaxWidth(maxSize);
        fg.setMaxHeight(maxSize);
        final LayerDrawable drawable = new LayerDrawable(new Drawable[]{
                bg,
                fg
        });
        // Example: an action bar size of 168 px gives (int)(168 * 0.9) = 151, so both layers start
        // 151 px below the top. That leaves a strip of about one tenth of the bar uncovered.
        int topOffset = (int) (AttrHelper.getDimensionByAttributeId(context, R.attr.actionBarSize) * 0.9f);
        // Both layers need the same inset. Otherwise the logo would be centred against a different
        // box than the background it sits on.
        drawable.setLayerInset(0, 0, topOffset, 0, 0);
        drawable.setLayerInset(1, 0, topOffset, 0, 0);
        return drawable;
    }

    /**
     * Ids without a case return the menu logo as loaded, not wrapped in FittedDrawable, so its
     * intrinsic size is not capped.
     */
    public static Drawable getTeamLogo(Context context, int teamId) {
        final @DrawableRes int drawable;
        switch (teamId) {
            case 315:
                drawable = R.drawable.background_logo_kunlun;
                break;
            case 54:
                drawable = R.drawable.background_logo_dinamo_r;
                break;
            case 8:
            case 521:
                drawable = R.drawable.background_logo_dinamo_m;
                break;
            case 109:
                drawable = R.drawable.background_logo_jokerit;
                break;
            case 105:
                drawable = R.drawable.background_logo_lada;
                break;
            case 32:
                drawable = R.drawable.background_logo_salavat;
                break;
            case 46:
                drawable = R.drawable.background_logo_barys;
                break;
            case 38:
                drawable = R.drawable.background_logo_dinamo_mn;
                break;
            case 36:
                drawable = R.drawable.background_logo_neft;
                break;
            case 40:
                drawable = R.drawable.background_logo_akbars;
                break;
            case 12:
                drawable = R.drawable.background_logo_amur;
                break;
            case 48:
                drawable = R.drawable.background_logo_slovan;
                break;
            case 10:
                drawable = R.drawable.background_logo_avangard;
                break;
            case 30:
                drawable = R.drawable.background_logo_metal;
                break;
            case 16:
                drawable = R.drawable.background_logo_cska;
                break;
            case 42:
                drawable = R.drawable.background_logo_severstal;
                break;
            case 18:
                drawable = R.drawable.background_logo_spartak;
                break;
            case 26:
                drawable = R.drawable.background_logo_loko;
                break;
            case 28:
                drawable = R.drawable.background_logo_traktor;
                break;
            case 44:
                drawable = R.drawable.background_logo_ska;
                break;
            case 34:
                drawable = R.drawable.background_logo_vityaz;
                break;
            case 56:
                drawable = R.drawable.background_logo_avto;
                break;
            case 24:
                drawable = R.drawable.background_logo_sibir;
                break;
            case 61:
                drawable = R.drawable.background_logo_admiral;
                break;
            case 22:
                drawable = R.drawable.background_logo_torpedo;
                break;
            case 113:
                drawable = R.drawable.background_logo_sochi;
                break;
            default:
                return ResourcesCompat.getDrawable(context.getResources(), R.drawable.khl_menu_logo, null);
        }
        // Caps the logo's intrinsic size to the menu limits; see FittedDrawable for how the aspect
        // ratio is kept.
        return buildLogo(context, drawable);
    }

    private static Drawable buildLogo(Context context, @DrawableRes int drawable) {
        final Drawable logo = ResourcesCompat.getDrawable(context.getResources(), drawable, null);

        // The width and height limits are separate dimensions, and FittedDrawable shrinks one axis
        // so that the logo keeps its proportions inside both.
        final int maxWidth = (int) context.getResources().getDimension(R.dimen.menu_logo_max_width);
        final int maxHeight = (int) context.getResources().getDimension(R.dimen.menu_logo_max_height);
        return new FittedDrawable(logo, maxWidth, maxHeight);
    }

    /**
     * Uses the same cover-and-centre scaling as the default background.
     */
    public static Drawable getMenuBackground(Context context) {
        return new CenteredDrawable(context, R.drawable.menu_background);
    }
}
