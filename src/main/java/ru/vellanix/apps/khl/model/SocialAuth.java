package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Setter;

/**
 * Данные с подтверждением регистрации через социальную сеть
 */
@Data
public class SocialAuth implements Serializable {

    /**
     * Требуется ли подтверждение при регистрации
     */
    @Setter(AccessLevel.NONE)
    private boolean signIn;
}
