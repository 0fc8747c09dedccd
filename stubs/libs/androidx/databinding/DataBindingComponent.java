/*
 * Stand-in for the androidx.databinding runtime (androidx.databinding:databinding-runtime), which no
 * registry here serves: the component type that binding classes are made with.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
