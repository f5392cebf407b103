package recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.l_2;

public class ContextAdapter extends l_2 {

    public ContextAdapter(Context context) {
        super(context);
    }

    /**
     * Overrides the parent's value with -1.
     */
    @Override
    protected int B() {
        return -1;
    }
}
