/*
 * Holds a VK users reply: an error object and an array of users. The fields have generated getters
 * but no setters, and with no explicit constructor a new instance starts with both fields null.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
public class VkUserResponce implements Serializable {

    private VkError error;
    private VkUser[] response;

    @Data
    public static class VkError implements Serializable {
        private int errorCode;
        private String error_msg;
    }

    @Data
    public static class VkUser implements Serializable {
        private String id;
        private String first_name;
        private String last_name;
    }

}
