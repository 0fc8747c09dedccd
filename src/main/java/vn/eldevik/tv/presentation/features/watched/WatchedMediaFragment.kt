/*
 * Shows the watched-media list as a three-column TV grid that pages its data in through the view
 * model. setupViews builds the Glide request manager and the adapter and configures the grid.
 * onViewCreated restores the saved selection and focus, streams paging data into the adapter, and
 * reports selection and focus changes back to the view model. onKeyDown moves the selection by
 * hand across the three columns and hands control to the host activity at the left edge. A global
 * focus listener feeds focusLiveData; it is removed when the view is destroyed or when the view
 * model emits a refresh event.
 */
package vn.eldevik.tv.presentation.features.watched

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.viewModels
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import decoration.MediaItemDecoration
import baseapp.BaseApplication
import delegate.autoCleared
import dispatcher.AppCoroutineDispatcher
import focus.FocusChangeListener
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import viewmodel.WatchedMediaViewModel
import vn.eldevik.tv.R
import vn.eldevik.tv.databinding.WatchedMediaFragmentBinding
import vn.eldevik.tv.presentation.features.watched.adapter.WatchedMediaAdapter

class WatchedMediaFragment : BaseFragment<WatchedMediaFragmentBinding>() {

    companion object

    @Inject
    lateinit var appCoroutineDispatcher: AppCoroutineDispatcher

    private val viewModel by viewModels<WatchedMediaViewModel>()

    /**
     * When the binding is cleared, this callback first detaches the adapter from the grid.
     */
    private var binding by autoCleared<WatchedMediaFragmentBinding> {
        it?.rcvContent?.adapter = null
    }

    private var viewedMediaAdapter by autoCleared<WatchedMediaAdapter>()

    private var glideRequests by autoCleared<RequestManager>()

    /**
     * The observer in onViewCreated reads only the second element, the newly focused view.
     */
    private val focusLiveData = MutableLiveData<Pair<View?, View?>>()
    private val focusChangeListener = FocusChangeListener(focusLiveData)

    override fun setupViews() {
        // Replaces the injected dispatcher with the application container's dispatchers; only its
        // io dispatcher goes to the adapter.
        appCoroutineDispatcher = (requireActivity().application as BaseApplication).appContainer.dispatchers
        glideRequests = Glide.with(this)
        viewedMediaAdapter = WatchedMediaAdapter(
            requireContext(),
            viewModel,
            glideRequests,
            appCoroutineDispatcher.io
        )

        // setupRecyclerView reads binding, so onCreateViewBinding must already have assigned it.
        setupRecyclerView()
    }

    override fun onKeyDown(keyCode: Int) {
        val currentBinding = binding
        // The position is a flat index, and its column is pos % 3: pos 5 is row 1, column 2, so
        // LEFT moves to 4.
        var pos = currentBinding.rcvContent.selectedPosition
        when(keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (currentBinding.rcvContent.hasFocus()) {
                    // From column 0 (for example pos 3), or on an empty grid, LEFT leaves the
                    // screen through the host activity.
                    if (pos % 3 == 0 || currentBinding.rcvContent.layoutManager?.itemCount == 0) {
                        hostActivity().goBack()
                    } else {
                        pos--
                        currentBinding.rcvContent.setSelectedPositionSmooth(pos)
                    }
                }
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (currentBinding.rcvContent.hasFocus()) {
                    // Stops at column 2 and at the last item: with 5 items, RIGHT from pos 4 stays
                    // put.
                    if (pos % 3 != 2 && pos + 1 < (currentBinding.rcvContent.adapter?.itemCount ?: 0)) {
                        pos++
                        currentBinding.rcvContent.setSelectedPositionSmooth(pos)
                    }
                } else {
                    // RIGHT from outside the grid pulls focus into it.
                    currentBinding.rcvContent.requestFocus()
                }
            }

            KeyEvent.KEYCODE_DPAD_UP -> {
                if (currentBinding.rcvContent.hasFocus()) {
                    // From pos 4, UP moves to pos 1; the first row (pos 0 to 2) ignores UP.
                    if (pos >= 3) {
                        pos -= 3 // 3 columns
                        currentBinding.rcvContent.setSelectedPositionSmooth(pos)
                    }
                }
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (currentBinding.rcvContent.hasFocus()) {
                    // With 8 items, DOWN from pos 4 goes to 7, but DOWN from pos 5 stays because 8
                    // is not less than 8.
                    if (pos + 3 < (currentBinding.rcvContent.adapter?.itemCount ?: 0)) {
                        pos += 3 // 3 columns
                        currentBinding.rcvContent.setSelectedPositionSmooth(pos)
                    }
                }
            }
        }
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): WatchedMediaFragmentBinding {
        return WatchedMediaFragmentBinding.inflate(inflater, container, false)
            .apply {
                viewModel = this@WatchedMediaFragment.viewModel
            }
            .also {
                // Stores the binding so that setupViews and the lifecycle methods can reach the
                // grid.
                binding = it
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        removeFocusListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restore selected position
        binding.rcvContent.doOnPreDraw {
            // Runs once, after layout and before the first draw, so the saved index applies to
            // laid-out rows.
            binding.rcvContent.selectedPosition = viewModel.selectedPosition()
        }

        // Listen for child selection to save position
        binding.rcvContent.addOnChildViewHolderSelectedListener(object :
            OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView?,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int
            ) {
                // Ignores selections fired while the grid is computing layout, so those positions
                // are not saved.
                if (parent != null && !parent.isComputingLayout) {
                    viewModel.onPositionChanged(position)
                }
            }
        })

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops an unfinished submitData when newer paging data arrives; the
            // scope ends with the view lifecycle.
            viewModel.pagingDataFlow().collectLatest {
                viewedMediaAdapter.submitData(it)
            }
        }

        restoreFocus()

        focusLiveData.observe(viewLifecycleOwner) {
            // Reacts only when focus lands on a view whose parent is the grid, and then reports
            // the grid's id.
            val newFocus = it.second ?: return@observe
            val vgFocused = newFocus.parent as? ViewGroup ?: return@observe
            when (vgFocused.id) {
                R.id.rcv_content -> {
                    viewModel.onChildFocused(vgFocused.id)
                }
            }
        }

        view.viewTreeObserver.addOnGlobalFocusChangeListener(
            focusChangeListener
        )

        // Any refresh event detaches the global focus listener for the rest of this view's life.
        viewModel.refreshEvents().observe(viewLifecycleOwner) {
            removeFocusListener()
        }
    }

    override fun onBackPressed() {
        hostActivity().goBack()
    }

    private fun setupRecyclerView() {
        with(binding.rcvContent) {
            adapter = viewedMediaAdapter

            itemAnimator = null

            setHasFixedSize(true)

            // Set 3 columns grid
            setNumColumns(3)

            // Set item spacing
            val spacing = resources.getDimensionPixelSize(R.dimen.media_item_spacing)
            setItemSpacing(spacing)

            // Add item decoration
            addItemDecoration(MediaItemDecoration(context))
        }
    }

    private fun removeFocusListener() {
        view?.viewTreeObserver?.removeOnGlobalFocusChangeListener(focusChangeListener)
    }

    private fun restoreFocus() {
        val focus = viewModel.savedFocusId()

        // No saved focus - focus the grid
        if (focus == null && !hostActivity().isLoadingPage && !hostActivity().isEmptyState) {
            binding.rcvContent.requestFocus()
        } else if (focus != null) {
            // Always restore focus for existing ID
            val childFocused = binding.root.findViewById<View>(focus)
            childFocused?.requestFocus()
        }
    }
}
