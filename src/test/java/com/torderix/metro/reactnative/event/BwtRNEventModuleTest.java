/*
 * Checks how BwtRNEventModule.sendNativeEvent turns a key, a content string and an event class
 * name into an EventBus post. A Catcher registered on the default bus around each test records
 * what arrives. A named class with content is built with that content, and one with empty content
 * through its no-argument constructor. An unknown or null class name yields a CommBizEvent
 * carrying the key and the content as given.
 */
package com.torderix.metro.reactnative.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.facebook.react.bridge.ReactApplicationContext;
import com.torderix.metro.sharedata.event.CommBizEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BwtRNEventModuleTest {

    public static class Catcher {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onSite(SiteSelectedEvent e) { events.add(e); }

        @Subscribe
        public void onPassword(PaymentPasswordEvent e) { events.add(e); }

        @Subscribe
        public void onComm(CommBizEvent e) { events.add(e); }
    }

    /**
     * A new test instance per method means each test sees a fresh list.
     */
    private final Catcher catcher = new Catcher();
    private BwtRNEventModule module;

    @Before
    public void setUp() {
        // The module is built on a ReactApplicationContext over the Robolectric application; the
        // tests need only its event posting.
        module = new BwtRNEventModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        EventBus.getDefault().register(catcher);
    }

    @After
    public void tearDown() {
        // Unregistering keeps the default bus from holding this instance's catcher, which would
        // otherwise also receive later tests' events.
        EventBus.getDefault().unregister(catcher);
    }

    @Test
    public void sendNativeEvent_buildsNamedEventWithContent() {
        module.sendNativeEvent("kNativeSiteSelectedEvent", "{\"id\":\"7\"}", SiteSelectedEvent.class.getName());

        // Default @Subscribe delivery runs on the posting thread before post returns, so the event
        // is present at once.
        assertEquals(1, catcher.events.size());
        assertEquals("{\"id\":\"7\"}", ((SiteSelectedEvent) catcher.events.get(0)).getContent());
    }

    @Test
    public void sendNativeEvent_withoutContentUsesNoArgConstructor() {
        module.sendNativeEvent("kNativePaymentPasswordCompletedEvent", "", PaymentPasswordEvent.class.getName());

        assertEquals(1, catcher.events.size());
        assertTrue(catcher.events.get(0) instanceof PaymentPasswordEvent);
    }

    @Test
    public void sendNativeEvent_unknownOrMissingClassFallsBackToCommBizEvent() {
        module.sendNativeEvent("SomeKey", "data", "no.such.EventClass");
        // Null content and a null class name take the same fallback as an unknown class.
        module.sendNativeEvent("OtherKey", null, null);

        assertEquals(2, catcher.events.size());
        CommBizEvent first = (CommBizEvent) catcher.events.get(0);
        assertEquals("SomeKey", first.getKey());
        assertEquals("data", first.getContent());
        // Null content stays null in the fallback event; it is not turned into an empty string.
        assertNull(((CommBizEvent) catcher.events.get(1)).getContent());
    }
}
