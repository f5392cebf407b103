/*
 * Web page fragment that shows the tickets page. In onCreate it reads the URL from the
 * TicketsParameters in its arguments and wraps it in a Single, which url() returns. The screen
 * title is set once the view exists.
 */
package ru.vellanix.apps.khl.screens.tickets;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.mvp.Parameters;
import ru.vellanix.apps.khl.screens.webpage.WebpageFragment;

import rx.Single;

public final class TicketsFragment extends WebpageFragment {

    private Single<String> mUrl;

    public TicketsFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parameters are read only in onCreate, so url() returns null before that call.
        mUrl = Single.just(Parameters.fromBundle(getArguments(), TicketsParameters.class).getUrl());
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.main_menu_tickets));
    }

    @Override
    protected Single<String> url() {
        return mUrl;
    }
}
