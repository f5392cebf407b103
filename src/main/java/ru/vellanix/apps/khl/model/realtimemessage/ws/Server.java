/*
 * One server entry: an ip string and a weight that Gson maps from the JSON key "w"; immutable and
 * Serializable, with Lombok constructor, getters, equals, hashCode and toString.
 */
package ru.vellanix.apps.khl.model.realtimemessage.ws;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import com.google.gson.annotations.SerializedName;

@AllArgsConstructor
@EqualsAndHashCode
@Getter
@ToString
public final class Server implements Serializable {

    private static final long serialVersionUID = 1811235087160587145L;

    private final String ip;

    @SerializedName("w")
    private final long weight;

}
