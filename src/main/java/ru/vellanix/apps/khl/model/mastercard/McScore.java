/*
 * Immutable game score, held as strings for the total, each period, overtime and bullitt.
 */
package ru.vellanix.apps.khl.model.mastercard;

import lombok.Value;

@Value
public class McScore {

    String score;
    String firstPeriodScore;
    String secondPeriodScore;
    String thirdPeriodScore;
    String overtimeScore;
    String bullittScore;

}
