/*
 * Base for realtime messages: an immutable, Serializable pair of the nid string and the message
 * type, with Lombok getters, equals, hashCode and toString; each subclass passes its own fixed
 * type to this constructor.
 */
package ru.vellanix.apps.khl.model.realtimemessage;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode
@Getter
@ToString
public class RealtimeMessage implements Serializable {

    private static final long serialVersionUID = -4016230204303043320L;

    private final String nid;

    private final RealtimeMessageType type;

    public RealtimeMessage(String nid, RealtimeMessageType type) {
        this.nid = nid;
        this.type = type;
    }
}
