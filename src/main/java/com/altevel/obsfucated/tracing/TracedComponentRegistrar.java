package com.altevel.obsfucated.tracing;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Wraps the factory of every named component so that its creation runs inside a trace section
 * labelled with the component's name.
 */
public class TracedComponentRegistrar implements ComponentRegistrarProcessor {
    /**
     * The finally block ends the trace section even when the factory throws, so every beginSection
     * stays paired with exactly one endSection.
     */
    private static Object runTraced(final String str, final Component component, ComponentContainer container) {
        try {
            TraceCompat.beginSection(str);
            return component.getFactory().create(container);
        } finally {
            TraceCompat.endSection();
        }
    }

    @Override
    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        ArrayList list = new ArrayList();
        Iterator it = componentRegistrar.getComponents().iterator();
        while (it.hasNext()) {
            Component component = (Component) it.next();
            final String name = component.getName();
            // Components with a null name are passed through untouched and are never traced.
            if (name != null) {
                // the factory lambda needs a reference that is not reassigned
                final Component original = component;
                component = component.withFactory(container -> runTraced(name, original, container));
            }
            // The result keeps the registrar's order and count; only named components get a
            // replacement factory.
            list.add(component);
        }
        return list;
    }
}
