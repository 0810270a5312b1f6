// Backend stand-in (test/start tooling, not part of the app): endpoints of the core part — the list of
// opened cities (and city apps) for the city picker, and the event-tracking upload. Data: data/core.json.
//
// Paths: bas/dict/v1/query-support-city (city list; written for this part without a known server path),
// api/v1/applog (trace domain, a JSON array of BigDataRequestBean), applog/v1/upload (the zipped log files,
// one multipart form per file, at log/logUploadUrl + "applog/v1/upload"). User check / info / logout are
// answered by AccountsEndpoints and BasebizEndpoints.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoreEndpoints implements Endpoints {

    /** The events received by api/v1/applog, in order (each a BigDataRequestBean object). */
    private static final List<JsonElement> EVENTS = Collections.synchronizedList(new ArrayList<>());

    /** The uploaded events so far (tests). */
    public static List<JsonElement> receivedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /** The file names of the log files received by applog/v1/upload, in order. */
    private static final List<String> LOG_FILES = Collections.synchronizedList(new ArrayList<>());

    /** The uploaded log files' names so far (tests). */
    public static List<String> receivedLogFiles() {
        synchronized (LOG_FILES) {
            return new ArrayList<>(LOG_FILES);
        }
    }

    /** Forgets the uploaded events and log files (tests). */
    public static void reset() {
        EVENTS.clear();
        LOG_FILES.clear();
    }

    @Override
    public void register(BackendServer.Routes r) {
        r.post("bas/dict/v1/query-support-city", req -> Reply.ok(Data.of("core").get("cities")));

        // A batch is a JSON array of events, each with data.eventId; anything else is refused.
        r.post("api/v1/applog", req -> {
            JsonElement body;
            try {
                body = JsonParser.parseString(req.body == null ? "" : req.body);
            } catch (RuntimeException e) {
                return Reply.fail("1001", "body is not JSON");
            }
            if (body == null || !body.isJsonArray()) {
                return Reply.fail("1001", "a list of events is expected");
            }
            JsonArray events = body.getAsJsonArray();
            for (JsonElement event : events) {
                if (!event.isJsonObject() || !event.getAsJsonObject().has("data")
                        || !event.getAsJsonObject().getAsJsonObject("data").has("eventId")) {
                    return Reply.fail("1001", "event without data.eventId");
                }
            }
            for (JsonElement event : events) {
                EVENTS.add(event);
            }
            return Reply.ok(null);
        });

        // A log upload is a multipart form whose "file" part carries the file; a form without one is refused.
        r.post("applog/v1/upload", req -> {
            Matcher m = Pattern.compile("name=\"file\"; filename=\"([^\"]+)\"").matcher(req.body == null ? "" : req.body);
            if (!m.find()) {
                return Reply.fail("1001", "no log file");
            }
            LOG_FILES.add(m.group(1));
            return Reply.ok(null);
        });
    }
}
