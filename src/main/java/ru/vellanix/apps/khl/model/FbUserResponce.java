/*
 * User lookup response with an id and a nested error carrying a numeric code and message. Lombok
 * provides read-only getters, toString, equality and a no-argument constructor.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
@NoArgsConstructor
public class FbUserResponce implements Serializable {
    private FbError error;
    private String id;

    @Data
    public static class FbError implements Serializable {
        private int code;
        private String message;
    }
}
