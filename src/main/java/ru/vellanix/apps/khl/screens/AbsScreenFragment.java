/*
 * Base fragment for screens; each subclass supplies its own toolbar.
 */
package ru.vellanix.apps.khl.screens;

import androidx.fragment.app.Fragment;

import ru.vellanix.apps.khl.widgets.Toolbar;

public abstract class AbsScreenFragment extends Fragment {

    public abstract Toolbar getToolbar();
}
