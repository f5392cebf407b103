/*
 * Collects an optional id and title through chained setters, then on send reports them as an
 * attribute map under the play event name. Keys whose value was never set are left out.
 */
package ru.vellanix.apps.khl.analytics;

import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

public class PlayEvent extends AbstractEvent {
    /**
     * -1 marks the id as unset, so send omits the id key; a real id of -1 is therefore never sent.
     */
    private long mEventId = -1L;
    private String mTitle;


    public PlayEvent() {
        super("play");
    }

    public PlayEvent setEventId(long id) {
        mEventId = id;
        return this;
    }

    public PlayEvent setTitle(String title) {
        mTitle = title;
        return this;
    }

    @Override
    public void send() {
        Map<String, Object> mp = new HashMap<>();
        if (mEventId != -1L) {
            mp.put("id", mEventId);
        }
        if (mTitle != null) {
            mp.put("title", mTitle);
        }
        YandexMetrica.reportEvent(getName(), mp);
    }
}
