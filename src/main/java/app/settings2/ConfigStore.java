package app.settings2;

import bh.EncodingException;
import bh.Maps;

import og.Encoder;

import rg.Serializer;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigStore {

    /**
     * Koder zamieniajacy postac zserializowana na zakodowana i z powrotem.
     */
    protected Encoder encoder = new Encoder();

    /**
     * Zakodowana postac zserializowanej mapy, liczona leniwie.
     */
    private String digest;

    /**
     * Zserializowana forma mapy.
     */
    private String serialized;

    /**
     * Wartosci w kolejnosci wstawiania.
     */
    private Map<String, Object> values = new LinkedHashMap<>();

    /**
     * Cached until put clears it; built from the serialized form, not directly from the map.
     */
    public String getDigest() {
        if (digest == null) {
            String serialized = getSerialized();
            digest = encoder.digest(serialized);
        }
        return digest;
    }

    public String getSerialized() {
        if (serialized == null)
            serialized = Serializer.serialize(values);
        return serialized;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public String getString(String key) {
        return Maps.getString(values, key);
    }

    /**
     * The given digest becomes the cached one without re-encoding; serialized and then values are
     * derived from it in that order.
     */
    void load(String digest) throws EncodingException {
        this.digest = digest;
        this.serialized = encoder.decode(digest);
        this.values = Serializer.deserialize(serialized);
    }

    /**
     * Any change drops both cached forms, so the next getter rebuilds them.
     */
    public void put(String key, Object value) {
        values.put(key, value);
        serialized = null;
        digest = null;
    }

    public void putString(String key, String value) {
        put(key, value);
    }

}
