/*
 * Marker annotation with no members, kept only in source and absent from class files, usable on
 * fields, parameters and type uses.
 */
package com.dradenor.jump.models;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.TYPE_USE})
public @interface SceneGarbSubCategory {
}
