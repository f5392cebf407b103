/*
 * Stores key values in insertion order and exposes them as JSON text and as a base64url encoding
 * of that text's UTF-8 bytes. Both forms are computed lazily and cached; put clears the caches,
 * and load fills all three from an encoded string.
 */
package app.settings2;

import org.jose4j.base64url.Base64Url;
import org.jose4j.json.JsonUtil;
import org.jose4j.lang.JoseException;
import org.jose4j.lang.JsonHelp;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigStore {

    /**
     * Koder zamieniajacy postac zserializowana na zakodowana i z powrotem.
     */
    protected Base64Url encoder = new Base64Url();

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

    public String getDigest() {
        // Computed only on the first request after a change, from the current JSON text.
        if (digest == null) {
            String serialized = getSerialized();
            digest = encoder.base64UrlEncodeUtf8ByteRepresentation(serialized);
        }
        return digest;
    }

    public String getSerialized() {
        if (serialized == null)
            serialized = JsonUtil.toJson(values);
        return serialized;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public String getString(String key) {
        return JsonHelp.getString(values, key);
    }

    void load(String digest) throws JoseException {
        this.digest = digest;
        this.serialized = encoder.base64UrlDecodeToUtf8String(digest);
        // The map is replaced by the parsed JSON, so earlier entries are dropped; a malformed
        // value surfaces as JoseException.
        this.values = JsonUtil.parseJson(serialized);
    }

    public void put(String key, Object value) {
        values.put(key, value);
        // Clearing both caches makes the next getSerialized or getDigest reflect this change.
        serialized = null;
        digest = null;
    }

    public void putString(String key, String value) {
        put(key, value);
    }

}
