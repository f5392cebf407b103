package ru.vellanix.apps.khl.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * The signed-in user, as the common data reports it.
 */
@Data
public class Customer implements Serializable {
    /**
     * Gson leaves primitive fields at 0 or false when the reply omits them.
     */
    private int id;
    private String name;
    private String lastName;
    private String email;
    private String phone;
    /** Birth date as yyyy-MM-dd. */
    private String birthDate;
    /**
     * Null when the reply has no gender or a value Gson cannot match to male or female.
     */
    private Gender gender;
    private boolean emailPermission;
    private boolean askedKhlAccount;
    /** Provider the user signed in with, e.g. "vkontakte" or "yandex". */
    private String provider;
    /** The user's id at that provider. */
    private String outerId;
    /** Social network accounts linked to this user. */
    private List<BindedAccount> social;
    private YandexPlusAvailability hasPlus;
    private String promoPlus;
}
