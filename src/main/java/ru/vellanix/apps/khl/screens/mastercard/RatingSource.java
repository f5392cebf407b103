/*
 * Anything that carries both an overall rating and a series rating.
 */
package ru.vellanix.apps.khl.screens.mastercard;

public interface RatingSource {

    int getRating();

    int getRatingSeries();

}
