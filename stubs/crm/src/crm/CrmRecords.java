/*
 * Stand-in for the CRM server (test code, not part of the app): its records and the actions of the wire
 * protocol. Records live in memory, by resource type and id, seeded from stubs/crm/seed.json; every answer
 * is made from them.
 */
package crm;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps records in memory per resource type, in insertion order by id, along with the seed's
 * logins, and answers request bodies from them under one lock. Without a known access token,
 * handle() refuses the whole request with 22 unless it holds at least one action and all of them
 * are authenticate. Each action passes a 300-second timestamp check, an MD5 hmac check (except
 * authenticate) and any one-shot failNext() failure, then its verb (text after the last colon)
 * picks the handler. A Failure becomes that action's errorcode, and any other RuntimeException
 * becomes 400. A loginlink read stores a one-time key that openLoginLink() spends on a websession
 * record.
 */
final class CrmRecords {
    static final int NOT_AUTHORIZED = 22;
    static final int REFRESH_TOKEN_INVALID = 45;
    static final int UNKNOWN_ACTION = 101;
    static final int TIME_SYNC = 136;
    /** A wrong hmac: the action is refused as an access violation (no refresh loop, unlike 22). */
    static final int ACCESS_VIOLATION = 156;
    /** modify/delete of a record that does not exist (a per-action error the app shows as its service error). */
    static final int NOT_FOUND = 404;
    /** An action the stand-in cannot carry out with the parameters given. */
    static final int BAD_PARAMETERS = 400;
    static final long TIME_WINDOW_SECONDS = 300;

    private static final String[] ADDRESS_TEXT_KEYS = {"Anrede", "Briefanrede", "Email", "Land", "Name", "Ort", "Plz",
            "Strasse", "Vorname", "AGB_akzeptiert", "imageUrl"};
    private static final String[] PHONE_KINDS = {"phone", "mobile", "phoneprivate", "phonebusiness"};

    /** One login of the seed: what the main app would hold after logging in. */
    static final class Login {
        String customer;
        String username;
        int userid;
        String clientid;
        String secret;
        String accesstoken;
        String refreshtoken;
        boolean fullaccess = true;
        boolean isFreeTrial;
        String expirationDate;
    }

    /** A per-action failure: errorcode and message of the action's status. */
    static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<String, LinkedHashMap<String, JsonElement>> records = new HashMap<>();
    final List<Login> logins = new ArrayList<>();
    private final Map<String, Integer> failNext = new HashMap<>();
    private final Map<String, Login> loginLinks = new HashMap<>();
    private int nextId = 1000;
    String webBase = "";

    CrmRecords(String seedJson) {
        JsonObject seed = JsonParser.parseString(seedJson).getAsJsonObject();
        for (JsonElement login : seed.getAsJsonArray("logins")) {
            logins.add(new Gson().fromJson(login, Login.class));
        }
        for (Map.Entry<String, JsonElement> type : seed.getAsJsonObject("records").entrySet()) {
            for (JsonElement record : type.getValue().getAsJsonArray()) {
                put(type.getKey(), record.getAsJsonObject());
            }
        }
    }

    // ---- test hooks (CrmServer's public API) ----

    /** Stores a record given as in seed.json; returns its id. */
    synchronized String put(String type, JsonObject record) {
        JsonObject copy = record.deepCopy();
        if (!copy.has("id")) {
            copy.addProperty("id", nextId++);
        }
        String id = copy.get("id").getAsString();
        if (id.matches("\\d+")) {
            nextId = Math.max(nextId, Integer.parseInt(id) + 1);
        }
        boolean wrapped = copy.size() == 2 && copy.has("elements");
        table(type).put(id, wrapped ? copy.get("elements") : copy);
        return id;
    }

    /** Copies of the records of a type, as in seed.json (objects with their "id"; other elements wrapped). */
    synchronized List<JsonObject> records(String type) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : table(type).entrySet()) {
            out.add(asSeed(entry.getKey(), entry.getValue()));
        }
        return out;
    }

    synchronized void failNext(String resourceType, int errorcode) {
        failNext.put(resourceType, errorcode);
    }

    synchronized Login login() {
        return logins.get(0);
    }

    // ---- the web session ----

    /** Opens a login link: a new session (record type "websession", id = cookie value), or null for an unknown key. */
    synchronized String openLoginLink(String key) {
        Login login = key == null ? null : loginLinks.remove(key);
        if (login == null) {
            return null;
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        JsonObject record = new JsonObject();
        record.addProperty("id", session);
        record.addProperty("userid", login.userid);
        put("websession", record);
        return session;
    }

    synchronized boolean isSession(String cookie) {
        return cookie != null && table("websession").containsKey(cookie);
    }

    // ---- the API ----

    /** Answers one request body; null when it is not the JSON of a request. */
    synchronized String handle(String body) {
        JsonObject request;
        JsonArray actions;
        try {
            request = JsonParser.parseString(body).getAsJsonObject();
            actions = request.getAsJsonObject("request").getAsJsonArray("actions");
        } catch (RuntimeException e) {
            return null;
        }
        String token = text(request, "token");
        Login login = null;
        for (Login candidate : logins) {
            if (candidate.accesstoken != null && candidate.accesstoken.equals(token)) {
                login = candidate;
            }
        }
        boolean onlyAuthenticate = actions.size() > 0;
        for (JsonElement action : actions) {
            onlyAuthenticate &= verb(text(action.getAsJsonObject(), "actionid")).equals("authenticate");
        }
        JsonArray results = new JsonArray();
        if (login == null && !onlyAuthenticate) {
            return envelope(NOT_AUTHORIZED, "token unknown or expired", results);
        }
        for (JsonElement action : actions) {
            results.add(result(action.getAsJsonObject(), login, token));
        }
        return envelope(0, "OK", results);
    }

    private JsonObject result(JsonObject action, Login login, String token) {
        String actionId = text(action, "actionid");
        String resourceId = text(action, "resourceid");
        String type = text(action, "resourcetype");
        String identifier = text(action, "identifier");
        String timestamp = text(action, "timestamp");
        JsonObject params = action.has("parameters") && action.get("parameters").isJsonObject()
                ? action.getAsJsonObject("parameters") : new JsonObject();
        JsonObject result = new JsonObject();
        result.addProperty("actionid", actionId);
        result.addProperty("resourceid", resourceId);
        result.addProperty("resourcetype", type);
        result.addProperty("cacheable", false);
        result.addProperty("identifier", identifier);
        JsonArray answer = new JsonArray();
        int code = 0;
        String message = "OK";
        try {
            String verb = verb(actionId);
            long now = System.currentTimeMillis() / 1000;
            if (!timestamp.matches("\\d+") || Math.abs(now - Long.parseLong(timestamp)) > TIME_WINDOW_SECONDS) {
                throw new Failure(TIME_SYNC, "timestamp " + timestamp + " differs from server time " + now);
            }
            if (!verb.equals("authenticate")) {
                String hmac = md5(login.secret + token + timestamp + actionId + resourceId + type + identifier);
                if (!hmac.equals(text(action, "hmac"))) {
                    throw new Failure(ACCESS_VIOLATION, "hmac does not match");
                }
            }
            Integer injected = failNext.remove(type);
            if (injected != null) {
                throw new Failure(injected, "failure set by the test");
            }
            switch (verb) {
                case "get":
                case "read":
                    // emailsignature without a resourceid (not even ""): the list of the signatures
                    answer = type.equals("emailsignature") && !action.has("resourceid") ? signatureList()
                            : read(type, resourceId, params, login);
                    break;
                case "create":
                    answer = create(type, params);
                    break;
                case "modify":
                    answer = modify(type, resourceId, params);
                    break;
                case "delete":
                    answer = delete(type, resourceId);
                    break;
                case "do":
                    answer = doAction(type, resourceId, params, login);
                    break;
                case "authenticate":
                    answer = authenticate(params);
                    break;
                default:
                    throw new Failure(UNKNOWN_ACTION, "unknown action " + actionId);
            }
        } catch (Failure f) {
            code = f.code;
            message = f.getMessage();
            answer = new JsonArray();
        } catch (RuntimeException e) {
            code = BAD_PARAMETERS;
            message = String.valueOf(e);
            answer = new JsonArray();
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("cntabsolute", answer.size());
        JsonObject data = new JsonObject();
        data.add("meta", meta);
        data.add("records", answer);
        result.add("data", data);
        JsonObject status = new JsonObject();
        status.addProperty("errorcode", code);
        status.addProperty("message", message);
        result.add("status", status);
        return result;
    }

    // get/read: the records of the type, narrowed by resource id, recordids, filter, equal parameters, group
    private JsonArray read(String type, String resourceId, JsonObject params, Login login) {
        JsonArray out = new JsonArray();
        if (type.equals("search")) {
            return search(resourceId, params);
        }
        if (type.equals("macroresolve")) {
            return macroResolve(params);
        }
        if (type.equals("loginlink")) {
            String key = UUID.randomUUID().toString();
            loginLinks.put(key, login);
            JsonObject link = new JsonObject();
            link.addProperty("loginLink", webBase + "mobile/app/login.php?key=" + key);
            out.add(record(String.valueOf(login.userid), type, link));
            return out;
        }
        LinkedHashMap<String, JsonElement> table = table(type);
        boolean byId = table.containsKey(resourceId) || resourceId.matches("\\d+");
        JsonElement ids = params.get("recordids");
        JsonArray members = null;
        if (params.has("groupId")) {
            JsonElement group = table("groups").get(params.get("groupId").getAsString());
            members = group == null ? new JsonArray() : group.getAsJsonObject().getAsJsonArray("userIds");
        }
        for (Map.Entry<String, JsonElement> entry : table.entrySet()) {
            String id = entry.getKey();
            JsonElement elements = entry.getValue();
            if ((byId && !id.equals(resourceId))
                    || (ids != null && ids.isJsonArray() && !contains(ids.getAsJsonArray(), id))
                    || (members != null && !contains(members, id))
                    || !matchesFilter(id, elements, params.get("filter"))
                    || !matchesParameters(elements, params)
                    || (flag(params, "getdefaultsignature") && !(elements.isJsonObject() && flag(elements.getAsJsonObject(), "isdefault")))) {
                continue;
            }
            JsonElement copy = elements.deepCopy();
            if (params.has("addMobileUrl") && copy.isJsonObject()) {
                copy.getAsJsonObject().addProperty("mobileUrl", webBase + "mobile/" + type + ".php?id=" + id);
            }
            out.add(record(id, type, copy));
        }
        return limit(out, params);
    }

    // get emailsignature without a resourceid: one record listing id, title and isdefault
    private JsonArray signatureList() {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : table("emailsignature").entrySet()) {
            JsonObject signature = entry.getValue().getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id", record(entry.getKey(), "", signature).get("id"));
            item.addProperty("title", text(signature, "title"));
            item.addProperty("isdefault", flag(signature, "isdefault"));
            list.add(item);
        }
        JsonObject elements = new JsonObject();
        elements.add("signature", list);
        JsonArray out = new JsonArray();
        out.add(record("0", "emailsignature", elements));
        return out;
    }

    // get macroresolve: the text with each %address.Field% / %estate.Field% replaced by that field of the first record
    // named in addressids / estateids ("" when there is none)
    private JsonArray macroResolve(JsonObject params) {
        Matcher macro = Pattern.compile("%(address|estate)\\.(\\w+)%").matcher(text(params, "text"));
        StringBuilder resolved = new StringBuilder();
        while (macro.find()) {
            JsonArray ids = params.has(macro.group(1) + "ids") ? params.getAsJsonArray(macro.group(1) + "ids") : new JsonArray();
            JsonElement record = ids.size() == 0 ? null : table(macro.group(1)).get(ids.get(0).getAsString());
            String value = record != null && record.isJsonObject() ? text(record.getAsJsonObject(), macro.group(2)) : "";
            macro.appendReplacement(resolved, Matcher.quoteReplacement(value));
        }
        macro.appendTail(resolved);
        JsonObject answer = new JsonObject();
        answer.addProperty("resolvedtext", resolved.toString());
        JsonArray out = new JsonArray();
        out.add(record("0", "macroresolve", answer));
        return out;
    }

    // get search, resource id "address"/"estate": a phone search (searchparameter Telefon*) or a text search
    private JsonArray search(String type, JsonObject params) {
        String input = text(params, "input").trim();
        List<String> fields = new ArrayList<>();
        if (params.has("searchparameter")) {
            for (JsonElement field : params.getAsJsonArray("searchparameter")) {
                fields.add(field.getAsString());
            }
        }
        boolean phone = false;
        for (String field : fields) {
            phone |= field.toLowerCase(Locale.ROOT).matches(".*(telefon|phone|mobil).*");
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : table(type).entrySet()) {
            if (!input.isEmpty() && entry.getValue().isJsonObject()) {
                JsonObject elements = entry.getValue().getAsJsonObject();
                if (phone ? phoneMatches(elements, fields, input) : textMatches(elements, fields, input)) {
                    out.add(record(entry.getKey(), type, searchView(type, entry.getKey(), elements)));
                }
            }
        }
        return limit(out, params);
    }

    private JsonArray create(String type, JsonObject params) {
        JsonObject elements = params.deepCopy();
        String id = String.valueOf(nextId++);
        elements.addProperty("id", Integer.parseInt(id));
        if (type.equals("address")) {
            // a new address answers reads like a seeded one: the text fields the app reads, phone and e-mail in place
            if (elements.has("phone") && !elements.has("Telefon1")) {
                elements.add("Telefon1", elements.get("phone"));
            }
            if (elements.has("email") && !elements.has("Email")) {
                elements.add("Email", elements.get("email"));
            }
            for (String key : ADDRESS_TEXT_KEYS) {
                if (!elements.has(key)) {
                    elements.addProperty(key, "");
                }
            }
        }
        table(type).put(id, elements);
        JsonArray out = new JsonArray();
        out.add(record(id, type, new JsonArray()));
        return out;
    }

    // modify: parameters go into the record; {"<kind>": {"action":"add","newvalue":v}} adds a contact entry <kind>__<id>
    private JsonArray modify(String type, String resourceId, JsonObject params) {
        LinkedHashMap<String, JsonElement> table = table(type);
        String id = resourceId;
        if (id.isEmpty() && !table.isEmpty()) {
            id = table.keySet().iterator().next();
        }
        JsonElement current = table.get(id);
        if (current == null || !current.isJsonObject()) {
            throw new Failure(NOT_FOUND, "no " + type + " record " + resourceId);
        }
        JsonObject elements = current.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonObject() && value.getAsJsonObject().has("newvalue")) {
                JsonElement newValue = value.getAsJsonObject().get("newvalue");
                if (text(value.getAsJsonObject(), "action").equals("add")) {
                    elements.add(entry.getKey().replace("_", "") + "__" + nextId++, newValue);
                } else {
                    elements.add(entry.getKey(), newValue);
                }
            } else {
                elements.add(entry.getKey(), value.deepCopy());
            }
        }
        JsonObject answer = new JsonObject();
        if (type.equals("timetracking")) {
            if (params.has("track")) {
                boolean on = params.get("track").getAsInt() == 1;
                elements.addProperty("currentlytracking", on);
                elements.addProperty("worktimeActive", on);
            }
            answer = elements.deepCopy();
        } else if (type.equals("calendar")) {
            JsonArray success = new JsonArray();
            success.add("success");
            answer.add("success", success);
        } else {
            answer.addProperty("success", "success");
        }
        JsonArray out = new JsonArray();
        out.add(record(id, type, answer));
        return out;
    }

    private JsonArray delete(String type, String resourceId) {
        if (table(type).remove(resourceId) == null) {
            throw new Failure(NOT_FOUND, "no " + type + " record " + resourceId);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "success");
        JsonArray out = new JsonArray();
        out.add(record(resourceId, type, answer));
        return out;
    }

    // do: stored as a record of its resource type; the answer says success, with what the type's answer needs
    private JsonArray doAction(String type, String resourceId, JsonObject params, Login login) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "success");
        String id = String.valueOf(nextId++);
        if (type.equals("registerdeviceforpush")) {
            // one record per push id; unsubscribing removes it
            String pushId = text(params, "devicePushId");
            if (pushId.isEmpty()) {
                throw new Failure(BAD_PARAMETERS, "devicePushId missing");
            }
            table(type).values().removeIf(r -> text(r.getAsJsonObject(), "devicePushId").equals(pushId));
            if (!params.has("unsubscribePush")) {
                JsonObject device = new JsonObject();
                device.addProperty("id", Integer.parseInt(id));
                device.addProperty("devicePushId", pushId);
                device.addProperty("userid", login.userid);
                table(type).put(id, device);
            }
        } else {
            JsonObject elements = params.deepCopy();
            elements.addProperty("id", Integer.parseInt(id));
            if (!resourceId.isEmpty()) {
                elements.addProperty("resourceid", resourceId);
            }
            table(type).put(id, elements);
            switch (type) {
                case "sendmail":
                case "portalrequestautoresponse":
                    answer.addProperty("readablereport", "stored as " + type + " " + id);
                    break;
                case "generateappointmentdocument":
                    answer.addProperty("pdfid", id);
                    break;
                case "uploadfile":
                    String data = text(params, "data");
                    answer.addProperty("filesize", data.isEmpty() ? 0 : Base64.getMimeDecoder().decode(data).length);
                    answer.addProperty("tmpUploadId", params.has("tmpUploadId") ? text(params, "tmpUploadId") : id);
                    answer.addProperty("cacheFileUuid", UUID.nameUUIDFromBytes(id.getBytes(StandardCharsets.UTF_8)).toString());
                    break;
                case "executeMarketplaceWebhooks":
                    answer.addProperty("result", "success");
                    break;
                case "emailassignments":
                    return new JsonArray();
                default:
                    break;
            }
        }
        JsonArray out = new JsonArray();
        out.add(record(id, type, answer));
        return out;
    }

    // authenticate with authtype refreshtoken: a new access token; the old one is no longer accepted
    private JsonArray authenticate(JsonObject params) {
        if (!text(params, "authtype").equals("refreshtoken")) {
            throw new Failure(UNKNOWN_ACTION, "authtype " + text(params, "authtype") + " not supported");
        }
        Login login = null;
        for (Login candidate : logins) {
            if (candidate.refreshtoken != null && candidate.refreshtoken.equals(text(params, "refreshtoken"))
                    && candidate.clientid.equals(text(params, "clientid")) && candidate.secret.equals(text(params, "secret"))) {
                login = candidate;
            }
        }
        if (login == null) {
            throw new Failure(REFRESH_TOKEN_INVALID, "refresh token invalid");
        }
        login.accesstoken = "access-" + UUID.randomUUID();
        JsonObject token = new JsonObject();
        token.addProperty("accesstoken", login.accesstoken);
        token.addProperty("refreshtoken", login.refreshtoken);
        token.addProperty("fullaccess", login.fullaccess);
        token.addProperty("isFreeTrial", login.isFreeTrial);
        token.addProperty("expirationDate", login.expirationDate);
        JsonArray out = new JsonArray();
        out.add(record(String.valueOf(login.userid), "authenticate", token));
        return out;
    }

    // ---- helpers ----

    private JsonObject searchView(String type, String id, JsonObject elements) {
        JsonObject view = new JsonObject();
        if (type.equals("address")) {
            view.addProperty("customerno", elements.has("KdNr") ? elements.get("KdNr").getAsInt() : Integer.parseInt(id));
            view.addProperty("surname", text(elements, "Name"));
            view.addProperty("firstname", text(elements, "Vorname"));
            view.addProperty("company", text(elements, "Zusatz1"));
            JsonArray emails = new JsonArray();
            for (Map.Entry<String, JsonElement> entry : elements.entrySet()) {
                if ((entry.getKey().equals("Email") || entry.getKey().matches("email\\w*__\\d+"))
                        && entry.getValue().isJsonPrimitive() && !entry.getValue().getAsString().isEmpty()
                        && !emails.contains(entry.getValue())) {
                    emails.add(entry.getValue().getAsString());
                }
            }
            view.add("emailaddress", emails);
            view.addProperty("primaryEmail", text(elements, "Email"));
        } else if (type.equals("estate")) {
            view.addProperty("externalestateno", text(elements, "objektnr_extern"));
            view.addProperty("zipcode", text(elements, "plz"));
            view.addProperty("city", text(elements, "ort"));
            view.addProperty("street", text(elements, "strasse"));
            view.addProperty("houseno", text(elements, "hausnummer"));
            view.addProperty("owner", text(elements, "owner"));
        } else {
            return elements.deepCopy();
        }
        return view;
    }

    private static boolean phoneMatches(JsonObject elements, List<String> fields, String input) {
        String wanted = digits(input);
        for (Map.Entry<String, JsonElement> entry : elements.entrySet()) {
            String key = entry.getKey();
            boolean phoneKey = fields.contains(key);
            for (String kind : PHONE_KINDS) {
                phoneKey |= key.startsWith(kind + "__");
            }
            if (phoneKey && entry.getValue().isJsonPrimitive() && digits(entry.getValue().getAsString()).equals(wanted)
                    && !wanted.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** A phone number as national digits: "+49 30 123", "0049 30 123" and "030 123" are all "030123". */
    static String digits(String number) {
        String n = number.trim().replaceAll("[^+\\d]", "");
        if (n.startsWith("00")) {
            n = "+" + n.substring(2);
        }
        if (n.startsWith("+49")) {
            n = "0" + n.substring(3);
        }
        return n.replace("+", "");
    }

    private static boolean textMatches(JsonObject elements, List<String> fields, String input) {
        String wanted = input.toLowerCase(Locale.ROOT);
        for (Map.Entry<String, JsonElement> entry : elements.entrySet()) {
            if ((fields.isEmpty() || fields.contains(entry.getKey())) && entry.getValue().isJsonPrimitive()
                    && entry.getValue().getAsString().toLowerCase(Locale.ROOT).contains(wanted)) {
                return true;
            }
        }
        return false;
    }

    // filter {"Field": [{"op": "="|"is"|"!="|"in"|"like", "val": v}]} ("is" takes v or [v]); other ops are refused
    private static boolean matchesFilter(String id, JsonElement elements, JsonElement filter) {
        if (filter == null || !filter.isJsonObject()) {
            return true;
        }
        for (Map.Entry<String, JsonElement> field : filter.getAsJsonObject().entrySet()) {
            JsonElement value = elements.isJsonObject() ? elements.getAsJsonObject().get(field.getKey()) : null;
            String actual = value != null && value.isJsonPrimitive() ? value.getAsString()
                    : field.getKey().equalsIgnoreCase("id") ? id : null;
            for (JsonElement condition : field.getValue().getAsJsonArray()) {
                String op = text(condition.getAsJsonObject(), "op").toLowerCase(Locale.ROOT);
                JsonElement val = condition.getAsJsonObject().get("val");
                boolean ok;
                switch (op) {
                    case "=":
                    case "is":
                        ok = val.getAsString().equals(actual);
                        break;
                    case "!=":
                    case "<>":
                        ok = !val.getAsString().equals(actual);
                        break;
                    case "in":
                        ok = actual != null && contains(val.getAsJsonArray(), actual);
                        break;
                    case "like":
                        ok = actual != null && actual.toLowerCase(Locale.ROOT)
                                .contains(val.getAsString().replace("%", "").toLowerCase(Locale.ROOT));
                        break;
                    default:
                        throw new Failure(BAD_PARAMETERS, "filter operator " + op + " unknown");
                }
                if (!ok) {
                    return false;
                }
            }
        }
        return true;
    }

    // a plain parameter that names a field of the record must equal it (e.g. registrykey, registrymodule)
    private static boolean matchesParameters(JsonElement elements, JsonObject params) {
        if (!elements.isJsonObject()) {
            return true;
        }
        for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
            JsonElement actual = elements.getAsJsonObject().get(entry.getKey());
            if (actual != null && actual.isJsonPrimitive() && entry.getValue().isJsonPrimitive()
                    && !actual.getAsString().equals(entry.getValue().getAsString())) {
                return false;
            }
        }
        return true;
    }

    private static JsonArray limit(JsonArray records, JsonObject params) {
        JsonElement limit = params.has("listlimit") ? params.get("listlimit") : params.get("listLimit");
        if (limit == null || !limit.isJsonPrimitive()) {
            return records;
        }
        JsonArray out = new JsonArray();
        for (Iterator<JsonElement> it = records.iterator(); it.hasNext() && out.size() < limit.getAsInt(); ) {
            out.add(it.next());
        }
        return out;
    }

    private static boolean contains(JsonArray values, String id) {
        for (JsonElement value : values) {
            if (value.isJsonPrimitive() && value.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject record(String id, String type, JsonElement elements) {
        JsonObject record = new JsonObject();
        record.add("id", id.matches("\\d+") ? new JsonPrimitive(Long.parseLong(id)) : new JsonPrimitive(id));
        record.addProperty("type", type);
        record.add("elements", elements);
        return record;
    }

    private static JsonObject asSeed(String id, JsonElement elements) {
        if (elements.isJsonObject()) {
            JsonObject copy = elements.getAsJsonObject().deepCopy();
            if (!copy.has("id")) {
                copy.add("id", record(id, "", copy).get("id"));
            }
            return copy;
        }
        JsonObject wrapped = record(id, "", elements.deepCopy());
        wrapped.remove("type");
        return wrapped;
    }

    private LinkedHashMap<String, JsonElement> table(String type) {
        return records.computeIfAbsent(type, t -> new LinkedHashMap<>());
    }

    private static String envelope(int errorcode, String message, JsonArray results) {
        JsonObject status = new JsonObject();
        status.addProperty("code", errorcode == 0 ? 200 : 400);
        status.addProperty("errorcode", errorcode);
        status.addProperty("message", message);
        JsonObject response = new JsonObject();
        response.add("results", results);
        JsonObject envelope = new JsonObject();
        envelope.add("status", status);
        envelope.add("response", response);
        return envelope.toString();
    }

    private static String verb(String actionId) {
        return actionId.substring(actionId.lastIndexOf(':') + 1);
    }

    private static boolean flag(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonPrimitive() && (value.getAsString().equals("true") || value.getAsString().equals("1"));
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static String md5(String input) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
