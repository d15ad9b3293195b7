/*
 * Keeps one dispatcher per name in a static map, creating it on first request; the live room uses
 * NAME_LIVE. register scans a component's class and its superclasses for one-parameter annotated
 * methods and adds a Handler for each, and unregister drops every handler of that component.
 * sendEvent stores the event as the sticky one for its class, then invokes each event handler
 * whose parameter accepts it. Calls go to call handlers in registration order, and order calls go
 * to order handlers sorted by priority; the first non-null answer is returned.
 */
package com.talvetra.molive.common.component.common.dispatcher;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;
import com.talvetra.molive.common.component.common.call.BaseCmpOrderCall;
import com.talvetra.molive.common.component.common.call.annotation.OnCmpCall;
import com.talvetra.molive.common.component.common.call.annotation.OnCmpOrderCall;
import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent;
import com.talvetra.molive.common.component.common.evet.annotation.Sticky;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Connects the components registered under one name: events reach every @OnCmpEvent method of the
 * event's type, a call is answered by the first @OnCmpCall method that gives an answer, and an
 * order call by the @OnCmpOrderCall methods in priority order (highest first).
 */
public class CmpDispatcher {
    public static final String NAME_LIVE = "NAME_LIVE";

    private static final Map<String, CmpDispatcher> dispatchers = new HashMap<>();

    /**
     * CopyOnWriteArrayList lets the send methods iterate while handlers register or unregister
     * components, and each loop sees the list as it stood when the loop began.
     */
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    /**
     * Keyed by the event's exact class, so a newer event replaces the older one of the same class,
     * while a subclass gets its own entry.
     */
    private final Map<Class<?>, BaseCmpEvent> stickyEvents = new ConcurrentHashMap<>();

    public static synchronized CmpDispatcher obtain(String name) {
        CmpDispatcher dispatcher = dispatchers.get(name);
        if (dispatcher == null) {
            dispatcher = new CmpDispatcher();
            dispatchers.put(name, dispatcher);
        }
        return dispatcher;
    }

    /** The live room's dispatcher. */
    public static CmpDispatcher getInstance() {
        return obtain(NAME_LIVE);
    }

    public void register(Object component) {
        // Unregistering first means that registering the same component twice never doubles its
        // handlers.
        unregister(component);
        Set<String> seen = new HashSet<>();
        // Walks from the concrete class up to, but not including, Object.
        for (Class<?> type = component.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                // Bridge methods are skipped so that a generic override is not registered a second
                // time.
                if (method.getParameterTypes().length != 1 || method.isBridge()) {
                    continue;
                }
                OnCmpEvent onEvent = method.getAnnotation(OnCmpEvent.class);
                OnCmpCall onCall = method.getAnnotation(OnCmpCall.class);
                OnCmpOrderCall onOrderCall = method.getAnnotation(OnCmpOrderCall.class);
                if (onEvent == null && onCall == null && onOrderCall == null) {
                    continue;
                }
                // Subclass methods are seen first, so a non-private override hides the superclass
                // method with the same name and parameter type; for example, onEvent(FooEvent)
                // declared in both classes registers once. Private methods cannot be overridden,
                // so each one registers.
                if (!Modifier.isPrivate(method.getModifiers())
                        && !seen.add(method.getName() + "(" + method.getParameterTypes()[0].getName() + ")")) {
                    continue;
                }
                method.setAccessible(true);
                // kind is 0 for an event, 1 for a call and 2 for an order call. If a method has
                // several of the annotations, event wins, then call. priority matters only for
                // order calls.
                Handler handler = new Handler(component, method, onEvent != null ? 0 : onCall != null ? 1 : 2,
                        onOrderCall != null ? onOrderCall.priority() : 0);
                handlers.add(handler);
                // A sticky event handler is given every stored event its parameter accepts as soon
                // as it registers; the stored events come in no fixed order.
                if (onEvent != null && onEvent.sticky() == Sticky.Sticky) {
                    for (BaseCmpEvent event : stickyEvents.values()) {
                        handler.invokeIfAccepts(event);
                    }
                }
            }
        }
    }

    public void unregister(Object component) {
        // Removing inside this loop is allowed because the copy-on-write iterator walks a
        // snapshot.
        for (Handler handler : handlers) {
            if (handler.component == component) {
                handlers.remove(handler);
            }
        }
    }

    public void sendEvent(BaseCmpEvent event) {
        if (event == null) {
            return;
        }
        // The event is stored before delivery, so a handler that registers a component with a
        // sticky method gets this event once, from the stored events; this loop's snapshot does
        // not include the new handler.
        stickyEvents.put(event.getClass(), event);
        for (Handler handler : handlers) {
            if (handler.kind == 0) {
                handler.invokeIfAccepts(event);
            }
        }
    }

    /** Forgets the sticky events (those of a closed room). */
    public void clearStickyEvents() {
        stickyEvents.clear();
    }

    @SuppressWarnings("unchecked")
    public <T> T sendCall(BaseCmpCall<T> call) {
        // A handler that returns null, or does not accept the call's type, passes the call on; if
        // no handler answers, the result is null.
        for (Handler handler : handlers) {
            if (handler.kind == 1) {
                Object answer = handler.invokeIfAccepts(call);
                if (answer != null) {
                    return (T) answer;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> T sendOrderCall(BaseCmpOrderCall<T> call) {
        List<Handler> ordered = new ArrayList<>();
        for (Handler handler : handlers) {
            if (handler.kind == 2) {
                ordered.add(handler);
            }
        }
        // Handlers are sorted highest priority first. List.sort is stable, so equal priorities
        // keep registration order; for example, priorities 0, 5, 5 are asked as 5 (earlier
        // registered), 5, 0.
        ordered.sort((a, b) -> Long.compare(b.priority, a.priority));
        for (Handler handler : ordered) {
            Object answer = handler.invokeIfAccepts(call);
            if (answer != null) {
                return (T) answer;
            }
        }
        return null;
    }

    private static final class Handler {
        final Object component;
        final Method method;
        final int kind;
        final long priority;

        Handler(Object component, Method method, int kind, long priority) {
            this.component = component;
            this.method = method;
            this.kind = kind;
            this.priority = priority;
        }

        Object invokeIfAccepts(Object argument) {
            // Only methods whose parameter is the argument's type or a supertype run. A void
            // method returns null from invoke, so it never answers a call.
            if (!method.getParameterTypes()[0].isInstance(argument)) {
                return null;
            }
            try {
                return method.invoke(component, argument);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                // A RuntimeException thrown by the method is rethrown as it is, and any other
                // cause is wrapped, so the sender sees the handler's own failure rather than the
                // reflection wrapper.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
    }
}
