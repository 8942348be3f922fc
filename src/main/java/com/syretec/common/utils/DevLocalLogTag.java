/*
 * Runtime-retained marker carrying one required string, placeable on a type or a method; RUNTIME
 * retention is what lets reflection read the value while the app runs.
 */
package com.syretec.common.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the module a class or method logs for; DevLog reads it at run time to prefix its lines.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface DevLocalLogTag {
    String value();
}
