package ru.mirerix.khl.http;

/**
 * Keys of the request parameters passed between ServiceHelper and the REST handlers.
 */
public interface ReqConstants {
    /**
     * These strings are sent as parameter names, so changing one changes what the server receives.
     */
    String GAME_ID = "game_id";
    String REG_ID = "regId";
    String DEVICE_ID = "deviceId";
    String TEAM_ID = "teamId";
}
