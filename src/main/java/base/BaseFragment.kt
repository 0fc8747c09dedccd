package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import baseapp.BaseApplication
import common.AppNavigator
import vn.eldevik.tv.presentation.HostActivity

/**
 * A screen of the host activity: it makes its binding, sets up its views and observes its data
 * once the view exists. The host hands it the keys and the back press; its ViewModels come from the
 * program's wiring.
 */
abstract class BaseFragment<VB : ViewDataBinding> : Fragment() {

    protected val appNavigator: AppNavigator
        get() = requireActivity() as AppNavigator

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (requireActivity().application as BaseApplication).appContainer.viewModelFactory

    protected fun hostActivity() = requireActivity() as HostActivity

    abstract fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    open fun setupViews() {}

    open fun observeData() {}

    open fun onKeyDown(keyCode: Int) {}

    open fun onBackPressed() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        onCreateViewBinding(inflater, container).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeData()
    }
}
