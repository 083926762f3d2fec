package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.firebase.b.a;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class EventBusTest {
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
        o bus = new o(executor("default"));
        a<String> first = new a<>(String.class);
        a<String> second = new a<>(String.class);
        a<Integer> other = new a<>(Integer.class);
        bus.a(String.class, event -> log.add(event == first ? "first" : event == second ? "second" : "third"));
        bus.a(first);
        bus.a(other);
        bus.a(second);
        assertEquals(List.of(), log);

        bus.a();
        assertEquals(List.of("default", "first", "default", "second"), log);
        bus.a(new a<>(String.class));
        assertEquals("third", log.get(log.size() - 1));
        bus.a();
        assertEquals(6, log.size());
    }

    @Test
    public void aHandlerRegisteredAgainKeepsOneEntryOnItsNewExecutor() {
        o bus = new o(executor("default"));
        com.google.firebase.b.b<String> handler = event -> log.add("handled");
        bus.a(String.class, handler);
        bus.a(String.class, executor("own"), handler);
        bus.a();
        bus.a(new a<>(String.class));
        assertEquals(List.of("own", "handled"), log);
    }

    @Test
    public void nullsAreRefused() {
        o bus = new o(executor("default"));
        assertThrows(NullPointerException.class, () -> bus.a((a<?>) null));
        assertThrows(NullPointerException.class, () -> bus.a(String.class, null, event -> { }));
    }
}
