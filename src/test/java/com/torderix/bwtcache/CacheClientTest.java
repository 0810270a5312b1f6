/*
 * Exercises CacheClient, built through its Builder over an in-memory DataAccess, so the strings it
 * stores can be inspected. CacheClient's save, load and clear are Kotlin suspend functions, which
 * Java sees as methods taking a trailing Continuation. block runs each call to completion inside
 * runBlocking and returns its result to the test. Each test builds its client under its own name.
 */
package com.torderix.bwtcache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The cache the menus rest on: values come back as saved, are stored encrypted, and are gone
 * once their validity has passed or they are cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheClientTest {

    /**
     * The cached payload. equals and hashCode compare both fields, so assertEquals can match the
     * loaded copy against the one saved.
     */
    public static class Menu {
        String page;
        List<String> items;

        Menu(String page, List<String> items) {
            this.page = page;
            this.items = items;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Menu && Objects.equals(page, ((Menu) o).page) && Objects.equals(items, ((Menu) o).items);
        }

        @Override
        public int hashCode() {
            return Objects.hash(page, items);
        }
    }

    /** Keeps what the chain hands to storage, so the stored form can be looked at. */
    static class MemoryAccess implements DataAccess {
        /**
         * Maps each key to the exact string the client handed over for storage.
         */
        final Map<String, String> stored = new HashMap<>();

        @Override
        public Object save(SaveParam saveParam, Continuation<? super Boolean> continuation) {
            // A null value removes the key rather than storing null.
            if (saveParam.getValue() == null) {
                stored.remove(saveParam.getKey());
            } else {
                stored.put(saveParam.getKey(), saveParam.getValue());
            }
            // Returns the result directly instead of suspending, so every storage call completes
            // synchronously.
            return true;
        }

        @Override
        public Object load(LoadParam loadParam, Continuation<? super String> continuation) {
            // A key that was never saved, or was removed, gives null.
            return stored.get(loadParam.getKey());
        }

        @Override
        public void clearAll() {
            stored.clear();
        }
    }

    /**
     * Lets a Java lambda stand for one suspend call. It receives the continuation and returns
     * either the result or the coroutine suspension marker.
     */
    interface Call<T> {
        Object run(Continuation<? super T> continuation);
    }

    @SuppressWarnings("unchecked")
    private static <T> T block(Call<T> call) throws InterruptedException {
        // runBlocking blocks the test thread until the lambda's coroutine finishes; its result is
        // cast to T unchecked.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (CoroutineScope scope, Continuation<? super T> c) -> call.run(c));
    }

    @Test
    public void savedValueComesBackAndIsStoredEncrypted() throws Exception {
        MemoryAccess access = new MemoryAccess();
        CacheClient client = new CacheClient.Builder().dataAccess(access).build("basebiz_test_cache");
        Menu menu = new Menu("home", Arrays.asList("乘车码", "公告"));

        // save reports TRUE once the value is stored.
        assertEquals(Boolean.TRUE, block(c -> client.save("home", menu, Menu.class, c)));
        assertEquals(menu, block(c -> client.load("home", Menu.class, c)));
        // All stored strings are joined into one. Plain JSON of the menu would contain both the
        // item text and the page value followed by a closing quote, so finding neither shows the
        // value was transformed before storage.
        String raw = String.join(",", access.stored.values());
        assertFalse(raw.contains("乘车码"));
        assertFalse(raw.contains("home\""));
    }

    @Test
    public void expiredValueIsNotReturned() throws Exception {
        // A negative validity means an entry has already expired as it is saved, so the load below
        // returns null.
        CacheClient client = new CacheClient.Builder().dataAccess(new MemoryAccess()).maxCacheSeconds(-1)
                .build("basebiz_test_cache_expired");
        block(c -> client.save("home", new Menu("home", Arrays.asList("a")), Menu.class, c));
        assertNull(block(c -> client.load("home", Menu.class, c)));
    }

    @Test
    public void clearedValueIsGone() throws Exception {
        CacheClient client = new CacheClient.Builder().dataAccess(new MemoryAccess()).build("basebiz_test_cache_cleared");
        block(c -> client.save("home", new Menu("home", Arrays.asList("a")), Menu.class, c));
        // After clear, the same key loads as null.
        block(c -> client.clear("home", c));
        assertNull(block(c -> client.load("home", Menu.class, c)));
    }
}
