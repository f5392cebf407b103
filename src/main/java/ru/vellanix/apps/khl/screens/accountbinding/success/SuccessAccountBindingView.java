/*
 * Marker view type for the success screen that adds nothing beyond the base view.
 */
package ru.vellanix.apps.khl.screens.accountbinding.success;

import mvp.MvpView;

public interface SuccessAccountBindingView extends MvpView {
}
