/*
 * Holds one shared subscriber list; post calls each subscriber in turn on the posting thread
 * before returning. Because the list is copy-on-write, subscribing or unsubscribing during a post
 * leaves that post's delivery unchanged.
 */
package com.belravel.common.android.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** The app's event bus: every posted event reaches each subscriber. */
public final class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final List<Consumer<Object>> subscribers = new CopyOnWriteArrayList<>();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void subscribe(Consumer<Object> subscriber) {
        subscribers.add(subscriber);
    }

    public void unsubscribe(Consumer<Object> subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        // A subscriber that throws stops delivery to those after it.
        for (Consumer<Object> s : subscribers) s.accept(event);
    }
}
