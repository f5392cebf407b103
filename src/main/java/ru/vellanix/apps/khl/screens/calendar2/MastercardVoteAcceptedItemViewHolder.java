/*
 * Shows a row whose only control is one button, inflated in the constructor. A tap on the button
 * reports this holder to the listener given through setListener. recycle clears that listener, so
 * taps are ignored until setListener is called again.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import recycling.Recyclable;
import recyclerview.ViewHolderBoundListener;
import ru.mirerix.khl.R;

public final class MastercardVoteAcceptedItemViewHolder extends RecyclerView.ViewHolder implements Recyclable {
  private ViewHolderBoundListener listener;
  @BindView(R.id.button)
  protected Button mButton;

  private void onButtonClick(View view) {
    if (this.listener != null) {
      this.listener.onViewHolderBound(this);
    }
  }

  @Override // recycling.Recyclable
  public void recycle() {
    this.listener = null;
  }

  /**
   * Plays the role of bind for this row, which has no data to show; without it after a recycle,
   * button taps do nothing.
   */
  public void setListener(ViewHolderBoundListener listener) {
    this.listener = listener;
  }

  public MastercardVoteAcceptedItemViewHolder(ViewGroup parent) {
    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_calendar_item_mastercard_vote_accepted, parent, false));
    ButterKnife.bind(this, this.itemView);
    this.mButton.setOnClickListener(view -> {
      onButtonClick(view);
    });
  }
}
