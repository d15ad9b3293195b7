/*
 * Sends a path and string parameters through LiveApiServer, then posts the answer to the main
 * thread, where Gson parses it into the request's answer type for the callback. A static map keyed
 * by path and sorted parameters records the request last sent under each key: postHeadSafe uses it
 * to skip a duplicate, and postTailSafe uses it to cancel the earlier request. Delivery is dropped
 * when the request is cancelled, has no callback, or its holder's life holder is destroyed.
 */
package com.talvetra.molive.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talvetra.molive.api.beans.BaseApiBean;
import com.talvetra.molive.api.response.RequestResponse;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.foundation.lifecycle.LifeHoldable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A request to the live API: its path and parameters (mParams). The answer is parsed into T and
 * handed to the callback on the main thread, unless the request was cancelled or what holds it
 * (holdBy) has been destroyed. postHeadSafe sends nothing while the same request is still out;
 * postTailSafe drops the answer of the one still out and sends again.
 */
public class BaseApiRequeset<T> {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();
    /**
     * Shared by every request; each access is inside synchronized (outstanding).
     */
    private static final Map<String, BaseApiRequeset<?>> outstanding = new HashMap<>();

    protected final HashMap<String, String> mParams = new HashMap<>();
    private final String path;
    private ResponseCallback<T> callback;
    private LifeHoldable holder;
    /**
     * Volatile, so a cancel from any thread is seen by the check that send runs on the main
     * thread.
     */
    private volatile boolean cancelled;

    public BaseApiRequeset(String path) {
        this.path = path;
    }

    public BaseApiRequeset(String path, ResponseCallback<T> callback) {
        this.path = path;
        this.callback = callback;
    }

    public String getPath() {
        return path;
    }

    public BaseApiRequeset<T> holdBy(LifeHoldable holder) {
        this.holder = holder;
        return this;
    }

    /** Holds the request by this object if it has a lifecycle; else nothing holds it. */
    public BaseApiRequeset<T> tryHoldBy(Object holder) {
        return holder instanceof LifeHoldable ? holdBy((LifeHoldable) holder) : this;
    }

    /** Adds a parameter. */
    public BaseApiRequeset<T> build(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public void cancel() {
        cancelled = true;
    }

    public void post(ResponseCallback<T> callback) {
        send(callback);
    }

    public void postHeadSafe(ResponseCallback<T> callback) {
        synchronized (outstanding) {
            if (outstanding.containsKey(key())) {
                return;
            }
        }
        send(callback);
    }

    public void postTailSafe(ResponseCallback<T> callback) {
        synchronized (outstanding) {
            BaseApiRequeset<?> previous = outstanding.get(key());
            if (previous != null) {
                // Only flags the earlier request, whose answer is then dropped on arrival; send
                // puts this one in its place in the map.
                previous.cancel();
            }
        }
        send(callback);
    }

    /** postHeadSafe with the callback given to the constructor. */
    public void headSafeRequest() {
        postHeadSafe(callback);
    }

    private String key() {
        // TreeMap orders the params by key, so insertion order doesn't matter: path "/room/close"
        // with roomid 5 gives "/room/close{roomid=5}".
        return path + new TreeMap<>(mParams);
    }

    private void send(ResponseCallback<T> callback) {
        String key = key();
        synchronized (outstanding) {
            outstanding.put(key, this);
        }
        String json = LiveApiServer.request(path, mParams);
        mainHandler.post(() -> {
            synchronized (outstanding) {
                // Removes the entry only if no later request under the same key has replaced it,
                // so postHeadSafe still sees that later one.
                if (outstanding.get(key) == this) {
                    outstanding.remove(key);
                }
            }
            // When delivery is dropped here, the callback gets nothing, not even onFinish.
            if (cancelled || callback == null
                    || (holder != null && holder.getLifeHolder() != null && holder.getLifeHolder().isDestroyed())) {
                return;
            }
            deliver(json, callback);
        });
    }

    @SuppressWarnings("unchecked")
    private void deliver(String json, ResponseCallback<T> callback) {
        BaseApiBean envelope;
        T answer;
        try {
            envelope = gson.fromJson(json, BaseApiBean.class);
            // The body is parsed twice: first as the envelope for ec and em, then, only when ec is
            // 0, whole into the answer type.
            answer = envelope.getEc() == 0 ? (T) gson.fromJson(json, answerType(callback)) : null;
        } catch (JsonParseException e) {
            // A parse failure is reported as code -1 with Gson's message.
            callback.onError(-1, e.getMessage());
            callback.onFinish();
            return;
        }
        callback.setRequestResponse(new RequestResponse<>(json, answer));
        // On ec 0 the callback gets both onSuccess calls and then onFinish; otherwise it gets
        // onError and then onFinish.
        if (envelope.getEc() == 0) {
            callback.onSuccess(json, envelope.getEc(), envelope.getEm());
            callback.onSuccess(answer);
        } else {
            callback.onError(envelope.getEc(), envelope.getEm());
        }
        callback.onFinish();
    }

    private Type answerType(ResponseCallback<T> callback) {
        // Prefers the type argument a subclass fixes, e.g. BaseApiBean for CancelAnchorRequest. A
        // direct BaseApiRequeset instance fixes none, so the callback's class is tried next, then
        // BaseApiBean.
        Type type = typeArgument(getClass(), BaseApiRequeset.class);
        if (type == null) {
            type = typeArgument(callback.getClass(), ResponseCallback.class);
        }
        return type != null ? type : BaseApiBean.class;
    }

    private static Type typeArgument(Class<?> type, Class<?> base) {
        Set<Class<?>> seen = new HashSet<>();
        // Walks up the superclasses until it reaches base or runs out; seen stops the walk at a
        // class met twice.
        for (Class<?> current = type; current != null && current != base && seen.add(current); current = current.getSuperclass()) {
            Type superType = current.getGenericSuperclass();
            if (superType instanceof ParameterizedType && ((ParameterizedType) superType).getRawType() == base) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                // A type variable, as from a generic subclass passing its own parameter on, yields
                // null so that the caller falls back.
                return argument instanceof Class || argument instanceof ParameterizedType ? argument : null;
            }
        }
        return null;
    }
}
