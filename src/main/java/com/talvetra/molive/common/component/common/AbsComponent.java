/*
 * Forms a tree in which attaching the root walks down the tree. Each component marks itself
 * attached, registers with the live dispatcher, runs onAttach and then attaches its children.
 * Detaching reverses this: children go first, then the component unregisters, runs onDetach and
 * destroys its lifecycle holder. A child added to an attached parent is attached at once.
 */
package com.talvetra.molive.common.component.common;

import android.app.Activity;

import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.foundation.lifecycle.LifeHoldable;
import com.talvetra.molive.foundation.lifecycle.LifecycleHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A part of the live room's component tree with its view. While attached to the tree its
 * @OnCmpEvent, @OnCmpCall and @OnCmpOrderCall methods are registered with the live room's
 * dispatcher; attaching or detaching a component does the same for its children.
 */
public class AbsComponent<V> implements LifeHoldable {
    private final Activity activity;
    private final V view;
    private final List<AbsComponent<?>> children = new ArrayList<>();
    private AbsComponent<?> parent;
    private boolean attached;
    private LifecycleHolder lifeHolder = new LifecycleHolder();

    public AbsComponent(Activity activity, V view) {
        this.activity = activity;
        this.view = view;
    }

    public Activity getActivity() {
        return activity;
    }

    public V getView() {
        return view;
    }

    public CmpDispatcher getDispatcher() {
        return CmpDispatcher.getInstance();
    }

    public boolean isAttached() {
        return attached;
    }

    public List<AbsComponent<?>> getChildren() {
        return children;
    }

    public void attachChild(AbsComponent<?> child) {
        // Null and already-listed children are ignored, so this parent never lists or attaches the
        // same child twice.
        if (child == null || children.contains(child)) {
            return;
        }
        children.add(child);
        child.parent = this;
        // The child is attached only while this parent is attached; otherwise it waits for the
        // parent's own attach.
        if (attached) {
            child.dispatchAttach();
        }
    }

    public void detachChild(AbsComponent<?> child) {
        if (child == null || !children.remove(child)) {
            return;
        }
        child.parent = null;
        // An unattached child is skipped, so onDetach runs at most once per attach.
        if (child.attached) {
            child.dispatchDetach();
        }
    }

    /** Attaches this component as the root of a tree. */
    public void attachAsRoot() {
        dispatchAttach();
    }

    public void detachAsRoot() {
        dispatchDetach();
    }

    private void dispatchAttach() {
        attached = true;
        // A holder destroyed by the last detach is replaced, so a component that is attached again
        // never hands out the dead holder.
        if (lifeHolder.isDestroyed()) {
            lifeHolder = new LifecycleHolder();
        }
        getDispatcher().register(this);
        onAttach();
        // Iterating a copy lets onAttach calls add or remove children without a
        // ConcurrentModificationException.
        for (AbsComponent<?> child : new ArrayList<>(children)) {
            child.dispatchAttach();
        }
    }

    private void dispatchDetach() {
        // Children detach before their parent does, in the reverse order of attach, so they leave
        // while the parent is still registered.
        for (AbsComponent<?> child : new ArrayList<>(children)) {
            child.dispatchDetach();
        }
        attached = false;
        getDispatcher().unregister(this);
        onDetach();
        // The holder is destroyed last so that onDetach can still use it.
        lifeHolder.destroy();
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    @Override
    public LifecycleHolder getLifeHolder() {
        return lifeHolder;
    }
}
