package com.talvetra.molive.common.component.common.evet;

/**
 * A component event that carries one value.
 */
public class BaseCmpDataEvent<T> implements BaseCmpEvent {
    /**
     * Final but may be null. The value itself is not copied.
     */
    private final T data;

    public BaseCmpDataEvent(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
