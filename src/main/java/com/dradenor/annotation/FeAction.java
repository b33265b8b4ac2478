/*
 * Type annotation kept at runtime that carries the name a page uses for a web action; the finders
 * map these names to class names.
 */
package com.dradenor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a web action class with the name a page calls it by. The finders
 * (ZYBActionFinder_IMPL*) hold the name → class table of the marked classes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FeAction {
    String name();
}
