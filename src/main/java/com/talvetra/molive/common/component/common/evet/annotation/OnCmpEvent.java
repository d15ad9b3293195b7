package com.talvetra.molive.common.component.common.evet.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a component method that receives the component events of its parameter's type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnCmpEvent {
    /**
     * With the default, a method gets only events sent after it registered.
     */
    Sticky sticky() default Sticky.None;
}
