package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import common.AppNavigator

/**
 * A screen of the host activity: it makes its binding, then observes its data once the view
 * exists. The host hands it the keys and the back press.
 */
abstract class BaseFragment<VB : ViewDataBinding> : Fragment() {

    protected val appNavigator: AppNavigator
        get() = requireActivity() as AppNavigator

    abstract fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    open fun observeData() {}

    open fun onKeyDown(keyCode: Int) {}

    open fun onBackPressed() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        onCreateViewBinding(inflater, container).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
    }
}
