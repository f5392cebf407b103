/*
 * Row holder for the advantages section. It wires the about button once, in the constructor, to
 * whatever listener was set most recently. recycle() drops that listener, so a reused holder fires
 * nothing until setAboutListener is called again.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import android.view.View;
import android.view.ViewGroup;

import recycling.Recyclable;
import recyclerview.InflatedViewHolder;

import ru.mirerix.khl.R;

final class AdvantagesViewHolder extends InflatedViewHolder implements Recyclable {

    private OnAboutClickListener aboutListener;

    public AdvantagesViewHolder(ViewGroup parent) {
        super(R.layout.layout_subscriptions_list_advantages, parent);

        itemView.findViewById(R.id.about_button)
                .setOnClickListener(this::onAboutButtonClick);
    }

    public void setAboutListener(AdvantagesItem item,
                                 OnAboutClickListener listener) {
        this.aboutListener = listener;
    }

    private void onAboutButtonClick(View v) {
        // The field is read once into a local, so the null check and the call use the same
        // reference.
        OnAboutClickListener aboutListener = this.aboutListener;
        if (aboutListener != null) {
            aboutListener.onAboutClick();
        }
    }


    @Override
    public void recycle() {
        // Clearing the listener here keeps a recycled view from calling back into the listener of
        // the row it showed before.
        aboutListener = null;
    }

    public interface OnAboutClickListener {
        void onAboutClick();
    }
}
