// Stand-in for owo-lib's EventSource: the subscribers of one component event, in order.
package io.wispforest.owo.util;

import java.util.ArrayList;
import java.util.List;

public class EventSource<T> {

    private final List<T> subscribers = new ArrayList<>();

    public void subscribe(T subscriber) {
        subscribers.add(subscriber);
    }

    public List<T> subscribers() {
        return subscribers;
    }
}
