// Stand-in for afinal's FinalActivity: sets each @ViewInject field of a target to the view with that id.
package net.tsz.afinal;

import android.view.View;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;

public class FinalActivity {

    /**
     * Every @ViewInject field of target's class and its superclasses gets
     * sourceView.findViewById(id).
     */
    public static void initInjectedView(Object target, View sourceView) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, sourceView.findViewById(inject.id()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot inject " + field, e);
                }
            }
        }
    }
}
