/*
 * Contract for the binding screen's data layer. It offers two ways to bind (email and password, or
 * a VK access token), a load of common data, a state stream, and storage for the phone and email
 * the user entered.
 */
package ru.vellanix.apps.khl.screens.accountbinding.khl;

import java.util.Collection;
import rx.Observable;

public interface AccountBindingModel {

    void bindWithCredentials(String email, String password);

    String getEmail();

    void setEmail(String email);

    Observable getState();

    Collection getAuthMethods();

    void loadCommonData();

    void setPhone(String phone);

    String getPhone();

    void reset();

    void bindWithVk(com.vk.api.sdk.auth.VKAccessToken vkAuth);
}
