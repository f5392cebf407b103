package recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Слушатель метода bind вью холдера в адаптере.
 */
public interface ViewHolderBoundListener {

    /**
     * Called with the holder after the adapter binds it.
     */
    void onViewHolderBound(RecyclerView.ViewHolder viewHolder);
}
