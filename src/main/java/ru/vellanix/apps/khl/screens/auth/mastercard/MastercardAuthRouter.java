/*
 * Navigation contract for the Mastercard authentication flow. It lets presenters open each login,
 * sign-up, recovery and team screen, open a URL, and close one screen or the whole flow without
 * referring to fragments.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard;

import ru.vellanix.apps.khl.model.Team;

public interface MastercardAuthRouter {
    void openNotRegistered();

    void openLearnMoreAboutLeague();

    void openRecoverCode();

    void openRecoverCodeConfirm(String phone);

    void openSignUp();

    void openSignUpWithVk();

    void openSignUpWithPhone();

    void openSignUpWithPhoneConfirm(String phone);

    void openSignInWithVk();

    void openUrl(String url);

    void openTeamChooser(boolean hasTeam);

    void openTeamChooserAsRoot(boolean hasTeam);

    void openTeamListAsRoot(boolean reselect);
    
    void openTeamList(boolean reselect);

    void openCommitFavoriteTeam(Team team);

    void closeAll();

    void close();
}
