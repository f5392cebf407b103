package ru.mirerix.khl.rest.model.events;

/**
 * Posted on the EventBus when the device's public IP is known.
 */
public class GetIpSuccessEvent {
    private final String ip;

    /**
     * Kept as text. The stream requests send the ip parameter as a string.
     */
    public GetIpSuccessEvent(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }
}
