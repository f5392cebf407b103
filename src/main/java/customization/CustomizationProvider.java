package customization;

import rx.Observable;

/**
 * The team the user chose to customize the app for: stored, published, and changed by setter.
 */
public interface CustomizationProvider {

    /**
     * The "no team" value.
     */
    int NO_TEAM_CUSTOMIZATION_ID = Integer.MIN_VALUE;

    void setCustomizationTeamId(int customizationTeamId);

    Observable<Integer> customizationTeamId();
}
