/*
 * Shows media items in a three-column leanback grid on a TV screen. It fills the grid from the
 * view model's content LiveData and asks for more items as the user scrolls toward the end. The
 * view model stores the last selected position and the last focused view id, so a recreated view
 * can restore them. The fragment writes both values as selection and focus change, and reads them
 * in onViewCreated. D-pad keys move the selection by hand to match the column count, and leaving
 * the leftmost column hands focus to the host activity's menu.
 */
package vn.eldevik.tv.presentation.features.content

import adapter.ContentAdapter
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.viewModels
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import baseapp.BaseApplication
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import navargs.ScreenArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import vn.eldevik.tv.databinding.ContentFragmentBinding
import decoration.MediaItemDecoration
import delegate.autoCleared
import dispatcher.AppCoroutineDispatcher
import focus.FocusChangeListener
import javax.inject.Inject
import event.EventObserver
import scroll.EndlessScrollListener
import vn.eldevik.tv.R
import vn.eldevik.tv.presentation.features.content.viewmodel.ContentViewModel
import vn.eldevik.tv.domain.media.model.MediaPermission

class ContentFragment : BaseFragment<ContentFragmentBinding>() {

    private val viewModel by viewModels<ContentViewModel>()
    private val navArgs: ScreenArgs by navArgs()

    @Inject
    lateinit var appCoroutineDispatcher: AppCoroutineDispatcher

    /**
     * The lambda gets the binding, which may be null, and detaches the grid's adapter when
     * autoCleared clears it.
     */
    private var binding: ContentFragmentBinding by autoCleared({
        it?.rcvContent?.adapter = null
    })
    private var contentAdapter: ContentAdapter by autoCleared()
    private var glideRequests: RequestManager by autoCleared()

    /**
     * Holds pairs of views posted by focusChangeListener and observed through onFocusChanged for
     * the life of each view.
     */
    private val viewLifecycleLiveData = MutableLiveData<Pair<View?, View?>>()

    /**
     * Created once per fragment instance, not per view. It is added to each new view's tree and
     * removed in onDestroyView and onRefresh.
     */
    private val focusChangeListener = FocusChangeListener(viewLifecycleLiveData)

    // region Initialize Adapter and Binding
    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ContentFragmentBinding {
        binding = ContentFragmentBinding.inflate(inflater, container, false).apply {
            setViewModel(this@ContentFragment.viewModel)
        }
        return binding
    }

    override fun setupViews() {
        glideRequests = Glide.with(this)
        // Reads appCoroutineDispatcher, so onCreate must have assigned it before setupViews runs.
        contentAdapter = ContentAdapter(requireContext(), viewModel, glideRequests, appCoroutineDispatcher.io)
        setupGrid()
    }

    private fun setupGrid() {
        binding.rcvContent.apply {
            adapter = contentAdapter
            // Configure VerticalGridView with 3 columns
            itemAnimator = null
            // The key handling in onKeyDown hard-codes this column count in its arithmetic (3, %
            // 3, == 2), so change both places together.
            setNumColumns(3)
            setItemSpacing(resources.getDimensionPixelSize(R.dimen.media_item_spacing))

            // Add item decoration
            addItemDecoration(MediaItemDecoration(context))
        }
    }
    // endregion

    // region Lifecycle Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the injected field from the application container. The adapter built in setupViews
        // depends on it.
        appCoroutineDispatcher = (requireActivity().application as BaseApplication).appContainer.dispatchers
        viewModel.setArgs(navArgs)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restore the selected position before the grid is first drawn
        binding.rcvContent.doOnPreDraw {
            binding.rcvContent.setSelectedPosition(viewModel.getLastSelectedMediaPosition())
        }

        binding.rcvContent.addOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                recyclerView: RecyclerView?,
                view: RecyclerView.ViewHolder?,
                position: Int,
                id: Int
            ) {
                // Nothing is stored when the grid is null or a layout pass is running, so only
                // selections made outside layout replace the saved position.
                if (recyclerView?.isComputingLayout == false) {
                    viewModel.setLastSelectedMediaPosition(position)
                }
            }
        })

        // Paging is attached only if the grid already has a layout manager here. isLoading stops
        // repeated loadMoreMedia calls, and onLoadPrevious does nothing, so paging goes forward
        // only.
        binding.rcvContent.let { grid ->
            grid.layoutManager?.let { layoutManager ->
                grid.addOnScrollListener(
                    object : EndlessScrollListener(layoutManager) {
                        override fun isLoading() = viewModel.isLoadingMore()

                        override fun onLoadPrevious() = Unit

                        override fun onLoadNext() {
                            viewModel.loadMoreMedia()
                        }
                    }
                )
            }
        }

        // Restore focus
        restoreFocus()

        viewLifecycleLiveData.observe(
            viewLifecycleOwner, ::onFocusChanged
        )
        // A new view tree gets the listener each time because the listener outlives the view.
        view.viewTreeObserver.addOnGlobalFocusChangeListener(focusChangeListener)

        viewModel.getRefreshEvent().observe(
            viewLifecycleOwner, EventObserver(
                ::onRefresh
            )
        )

        viewModel.getPermissionEvent().observe(
            viewLifecycleOwner, EventObserver(
                ::onPermissionChanged
            )
        )

        // Submit list
        viewModel.getContents().observe(
            viewLifecycleOwner
        ) { songs ->
            contentAdapter.submitList(
                songs
            )
        }
    }

    private fun onPermissionChanged(permission: MediaPermission) = hostActivity().applyMediaPermission(permission)

    /**
     * After a refresh event, focus changes in this view are no longer sent to the view model.
     */
    private fun onRefresh(unit: Unit?) {
        removeFocusListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        removeFocusListener()
    }
    // endregion

    // region Focus Handling
    private fun removeFocusListener() {
        // The view may already be null, so each step is a safe call and a missing view does
        // nothing.
        view?.viewTreeObserver?.removeOnGlobalFocusChangeListener(focusChangeListener)
    }

    private fun restoreFocus() {
        val oldFocus = viewModel.getLastFocusedId()
        // There are three cases. With no saved id and neither the menu focused nor a page loading,
        // the grid takes focus. With a saved id, the view that has that id takes focus if it
        // exists. With no saved id while the menu is focused or a page is loading, focus is left
        // alone.
        if (oldFocus == null && !hostActivity().isMenuFocused && !hostActivity().isLoadingPage) {
            binding.rcvContent.requestFocus()
        } else if (oldFocus != null) {
            binding.root
                .findViewById<View>(
                    oldFocus
                )
                ?.requestFocus()
        }
    }

    private fun onFocusChanged(focusState: Pair<View?, View?>) {
        val oldFocus = focusState.second

        val viewGroup = oldFocus?.parent as? ViewGroup
        // Saves the grid's own id, not the child's, and only when the view that lost focus sits
        // directly in the grid. restoreFocus then finds and focuses the grid.
        if (viewGroup != null && viewGroup.id == R.id.rcv_content) {
            viewModel.setLastFocusedId(viewGroup.id)
        }
    }
    // endregion

    // region Back Navigation
    override fun onBackPressed() {
        // Pops the back stack when there is a previous entry. With no previous entry, focus goes
        // to the host menu instead of leaving.
        if (findNavController().previousBackStackEntry != null) {
            findNavController().popBackStack()
        } else {
            hostActivity().focusMenu()
        }
    }
    // endregion

    // region D-pad Key Handling
    override fun onKeyDown(keyCode: Int) {
        val binding = binding
        val grid = binding.rcvContent
        val currentPosition = grid.selectedPosition
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // When GridView has focus, move up by 1 row (3 columns)
                if (grid.hasFocus()) {
                    // Position 4 moves to 1. Positions 0 to 2 form the top row and stay put.
                    if (currentPosition >= 3) {
                        grid.setSelectedPositionSmooth(currentPosition - 3)
                    }
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                // When GridView has focus, move down by 1 row (3 columns)
                if (grid.hasFocus()) {
                    // With 10 items, position 6 moves to 9, but position 7 stays because 10 is not
                    // below 10.
                    if (currentPosition + 3 < (grid.adapter?.itemCount ?: 0)) {
                        grid.setSelectedPositionSmooth(currentPosition + 3)
                    }
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Check if at leftmost column (position % 3 == 0) or empty grid
                if (grid.hasFocus()) {
                    // Positions 0, 3 and 6 are leftmost, so position 6 hands focus to the menu
                    // while position 7 moves to 6.
                    val isAtLeftmost = currentPosition % 3 == 0
                    val isEmpty = grid.layoutManager?.itemCount == 0
                    if (isAtLeftmost || isEmpty) {
                        hostActivity().focusMenu()
                    } else {
                        // Move left within the grid
                        grid.setSelectedPositionSmooth(currentPosition - 1)
                    }
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // When GridView has focus, move right within the grid
                if (grid.hasFocus()) {
                    // Column index 2 is rightmost, so position 5 stays. Position 4 moves to 5 only
                    // if item 5 exists. When the grid lacks focus, the key gives focus to the grid
                    // instead.
                    if (currentPosition % 3 != 2 && currentPosition + 1 < (grid.adapter?.itemCount ?: 0)) {
                        grid.setSelectedPositionSmooth(currentPosition + 1)
                    }
                } else {
                    // Focus the GridView
                    grid.requestFocus()
                }
            }
        }
    }
    // endregion

    companion object
}
