/*
 * Checks EventBus's queuing rules with executors that run each task at once and first append their
 * own name to a shared log. The log therefore records, in order, which executor ran and what each
 * handler saw. One test traces queuing, replay and direct delivery; the others check
 * re-registration and null refusal.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class EventBusTest {
    /**
     * Shared by the executors and the handlers; JUnit builds a new test object for each test
     * method, so every test starts with an empty log.
     */
    private final List<String> log = new ArrayList<>();

    /** An executor that runs each task at once and notes that it ran it. */
    private Executor executor(String name) {
        return task -> {
            log.add(name);
            task.run();
        };
    }

    @Test
    public void eventsWaitUntilDeliveryStartsThenReplayInOrderAndLaterOnesGoStraightThrough() {
        EventBus bus = new EventBus(executor("default"));
        Event<String> first = new Event<>(String.class);
        Event<String> second = new Event<>(String.class);
        Event<Integer> other = new Event<>(Integer.class);
        bus.subscribe(String.class, event -> log.add(event == first ? "first" : event == second ? "second" : "third"));
        bus.publish(first);
        bus.publish(other);
        bus.publish(second);
        // Nothing is delivered before enablePublishingAndFlushPending, not even to a subscribed
        // type.
        assertEquals(List.of(), log);

        bus.enablePublishingAndFlushPending();
        // The Integer event was queued too but has no handler, so the replay logs only the two
        // String events, each after its executor's name: four entries.
        assertEquals(List.of("default", "first", "default", "second"), log);
        bus.publish(new Event<>(String.class));
        assertEquals("third", log.get(log.size() - 1));
        bus.enablePublishingAndFlushPending();
        // The second call finds the queue already gone and adds nothing: four replay entries plus
        // two from the direct publish make six.
        assertEquals(6, log.size());
    }

    @Test
    public void aHandlerRegisteredAgainKeepsOneEntryOnItsNewExecutor() {
        EventBus bus = new EventBus(executor("default"));
        EventHandler<String> handler = event -> log.add("handled");
        bus.subscribe(String.class, handler);
        // Same handler object, so the bus keeps one entry now bound to the new executor; two
        // entries would log handled twice.
        bus.subscribe(String.class, executor("own"), handler);
        bus.enablePublishingAndFlushPending();
        bus.publish(new Event<>(String.class));
        assertEquals(List.of("own", "handled"), log);
    }

    @Test
    public void nullsAreRefused() {
        EventBus bus = new EventBus(executor("default"));
        assertThrows(NullPointerException.class, () -> bus.publish(null));
        assertThrows(NullPointerException.class, () -> bus.subscribe(String.class, null, event -> { }));
    }
}
