/*
 * Gson exclusion strategy that drops every field carrying @IgnoreAnnotation wherever this strategy
 * is registered.
 */
package com.calrolix.channel.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Skips fields marked with @IgnoreAnnotation.
 */
public class IgnoreAnnotationExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(IgnoreAnnotation.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        // No whole class is ever excluded; filtering happens only per field.
        return false;
    }
}
