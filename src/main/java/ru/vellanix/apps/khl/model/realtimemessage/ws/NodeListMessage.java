/*
 * Realtime message of type NODE_LIST that carries a delay and a Server array; the constructor
 * passes NODE_LIST to RealtimeMessage, and equals includes the superclass fields and compares the
 * array by content.
 */
package ru.vellanix.apps.khl.model.realtimemessage.ws;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import ru.vellanix.apps.khl.model.realtimemessage.RealtimeMessage;
import ru.vellanix.apps.khl.model.realtimemessage.RealtimeMessageType;

@EqualsAndHashCode(callSuper = true)
@Getter
@ToString
public final class NodeListMessage extends RealtimeMessage {

    private static final long serialVersionUID = -8427913865246785870L;

    private final int delay;

    private final Server[] servers;

    public NodeListMessage(String nid, int delay, Server[] servers) {
        super(nid, RealtimeMessageType.NODE_LIST);
        this.delay = delay;
        this.servers = servers;
    }
}
