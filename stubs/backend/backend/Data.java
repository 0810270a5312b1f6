// Backend stand-in (test/start tooling, not part of the app): the data files the endpoints answer from.
// Each part keeps its own file stubs/backend/data/<part>.json; Data.of("<part>") reads it (cached).
// The folder: system property backend.data.dir, else stubs/backend/data under the working folder
// or one of its parents.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Data {
    private static final Map<String, JsonObject> CACHE = new ConcurrentHashMap<>();

    private Data() {
    }

    public static File dir() {
        String p = System.getProperty("backend.data.dir");
        if (p != null && !p.isEmpty()) {
            return new File(p);
        }
        File d = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (d != null) {
            File f = new File(d, "stubs/backend/data");
            if (f.isDirectory()) {
                return f;
            }
            d = d.getParentFile();
        }
        return new File("stubs/backend/data");
    }

    /** The part's data file as a JSON object (a copy: endpoints may change it freely). */
    public static JsonObject of(String part) {
        return CACHE.computeIfAbsent(part, p -> {
            try {
                return JsonParser.parseString(text(p + ".json")).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("backend data file missing: " + p + ".json in " + dir(), e);
            }
        }).deepCopy();
    }

    /** A file of the data folder (sub-folders allowed) as a JSON tree, or null when it isn't there. */
    public static com.google.gson.JsonElement jsonOrNull(String fileName) {
        File f = new File(dir(), fileName);
        if (!f.isFile()) {
            return null;
        }
        try {
            return JsonParser.parseString(text(fileName));
        } catch (IOException e) {
            return null;
        }
    }

    public static String text(String fileName) throws IOException {
        return new String(Files.readAllBytes(new File(dir(), fileName).toPath()), StandardCharsets.UTF_8).trim();
    }
}
