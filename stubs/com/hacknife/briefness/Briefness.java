/*
 * Resolves binders by reflection alone; a missing class or constructor gives null.
 */
package com.hacknife.briefness;

import android.view.View;

/**
 * Stand-in for the Briefness view binder library (not served by any registry here). bind returns
 * the target's generated binder, the class named after the target plus "Briefnessor" built from
 * (target, source), when one is on the class path; else null.
 */
public class Briefness {

    public static Briefnessor bind(Object target, View source) {
        try {
            return (Briefnessor) Class.forName(target.getClass().getName() + "Briefnessor")
                    .getConstructor(target.getClass(), View.class).newInstance(target, source);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
