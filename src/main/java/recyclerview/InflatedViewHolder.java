/*
 * ViewHolder that can inflate its own item view from a layout resource. The parent supplies layout
 * params, and attachToRoot is false because RecyclerView attaches the view itself.
 */
package recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.vellanix.apps.khl.widgets.recyclerview.SimpleViewHolder;

public class InflatedViewHolder extends SimpleViewHolder {

    private static View inflate2(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
    public InflatedViewHolder(int layoutId, ViewGroup parent) {
        this(inflate2(layoutId, parent));
    }

    public InflatedViewHolder(View itemView) {
        super(itemView);
    }
}
