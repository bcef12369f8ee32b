/*
 * Stand-in for the maker's common library (not served by any registry): marks a call a host app
 * must make.
 */
package com.quavivik.common.anotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * The host app must call the annotated method.
 */
@Documented
@Target(ElementType.METHOD)
public @interface Must {
}
