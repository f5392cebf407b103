/*
 * Immutable serializable MQTT broker endpoint: host, port, a secure flag and the topic that
 * carries events.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

@Data
public final class MqttBroker implements Serializable {

    private final String host;
    private final int port;
    private final boolean secure;
    private final String eventTopic;
}
