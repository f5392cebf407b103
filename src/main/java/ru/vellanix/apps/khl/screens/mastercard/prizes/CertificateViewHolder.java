/*
 * Holds the certificate row of the prizes list: it inflates its layout, binds the icon and gives
 * the icon a TransparentGradientDrawable background.
 */
package ru.vellanix.apps.khl.screens.mastercard.prizes;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

final class CertificateViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.icon)
    protected ImageView mImageView;

    CertificateViewHolder(@NonNull ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mastercard_prizes_certificate_layout, viewGroup, false));
        // Binding must run before setBackground, since mImageView is null until then.
        ButterKnife.bind(this, itemView);
        ViewCompat.setBackground(mImageView, new TransparentGradientDrawable());
    }

}
