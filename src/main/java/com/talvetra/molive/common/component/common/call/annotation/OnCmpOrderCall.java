package com.talvetra.molive.common.component.common.call.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a component method that answers order calls of its parameter's type; higher priorities are
 * asked first.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnCmpOrderCall {
    /**
     * Sorted highest first. Equal priorities keep registration order because the sort is stable.
     */
    long priority() default 0;
}
