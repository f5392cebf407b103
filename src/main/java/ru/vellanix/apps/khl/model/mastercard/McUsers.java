/*
 * Wrapper holding an array of McUser, with Lombok-generated accessors and equality.
 */
package ru.vellanix.apps.khl.model.mastercard;

import java.io.Serializable;

import lombok.Data;

@Data public class McUsers implements Serializable {

    private McUser[] users;

}
