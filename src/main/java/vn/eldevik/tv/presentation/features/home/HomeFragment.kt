/*
 * Hosts the home screen's vertical grid of category rows and drives D-pad navigation through the
 * horizontal grids inside them by hand. The view model is initialized with the navigation args in
 * onCreate. It supplies categories to the adapter and more rows through the paging scroll
 * listener. It also remembers the selected row, the selected video and a focused view id, which
 * onViewCreated uses to restore state. A global focus listener feeds focusEvent until the view is
 * destroyed or an action event arrives, and permission events are forwarded to the host activity.
 */
package vn.eldevik.tv.presentation.features.home

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.viewModels
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import javax.inject.Inject
import vn.eldevik.tv.R
import vn.eldevik.tv.domain.media.model.MediaPermission
import base.BaseFragment
import navargs.ScreenArgs
import baseapp.BaseApplication
import vn.eldevik.tv.databinding.HomeFragmentBinding
import event.EventObserver
import focus.FocusChangeListener
import scroll.EndlessScrollListener
import dispatcher.AppCoroutineDispatcher
import delegate.autoCleared
import vn.eldevik.tv.presentation.features.home.adapter.HomeAdapter
import vn.eldevik.tv.presentation.features.home.viewmodel.HomeViewModel

class HomeFragment : BaseFragment<HomeFragmentBinding>() {

    /**
     * ClearAdapterAction is handed to autoCleared, so the home grid's adapter is set to null when
     * the binding is cleared.
     */
    private var binding: HomeFragmentBinding by autoCleared(ClearAdapterAction)
    private val args by navArgs<ScreenArgs>()
    private val viewModel: HomeViewModel by viewModels()
    private var glideRequests: RequestManager by autoCleared()
    private var homeAdapter: HomeAdapter by autoCleared()
    /**
     * FocusChangeListener posts focus changes here as pairs, and the observer reads the second
     * view as the newly focused one.
     */
    private val focusEvent = MutableLiveData<Pair<View?, View?>>()
    private val focusChangeListener = FocusChangeListener(focusEvent)
    /**
     * Looks in the first row's item view for its inner grid. The result is null when row 0 is not
     * laid out or has no such child.
     */
    private val trendingGrid: HorizontalGridView?
        get() = binding.rcvHome
            .findViewHolderForAdapterPosition(0)?.itemView
            ?.findViewById(R.id.rcv_trending)
    /**
     * Follows whichever row is currently selected, so the grid it returns changes as the vertical
     * selection moves.
     */
    private val videoGrid: HorizontalGridView?
        get() = binding.rcvHome
            .findViewHolderForAdapterPosition(binding.rcvHome.selectedPosition)?.itemView
            ?.findViewById(R.id.rcv_video)

    @Inject
    lateinit var appCoroutineDispatcher: AppCoroutineDispatcher

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): HomeFragmentBinding {
        return HomeFragmentBinding.inflate(inflater, container, false).also {
            it.viewModel = viewModel
            binding = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The field is marked @Inject but is assigned here from the application container, because
        // setupViews passes its io dispatcher to the adapter.
        appCoroutineDispatcher = (requireActivity().application as BaseApplication).appContainer.dispatchers
        viewModel.initialize(args)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        removeFocusListener()
    }

    override fun setupViews() {
        glideRequests = Glide.with(this)
        val context = requireContext()
        homeAdapter = HomeAdapter(context, viewModel, glideRequests, appCoroutineDispatcher.io)
        setupGrid()
        hostActivity().initialize(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restore the selected row and video once the grid is about to be drawn
        binding.rcvHome.doOnPreDraw {
            // The outer selection is set first, so videoGrid resolves against the newly selected
            // row. For example, a stored row 2 and video 5 select row 2 and then item 5 inside it.
            binding.rcvHome.selectedPosition = viewModel.getLastSelectedCategoryPosition()
            videoGrid?.selectedPosition = viewModel.getLastSelectedVideoItemPosition()
        }

        binding.rcvHome.addOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(parent: RecyclerView?, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                // Selections reported while the grid is computing layout are not stored, so only
                // selections made outside a layout pass update the remembered row.
                if (parent?.isComputingLayout == false) {
                    viewModel.setLastSelectedCategoryPosition(position)
                }
            }
        })

        viewModel.categories.observe(viewLifecycleOwner) { categories ->
            homeAdapter.submitList(categories)
        }

        // The paging listener is attached only if the grid already has a layout manager.
        binding.rcvHome.layoutManager?.let { layoutManager ->
            binding.rcvHome.addOnScrollListener(PagingScrollListener(layoutManager, this))
        }

        restoreFocus()
        // Focus is recorded only when the new view's direct parent is the home grid. The grid's
        // own id is stored, not the child's, so restoreFocus later refocuses the grid as a whole.
        focusEvent.observe(viewLifecycleOwner) { (_, new) ->
            new?.parent?.let { parent ->
                if (parent is ViewGroup && parent.id == R.id.rcv_home) {
                    viewModel.setLastFocusedId(parent.id)
                }
            }
        }
        view.viewTreeObserver.addOnGlobalFocusChangeListener(focusChangeListener)
        // Any action event unregisters the global focus listener, so later focus moves are no
        // longer recorded for restoration.
        viewModel.getActionEvents().observe(viewLifecycleOwner, EventObserver {
            removeFocusListener()
        })
        viewModel.getPermissionEvents().observe(viewLifecycleOwner, EventObserver { it: MediaPermission ->
            hostActivity().applyMediaPermission(it)
        })
    }

    /**
     * Detaches the grid adapter when the binding is released
     */
    private object ClearAdapterAction : (HomeFragmentBinding?) -> Unit {
        override fun invoke(binding: HomeFragmentBinding?) {
            binding?.rcvHome?.adapter = null
        }
    }

    private fun setupGrid() {
        binding.rcvHome.apply {
            adapter = homeAdapter
            setItemSpacing(resources.getDimensionPixelSize(R.dimen._16dp))
            itemAnimator = null
            itemAlignmentOffset = 0
            itemAlignmentOffsetPercent = -1f
            isItemAlignmentOffsetWithPadding = true
            setWindowAlignmentOffset(resources.getDimensionPixelSize(R.dimen._16dp))
            windowAlignmentOffsetPercent = -1f
            windowAlignment = BaseGridView.WINDOW_ALIGN_LOW_EDGE
        }
    }

    private fun removeFocusListener() {
        view?.viewTreeObserver?.removeOnGlobalFocusChangeListener(focusChangeListener)
    }

    /**
     * With no stored id, focus goes to the grid unless the host is loading or showing its empty
     * state. With a stored id, the view is found under the root, and if it is missing nothing is
     * focused.
     */
    private fun restoreFocus() {
        val focusedId = viewModel.getLastFocusedId()
        if (focusedId == null) {
            if (!hostActivity().isLoadingPage && !hostActivity().isEmptyState) {
                binding.rcvHome.requestFocus()
            }
        } else {
            val view = binding.root.findViewById<View>(focusedId)
            view?.requestFocus()
        }
    }

    /**
     * Connects the endless scroll callbacks to the view model and keeps the fragment reference to
     * reach it.
     */
    private class PagingScrollListener(
        layoutManager: RecyclerView.LayoutManager,
        private val fragment: HomeFragment
    ) : EndlessScrollListener(layoutManager) {
        override fun isLoading(): Boolean {
            return fragment.viewModel.isLoadingMore()
        }

        override fun onLoadNext() {
            fragment.viewModel.loadMoreCategory()
        }

        override fun onLoadPrevious() {
            fragment.viewModel.loadEmptyCategories()
        }
    }

    /**
     * Left and right move within a horizontal grid. The trending grid is used when row 0 is
     * selected and the adapter has trending, otherwise the selected row's video grid. Left at item
     * 0 of that grid, or on an empty home grid, goes back. Right while the home grid is unfocused
     * only pulls focus into it. Up and down shift the row by one, so row 3 with DOWN becomes 4.
     */
    override fun onKeyDown(keyCode: Int) {
        var nextPosition = binding.rcvHome.selectedPosition
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (binding.rcvHome.hasFocus()) {
                    if (binding.rcvHome.layoutManager?.itemCount == 0) {
                        hostActivity().goBack()
                        return
                    }
                    if (nextPosition == 0 && homeAdapter.hasTrending()) {
                        val trending = trendingGrid
                        if (trending != null) {
                            if (trending.selectedPosition == 0) {
                                hostActivity().goBack()
                                return
                            }
                            trending.setSelectedPositionSmooth(trending.selectedPosition - 1)
                        }
                        // This return is reached even when trendingGrid is null, so row 0 with
                        // trending never falls through to the video grid.
                        return
                    }
                    val video = videoGrid
                    if (video != null) {
                        if (video.selectedPosition == 0) {
                            hostActivity().goBack()
                            return
                        }
                        video.setSelectedPositionSmooth(video.selectedPosition - 1)
                    }
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (binding.rcvHome.hasFocus()) {
                    if (nextPosition == 0 && homeAdapter.hasTrending()) {
                        val trending = trendingGrid
                        trending?.setSelectedPositionSmooth(trending.selectedPosition + 1)
                        return
                    }
                    val video = videoGrid
                    video?.setSelectedPositionSmooth(video.selectedPosition + 1)
                } else {
                    binding.rcvHome.requestFocus()
                }
            }
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (binding.rcvHome.hasFocus()) {
                    nextPosition--
                    binding.rcvHome.setSelectedPositionSmooth(nextPosition)
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (binding.rcvHome.hasFocus()) {
                    nextPosition++
                    binding.rcvHome.setSelectedPositionSmooth(nextPosition)
                }
            }
        }
    }

    /**
     * Back always defers to the host activity's own navigation.
     */
    override fun onBackPressed() {
        hostActivity().goBack()
    }
}
