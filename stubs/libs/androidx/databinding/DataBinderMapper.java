/*
 * Stand-in for the androidx.databinding runtime (androidx.databinding:databinding-runtime), which no
 * registry here serves: a mapper from a layout id to the binding class that binds it; the mappers
 * of a program and of its libraries name each other through collectDependencies.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
