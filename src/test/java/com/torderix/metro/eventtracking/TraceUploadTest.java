/*
 * Checks the event pipeline end to end. BwtTraceManager.addEvent stores an event, and an immediate
 * event is then posted to the local backend, whose received bodies CoreEndpoints records. The test
 * reads those bodies to find events by eventId. It counts the rows left by opening the Room
 * database file directly.
 */
package com.torderix.metro.eventtracking;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torderix.metro.base.CoreTestSupport;
import com.torderix.metro.eventtracking.entity.EventUploadType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import backend.CoreEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * An event goes into the Room database, an immediate one is uploaded in a batch to the
 * trace domain's api/v1/applog, and the uploaded rows are removed.
 */
@RunWith(RobolectricTestRunner.class)
public class TraceUploadTest {

    private Application app;

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        // Empties the backend's record of received events so earlier tests cannot satisfy the
        // waits.
        CoreEndpoints.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the data object of the first received event with this eventId, or null when none has
     * arrived yet.
     */
    private JsonObject uploaded(String eventId) {
        for (JsonElement e : CoreEndpoints.receivedEvents()) {
            JsonObject data = e.getAsJsonObject().getAsJsonObject("data");
            if (eventId.equals(data.get("eventId").getAsString())) {
                return data;
            }
        }
        return null;
    }

    private long rowsLeft() {
        // Room keeps its database under the name in Constants.EVENT_TABLE_NAME.
        File db = app.getDatabasePath(Constants.EVENT_TABLE_NAME);
        if (!db.exists()) {
            // Before the database file exists there is nothing to count; -1 keeps a wait for zero
            // rows from passing too early.
            return -1;
        }
        // A separate read-only connection counts rows in the event table without going through
        // Room.
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM event", null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    @Test
    public void immediateEventIsUploadedAndItsRowRemoved() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "core_test");
        BwtTraceManager.addEvent("core_test_event", EventUploadType.immediately, params);

        CoreTestSupport.await("the event at api/v1/applog", 15000, () -> uploaded("core_test_event") != null);
        JsonObject data = uploaded("core_test_event");
        assertNotNull(data.getAsJsonObject("bizParams"));
        assertEquals("core_test", data.getAsJsonObject("bizParams").get("page").getAsString());

        // Rows are deleted after a successful upload, so the count reaching 0 shows the upload
        // finished.
        CoreTestSupport.await("the uploaded rows removed", 15000, () -> rowsLeft() == 0);
    }

    @Test
    public void anEmptyEventIdIsNotStoredOrSent() {
        // The empty id is added first; once the next event has been received, an empty-id event
        // would have arrived with it if it were sent.
        BwtTraceManager.addEvent("", EventUploadType.immediately, null);
        BwtTraceManager.addEvent("core_test_after_empty", EventUploadType.immediately, null);
        CoreTestSupport.await("the following event", 15000, () -> uploaded("core_test_after_empty") != null);
        // No received event may carry an empty eventId.
        for (JsonElement e : CoreEndpoints.receivedEvents()) {
            assertEquals(false, e.getAsJsonObject().getAsJsonObject("data").get("eventId").getAsString().isEmpty());
        }
    }
}
