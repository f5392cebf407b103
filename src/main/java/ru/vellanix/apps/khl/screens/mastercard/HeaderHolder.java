/*
 * A RecyclerView view holder for a section header with one text view. create inflates the header
 * layout without attaching it to the parent, since RecyclerView attaches it later, and the private
 * constructor binds mText. Either bind overload then sets the text, from a string resource id or
 * from a plain string.
 */
package ru.vellanix.apps.khl.screens.mastercard;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

public final class HeaderHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.text)
    protected TextView mText;

    private HeaderHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(int textResId) {
        mText.setText(textResId);
    }

    public void bind(String text) {
        mText.setText(text);
    }

    public static HeaderHolder create(@NonNull ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(R.layout.mastercard_gradient_header, parent, false);
        return new HeaderHolder(v);
    }
}
