package com.fenlatix.game4096;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Binds views to fields of the same name, and methods marked with ViewOnClickListener to clicks
 * on the view of their id.
 */
public class AutoInjecter {

    /** Looks a view up by the name of its id resource. */
    public interface ViewFinder {
        View findViewByName(String viewIdName);
    }

    /**
     * Marks a method, with one view parameter or none, that runs when the view of this id is
     * clicked.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface ViewOnClickListener {
        int value();
    }

    /**
     * Walks target's class and its superclasses up to, not including, stopClass. A View field
     * gets the view named like it and keeps its value where there is none; each marked method is
     * set as the click listener of its view.
     */
    public void inject(Object target, Class<?> stopClass, ViewFinder finder) {
        for (Class<?> type = target.getClass(); type != null && type != stopClass; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                View view = finder.findViewByName(field.getName());
                if (view != null) {
                    field.setAccessible(true);
                    try {
                        field.set(target, view);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            for (Method method : type.getDeclaredMethods()) {
                ViewOnClickListener annotation = method.getAnnotation(ViewOnClickListener.class);
                if (annotation == null) {
                    continue;
                }
                View view = finder.findViewByName(idName(annotation.value()));
                if (view != null) {
                    method.setAccessible(true);
                    view.setOnClickListener(new ClickInvoker(target, method));
                }
            }
        }
    }

    /** The name of the R.id constant that holds id, or null if none does. */
    private static String idName(int id) {
        for (Field field : R.id.class.getFields()) {
            try {
                if (field.getInt(null) == id) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    private static class ClickInvoker implements View.OnClickListener {
        private final Object target;
        private final Method method;

        ClickInvoker(Object target, Method method) {
            this.target = target;
            this.method = method;
        }

        @Override
        public void onClick(View view) {
            try {
                if (method.getParameterTypes().length == 1) {
                    method.invoke(target, view);
                } else {
                    method.invoke(target);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
            }
        }
    }
}
