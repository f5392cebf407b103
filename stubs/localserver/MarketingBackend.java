/*
 * Stand-in for the two marketing services the new app reports to (the Konnektu CRM behind
 * KonnektuClient, under /konnektu/api/, and SAP behind SapClient, under /sap/api/) for local runs
 * and tests. Both take the same JSON: POST profiles ({"data": [ProfileData]}: the contact's origin
 * and id, mobile number and marketing permissions) and POST interactions ({"additionalID": [the
 * contact's ids], "interaction": {...}}), kept in DataSet's contacts; GET profiles or interactions
 * with ContactID, ContactOrigin or MobileNumber reads them back.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import localserver.DataSet.Contact;
import localserver.LocalServer.Reply;
import localserver.LocalServer.Request;

final class MarketingBackend {

    static final String KONNEKTU_PREFIX = "/konnektu/api/";
    static final String SAP_PREFIX = "/sap/api/";

    private final DataSet data;

    MarketingBackend(DataSet data) {
        this.data = data;
    }

    synchronized Reply handle(Request r) {
        final String service = r.path.startsWith(KONNEKTU_PREFIX) ? "konnektu" : "sap";
        final String path = r.path.substring((service.equals("konnektu") ? KONNEKTU_PREFIX : SAP_PREFIX).length());
        final boolean post = r.method.equals("POST");
        if (path.equals("profiles")) {
            return post ? postProfiles(service, body(r)) : Reply.json(read(service, r, false));
        }
        if (path.equals("interactions")) {
            return post ? postInteractions(service, body(r)) : Reply.json(read(service, r, true));
        }
        return null;
    }

    private static JsonObject body(Request r) {
        return JsonParser.parseString(r.body).getAsJsonObject();
    }

    private static String string(JsonObject json, String name) {
        final JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The contact of a service with the origin and id, added when new. */
    private Contact contact(String service, String origin, String id) {
        for (Contact contact : data.contacts) {
            if (contact.service.equals(service) && contact.origin.equals(origin) && contact.id.equals(id)) {
                return contact;
            }
        }
        final Contact contact = new Contact(service, origin, id);
        data.contacts.add(contact);
        return contact;
    }

    private Reply postProfiles(String service, JsonObject body) {
        if (!body.has("data") || !body.get("data").isJsonArray() || body.getAsJsonArray("data").size() == 0) {
            return Reply.error(400, "No profile data");
        }
        for (JsonElement element : body.getAsJsonArray("data")) {
            final JsonObject origin = element.getAsJsonObject().getAsJsonObject("ContactOriginData");
            if (origin == null || string(origin, "ContactOrigin") == null || string(origin, "ContactID") == null) {
                return Reply.error(400, "A profile needs ContactOriginData with ContactOrigin and ContactID");
            }
        }
        for (JsonElement element : body.getAsJsonArray("data")) {
            final JsonObject profile = element.getAsJsonObject();
            final JsonObject origin = profile.getAsJsonObject("ContactOriginData");
            final Contact contact = contact(service, string(origin, "ContactOrigin"), string(origin, "ContactID"));
            contact.mobile = string(origin, "MobileNumber");
            contact.updatedAt = string(origin, "OriginDataLastChgUTCDateTime");
            if (profile.has("MarketingPermissions") && profile.get("MarketingPermissions").isJsonArray()) {
                for (JsonElement permission : profile.getAsJsonArray("MarketingPermissions")) {
                    final JsonObject p = permission.getAsJsonObject();
                    contact.permissions.put(string(p, "CommunicationCategory"), string(p, "ContactPermission"));
                }
            }
        }
        return Reply.json(201, new JsonObject());
    }

    private Reply postInteractions(String service, JsonObject body) {
        final JsonObject interaction = body.getAsJsonObject("interaction");
        if (interaction == null || string(interaction, "interactionType") == null
                || !body.has("additionalID") || !body.get("additionalID").isJsonArray()) {
            return Reply.error(400, "An interaction needs its type and the contact's ids");
        }
        for (JsonElement element : body.getAsJsonArray("additionalID")) {
            final JsonObject id = element.getAsJsonObject();
            if (string(id, "contactOrigin") == null || string(id, "contactID") == null) {
                return Reply.error(400, "A contact id needs contactOrigin and contactID");
            }
        }
        for (JsonElement element : body.getAsJsonArray("additionalID")) {
            final JsonObject id = element.getAsJsonObject();
            final Contact contact = contact(service, string(id, "contactOrigin"), string(id, "contactID"));
            if (string(id, "contactPermission") != null) {
                contact.permissions.put(contact.origin, string(id, "contactPermission"));
            }
            contact.interactions.add(new String[] {string(interaction, "interactionType"),
                    string(interaction, "interactionTimeStampUTC")});
        }
        return Reply.json(201, new JsonObject());
    }

    private static boolean matches(Request r, String name, String value) {
        return r.param(name) == null || r.param(name).equals(value);
    }

    /** The service's contacts with the ContactID, ContactOrigin and MobileNumber asked: their profiles or interactions. */
    private JsonObject read(String service, Request r, boolean interactions) {
        final JsonArray list = new JsonArray();
        for (Contact contact : data.contacts) {
            if (!contact.service.equals(service) || !matches(r, "ContactID", contact.id)
                    || !matches(r, "ContactOrigin", contact.origin) || !matches(r, "MobileNumber", contact.mobile)) {
                continue;
            }
            if (interactions) {
                for (String[] interaction : contact.interactions) {
                    final JsonObject json = new JsonObject();
                    json.addProperty("interactionContactOrigin", contact.origin);
                    json.addProperty("interactionContactId", contact.id);
                    json.addProperty("interactionType", interaction[0]);
                    json.addProperty("interactionTimeStampUTC", interaction[1]);
                    list.add(json);
                }
                continue;
            }
            final JsonObject origin = new JsonObject();
            origin.addProperty("ContactOrigin", contact.origin);
            origin.addProperty("ContactID", contact.id);
            origin.addProperty("OriginDataLastChgUTCDateTime", contact.updatedAt);
            origin.addProperty("MobileNumber", contact.mobile);
            final JsonArray permissions = new JsonArray();
            for (Map.Entry<String, String> permission : contact.permissions.entrySet()) {
                final JsonObject p = new JsonObject();
                p.addProperty("CommunicationCategory", permission.getKey());
                p.addProperty("ContactPermission", permission.getValue());
                permissions.add(p);
            }
            final JsonObject profile = new JsonObject();
            profile.add("ContactOriginData", origin);
            profile.add("MarketingPermissions", permissions);
            list.add(profile);
        }
        final JsonObject json = new JsonObject();
        json.add(interactions ? "interactions" : "data", list);
        return json;
    }
}
