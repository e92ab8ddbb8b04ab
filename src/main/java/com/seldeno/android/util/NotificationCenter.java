/*
 * Keeps, per name, a list of observers and calls each one synchronously from send. The map is
 * reached only through the synchronized observers(name) lookup, and each list is a
 * CopyOnWriteArrayList, so send iterates a snapshot while observers are added or removed on other
 * threads.
 */
package com.seldeno.android.util;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands named notifications to the observers of that name, on the sender's thread.
 */
public class NotificationCenter {

    private static final NotificationCenter defaultCenter = new NotificationCenter();

    private final Map<String, List<ICallback>> observers = new HashMap<>();

    public static NotificationCenter getDefaultCenter() {
        return defaultCenter;
    }

    /**
     * Each observer of name is called with the notification as its first argument.
     */
    public void send(String name, Notification notification) {
        for (ICallback observer : observers(name)) {
            observer.call(new Arguments(notification));
        }
    }

    public void addObserver(String name, ICallback observer) {
        observers(name).add(observer);
    }

    public void removeObserver(String name, ICallback observer) {
        observers(name).remove(observer);
    }

    private synchronized List<ICallback> observers(String name) {
        List<ICallback> list = observers.get(name);
        // The list is created on first lookup, so even a send or removeObserver for a name never
        // observed leaves an empty list in the map.
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            observers.put(name, list);
        }
        return list;
    }

    public static class Notification {

        private final Object object;

        public Notification(Object object) {
            this.object = object;
        }

        public Object getObject() {
            return object;
        }

    }

}
