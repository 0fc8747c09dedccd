/*
 * Property delegate for a Fragment that keeps a value only while the fragment's view exists. When
 * the fragment is created it starts observing viewLifecycleOwnerLiveData. For each new view
 * lifecycle it adds a destroy observer that hands the value to onClear and then empties it.
 * Reading the property while it is empty throws, so it must be set again after each new view is
 * created.
 */
package delegate

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment property that lives as long as the fragment's view: when the view is destroyed,
 * [onClear] gets the value and the property is emptied.
 */
class AutoClearedValue<T : Any>(
    private val fragment: Fragment,
    private val onClear: (T?) -> Unit,
) : ReadWriteProperty<Fragment, T> {
    /**
     * Null before the first set and again after each view is destroyed.
     */
    private var value: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // Observed with the fragment as owner, so this runs for every view the fragment
                // creates, not only the first; a null view owner is skipped.
                fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewLifecycleOwner ->
                    viewLifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            // onClear gets the value before it is emptied, so it can release what
                            // the value holds.
                            onClear(value)
                            value = null
                        }
                    })
                }
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        value ?: throw IllegalStateException("${property.name} is read outside the fragment's view")

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
    }
}

fun <T : Any> Fragment.autoCleared(onClear: (T?) -> Unit = {}) = AutoClearedValue(this, onClear)
