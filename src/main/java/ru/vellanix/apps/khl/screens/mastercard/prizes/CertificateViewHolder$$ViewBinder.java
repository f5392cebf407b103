/*
 * Binds CertificateViewHolder's image field to the R.id.icon view found in the source and casts it
 * to ImageView; unbind sets the field back to null.
 */
package ru.vellanix.apps.khl.screens.mastercard.prizes;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

public class CertificateViewHolder$$ViewBinder<T extends CertificateViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mImageView'");
    target.mImageView = finder.<ImageView>castView(view, R.id.icon, "field 'mImageView'");
  }

  @Override
  public void unbind(T target) {
    target.mImageView = null;
  }
}
