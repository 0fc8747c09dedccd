/*
 * Stand-in for the androidx.databinding runtime (androidx.databinding:databinding-runtime), which no
 * registry here serves: inflates a layout and hands its views to the program's mappers, which build
 * the binding. As in the real build, the program's mapper is <its package>.DataBinderMapperImpl;
 * the mappers it names through collectDependencies are asked as well.
 */
package androidx.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DataBindingUtil {
    private static DataBindingComponent sDefaultComponent;
    private static final List<DataBinderMapper> sMappers = new ArrayList<>();
    private static final List<String> sMapperPackages = new ArrayList<>();

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent bindingComponent) {
        boolean useChildren = parent != null && attachToParent;
        int startChildren = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (!useChildren) {
            return bind(bindingComponent, view, layoutId);
        }
        int added = parent.getChildCount() - startChildren;
        if (added == 1) {
            return bind(bindingComponent, parent.getChildAt(startChildren), layoutId);
        }
        View[] views = new View[added];
        for (int i = 0; i < added; i++) {
            views[i] = parent.getChildAt(startChildren + i);
        }
        ViewDataBinding binding = null;
        for (DataBinderMapper mapper : mappers(parent.getContext())) {
            if ((binding = mapper.getDataBinder(bindingComponent, views, layoutId)) != null) {
                break;
            }
        }
        return (T) binding;
    }

    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        for (DataBinderMapper mapper : mappers(root.getContext())) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }

    /** The program's mapper, found once by its package name, and every mapper it depends on. */
    private static synchronized List<DataBinderMapper> mappers(Context context) {
        String packageName = context.getPackageName();
        if (!sMapperPackages.contains(packageName)) {
            sMapperPackages.add(packageName);
            try {
                // The mapper is looked up here by reflection on the context's package name, and a
                // missing one gives an IllegalStateException. The library instead creates its
                // single generated androidx.databinding.DataBinderMapperImpl when DataBindingUtil
                // loads.
                add((DataBinderMapper) Class.forName(packageName + ".DataBinderMapperImpl")
                        .getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no data binding mapper for " + packageName, e);
            }
        }
        return sMappers;
    }

    private static void add(DataBinderMapper mapper) {
        for (DataBinderMapper known : sMappers) {
            if (known.getClass() == mapper.getClass()) {
                return;
            }
        }
        sMappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            add(dependency);
        }
    }
}
