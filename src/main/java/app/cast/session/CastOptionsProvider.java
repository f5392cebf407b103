/*
 * Supplies the cast options and any extra session providers, both computed from a Context.
 */
package app.cast.session;

import android.content.Context;

import java.util.List;

import com.google.android.gms.cast.framework.CastOptions;

public interface CastOptionsProvider {

    CastOptions getCastOptions(Context context);
    List getAdditionalSessionProviders(Context context);
}
