/*
 * Immutable social-network profile with Lombok getters, equals and toString.
 */
package ru.vellanix.apps.khl.model;

import lombok.Value;

@Value
public class SocialNetworkUser {
    String uid;

    @Deprecated
    String name;
    String firstName;
    String lastName;
    String avatar;
}
