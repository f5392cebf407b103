/*
 * Builds the Prizes tab in code with no layout file: a vertical RecyclerView whose rows all come
 * from a new PrizesAdapter.
 */
package ru.vellanix.apps.khl.screens.mastercard.prizes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The Priceless League "Prizes" tab: the fixed list of PrizesAdapter (header, then certificate).
 */
public final class PrizesFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list is the fragment's root view, so nothing else is inflated, and each call makes a
        // new list and a new adapter.
        final RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(new PrizesAdapter());
        return recyclerView;
    }
}
