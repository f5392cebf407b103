package app.cast.session;

import android.content.Context;

import java.util.List;

import app.cast.session.c_2;

/**
 * Supplies cast options and extra session providers for a context.
 */
public interface CastOptionsProvider {

    c_2 getCastOptions(Context context);
    List getAdditionalSessionProviders(Context context);
}
