/*
 * Runs a TV search screen made of an on-screen keyboard grid, a suggestions column and a
 * single-row strip of paged media results, all driven by SearchViewModel. setupViews builds the
 * three adapters and configures their lists. onViewCreated then subscribes to view-model LiveData
 * that feeds those adapters, freezes or unfreezes list layout and moves focus. onKeyDown routes
 * D-pad presses by hand between the keyboard, side buttons, bottom buttons, suggestions and
 * results. The last selected result, the focus area and the loading flags live in the view model.
 * setupViews must have run before onViewCreated's body, because that body uses the adapters it
 * creates.
 */
package vn.eldevik.tv.presentation.features.search

import android.Manifest
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.doOnPreDraw
import androidx.core.view.isEmpty
import androidx.core.view.isNotEmpty
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.paging.LoadState
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import vn.eldevik.tv.databinding.SearchFragmentBinding
import baseapp.BaseApplication
import decoration.MediaItemDecoration
import decoration.SearchSuggestionDecoration
import delegate.autoCleared
import dispatcher.AppCoroutineDispatcher
import event.EventObserver
import javax.inject.Inject
import logging.Logger
import vn.eldevik.tv.presentation.features.search.viewmodel.SearchViewModel
import adapter.SearchKeyboardAdapter
import adapter.SearchMediaResultAdapter
import adapter.SearchSuggestionAdapter

class SearchFragment : BaseFragment<SearchFragmentBinding>() {

    /**
     * The cleanup block detaches the adapters from all three lists so the RecyclerViews stop
     * holding them; the lambda receives a nullable value, hence the safe calls.
     */
    private var binding: SearchFragmentBinding by autoCleared({
        it?.listSuggestions?.adapter = null
        it?.listResults?.adapter = null
        it?.listKeys?.adapter = null
    })
    /**
     * The keyboard adapter carries mediaResultObserver, registered in onViewCreated, so its
     * cleanup unregisters that same observer.
     */
    private var searchKeyboardAdapter: SearchKeyboardAdapter by autoCleared({
        it?.unregisterAdapterDataObserver(mediaResultObserver)
    })
    private var searchMediaResultAdapter: SearchMediaResultAdapter by autoCleared()
    private var searchSuggestionAdapter: SearchSuggestionAdapter by autoCleared({
        it?.unregisterAdapterDataObserver(suggestionObserver)
    })
    private var searchSuggestionDecoration: SearchSuggestionDecoration by autoCleared()

    private var glideRequests: RequestManager by autoCleared()

    @Inject
    lateinit var appCoroutineDispatcher: AppCoroutineDispatcher

    private val viewModel: SearchViewModel by viewModels()

    /**
     * Inflates without attaching, gives the layout the view model for data binding and stores the
     * binding, which every other method reaches views through.
     */
    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): SearchFragmentBinding {
        val newBinding = SearchFragmentBinding.inflate(inflater, container, false).apply {
            viewModel = this@SearchFragment.viewModel
        }
        binding = newBinding
        return newBinding
    }

    private fun setupKeyboard() {
        // The adapter takes the io dispatcher, so appCoroutineDispatcher must already be assigned,
        // as setupViews does first.
        searchKeyboardAdapter = SearchKeyboardAdapter(
            requireContext(), viewModel, appCoroutineDispatcher.io
        )
        binding.listKeys.apply {
            itemAnimator = DefaultItemAnimator()
            adapter = searchKeyboardAdapter
        }
    }

    private fun setupMediaResults() {
        searchMediaResultAdapter = SearchMediaResultAdapter(
            requireContext(),
            glideRequests,
            viewModel,
            appCoroutineDispatcher.io
        )
        // One row with no item animator and fixed size; MediaItemDecoration spaces the result
        // cards.
        binding.listResults.apply {
            setNumRows(1)
            itemAnimator = null
            setHasFixedSize(true)
            addItemDecoration(MediaItemDecoration(requireContext()))
            adapter = searchMediaResultAdapter
        }
    }

    private fun setupSuggestions() {
        searchSuggestionAdapter = SearchSuggestionAdapter(
            requireContext(), viewModel, appCoroutineDispatcher.io
        )
        // Kept in a field because the paged-results observer later calls setNeedOffset(true) on
        // this decoration once results appear.
        searchSuggestionDecoration = SearchSuggestionDecoration(requireContext())
        binding.listSuggestions.apply {
            itemAnimator = null
            setHasFixedSize(true)
            setNumColumns(1)
            addItemDecoration(searchSuggestionDecoration)
            adapter = searchSuggestionAdapter
        }
    }

    override fun setupViews() {
        // The dispatchers and Glide request manager are set before the setup calls because the
        // adapters are built with them.
        appCoroutineDispatcher = (requireActivity().application as BaseApplication).appContainer.dispatchers
        glideRequests = Glide.with(this)
        setupKeyboard()
        setupSuggestions()
        setupMediaResults()
    }

    /**
     * Registered as a property initializer so the launcher exists before the fragment starts, as
     * the Activity Result API requires; a denied permission does nothing.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                viewModel.onMicClick()
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the view model reports a pending flag, the saved result position is restored after
        // the first layout pass and the results list takes focus.
        if (viewModel.consumePendingFlag()) {
            binding.listResults.doOnPreDraw {
                binding.listResults.setSelectedPosition(viewModel.getLastPositionLiveData())
                it.requestFocus()
            }
        }
        // Both observers are removed again by the autoCleared cleanup blocks of their adapters.
        searchKeyboardAdapter.registerAdapterDataObserver(mediaResultObserver)
        searchSuggestionAdapter.registerAdapterDataObserver(suggestionObserver)

        viewModel.keyboardKeysLoaded.observe(viewLifecycleOwner, EventObserver {
            // Once keys are loaded, the grid's layout is frozen after its next layout; the keys
            // observer below unfreezes it before new keys are submitted.
            binding.listKeys.doOnPreDraw {
                binding.listKeys.suppressLayout(true)
            }
        })

        viewModel.suggestionsLoaded.observe(viewLifecycleOwner, EventObserver {
            with(binding) {
                // The first suggestion is selected after layout, and the list is frozen only while
                // the results panel is shown.
                listSuggestions.doOnPreDraw {
                    listSuggestions.setSelectedPosition(0)
                    if (layoutMediaResults.isVisible) {
                        listSuggestions.suppressLayout(true)
                    }
                }
            }
        })
        viewModel.resultsMedia.observe(viewLifecycleOwner) {
            // Clearing the pool keeps recycled holders from an older result set from being reused,
            // then everything is rebound.
            binding.listResults.recycledViewPool.clear()
            searchMediaResultAdapter.notifyDataSetChanged()
        }
        // The first emission reveals the results panel, shifts the suggestion decoration and sets
        // focus area 7; every emission then rebinds, submits the paging data tied to the view
        // lifecycle and focuses the results after layout.
        viewModel.getEpgListPagedListLiveData().observe(viewLifecycleOwner) { mediaResults ->
            if (!binding.layoutMediaResults.isVisible) {
                binding.layoutMediaResults.isVisible = true
                searchSuggestionDecoration.setNeedOffset(true)
                viewModel.setFocusArea(7)
            }
            binding.listResults.recycledViewPool.clear()
            searchMediaResultAdapter.notifyDataSetChanged()
            searchMediaResultAdapter.submitData(viewLifecycleOwner.lifecycle, mediaResults)
            binding.listResults.doOnPreDraw {
                it.requestFocus()
            }
        }
        viewModel.getSearchSuggestionLiveData().observe(viewLifecycleOwner) { suggestions ->
            binding.listSuggestions.recycledViewPool.clear()
            searchSuggestionAdapter.notifyDataSetChanged()
            // Layout is unfrozen before submitting so the new suggestions can actually be laid
            // out.
            binding.listSuggestions.suppressLayout(false)
            searchSuggestionAdapter.submitList(suggestions)
        }
        viewModel.getKeywordItems().observe(viewLifecycleOwner) { keys ->
            binding.listKeys.suppressLayout(false)
            searchKeyboardAdapter.submitList(keys)
        }

        // Only the source refresh state drives the loading flags. An error clears them.
        searchMediaResultAdapter.addLoadStateListener {
            when (it.source.refresh) {
                is LoadState.Error -> {
                    viewModel.setSearchLoading(false)
                    viewModel.loadingResultsMedia(false)
                }
                is LoadState.Loading -> {
                    viewModel.setSearchLoading(true)
                    viewModel.loadingResultsMedia(true)
                }
                is LoadState.NotLoading -> {
                    viewModel.setSearchLoading(false)
                    viewModel.loadingResultsMedia(false)
                    // After a finished refresh the saved position is reapplied; for example a
                    // saved position of 5 selects the sixth card once layout completes.
                    binding.listResults.doOnPreDraw {
                        binding.listResults.setSelectedPosition(viewModel.getLastPositionLiveData())
                    }
                }
            }

            // Takes the first error found in source refresh, source append, source prepend, then
            // the combined append and prepend. The log runs on every load-state change and prints
            // null when there is no error.
            val errorState = it.source.refresh as? LoadState.Error
                ?: it.source.append as? LoadState.Error
                ?: it.source.prepend as? LoadState.Error
                ?: it.append as? LoadState.Error
                ?: it.prepend as? LoadState.Error
            Logger.log("addLoadStateListener:Error $errorState")
        }

        binding.listResults.setOnChildViewHolderSelectedListener(
            object : OnChildViewHolderSelectedListener() {
                override fun onChildViewHolderSelected(
                    parent: RecyclerView?,
                    child: RecyclerView.ViewHolder?,
                    position: Int,
                    subposition: Int,
                ) {
                    // Selections reported while the list is computing layout are not saved, so
                    // positions set during a layout pass do not overwrite the stored one.
                    parent?.let {
                        if (!it.isComputingLayout)
                            viewModel.saveLastSelectedPosition(position)
                    }
                }
            })

        viewModel.shouldRequestRecordPermission.observe(viewLifecycleOwner, EventObserver {
            // The grant or denial is handled in permissionLauncher's callback.
            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        })
        viewModel.getNavigateToDetail().observe(viewLifecycleOwner, EventObserver {
            hostActivity().applyMediaPermission(it)
        })

        // Called last so every observer above is already attached when the keys arrive.
        viewModel.loadKeys()
    }

    /**
     * Only inserts and removals save suggestions; notifyDataSetChanged reaches onChanged, which is
     * not overridden, so a full rebind alone saves nothing.
     */
    private val suggestionObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            viewModel.saveSuggestions()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            viewModel.saveSuggestions()
        }
    }

    /**
     * Registered on the keyboard adapter, so key-list inserts and removals call saveKeys.
     */
    private val mediaResultObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            viewModel.saveKeys()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            viewModel.saveKeys()
        }
    }

    /**
     * Focus moves by whichever branch first matches the currently focused view, so branch order
     * decides the outcome.
     */
    override fun onKeyDown(keyCode: Int) {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                when {
                    binding.buttonBackspace.isFocused -> binding.textSwitchKeyboard.requestFocus()
                    binding.listSuggestions.hasFocus() -> {
                        // At the last suggestion (for example selected position 3 of 4 items)
                        // focus drops to the results only if there are any; otherwise the
                        // selection moves down one.
                        val selectedPosition = binding.listSuggestions.selectedPosition
                        if (searchSuggestionAdapter.itemCount - 1 == selectedPosition) {
                            if (searchMediaResultAdapter.itemCount > 0) {
                                binding.listResults.requestFocus()
                            }
                        } else {
                            binding.listSuggestions.setSelectedPositionSmooth(
                                binding.listSuggestions.selectedPosition + 1
                            )
                        }
                    }
                    binding.buttonBottomStart.isFocused || binding.buttonBottomCenter.isFocused || binding.buttonBottomEnd.isFocused -> {
                        if (searchMediaResultAdapter.itemCount > 0) {
                            binding.listResults.requestFocus()
                        }
                    }
                    // With the results focused, DOWN does nothing; anywhere else the key grid
                    // tries to move, and if it cannot, focus goes to the bottom center button.
                    !binding.listResults.hasFocus() -> {
                        if (!binding.listKeys.moveFocus(keyCode)) {
                            binding.buttonBottomCenter.requestFocus()
                        }
                    }
                }
            }
            KeyEvent.KEYCODE_DPAD_UP -> {
                when {
                    binding.listResults.hasFocus() -> {
                        binding.listSuggestions.requestFocus()
                    }
                    binding.textSwitchKeyboard.isFocused -> {
                        binding.buttonBackspace.requestFocus()
                    }
                    binding.buttonBottomStart.isFocused || binding.buttonBottomCenter.isFocused || binding.buttonBottomEnd.isFocused -> {
                        // Re-applying the grid's current focused position sends focus from the
                        // bottom buttons back to the last key.
                        binding.listKeys.setFocusedPosition(binding.listKeys.getFocusedPosition())
                    }
                    binding.listSuggestions.hasFocus() -> {
                        binding.listSuggestions.setSelectedPositionSmooth(binding.listSuggestions.selectedPosition - 1)
                    }
                    else -> binding.listKeys.moveFocus(keyCode)
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // onSuggestions is true when the suggestion adapter has no items; it is passed
                // only to the key-grid moveFocus call below.
                val onSuggestions = searchSuggestionAdapter.itemCount <= 0
                when {
                    binding.listResults.hasFocus() -> {
                        // LEFT on the first result leaves search; on any other result the
                        // selection moves back one.
                        if (binding.listResults.selectedPosition == 0) {
                            hostActivity().restoreActiveFragmentFromSearch()
                        } else {
                            binding.listResults.setSelectedPositionSmooth(
                                binding.listResults.selectedPosition - 1
                            )
                        }
                    }
                    // From the center area, LEFT enters the suggestions when any are shown; from
                    // the suggestions, or from the center area with none shown, it leaves search.
                    binding.listSuggestions.isNotEmpty() && binding.layoutCenter.hasFocus() -> binding.listSuggestions.requestFocus()
                    binding.listSuggestions.hasFocus() || binding.listSuggestions.isEmpty() && binding.layoutCenter.hasFocus() -> hostActivity().restoreActiveFragmentFromSearch()
                    // LEFT from the backspace button and the switch text lands on fixed grid
                    // positions 6 and 13.
                    binding.buttonBackspace.isFocused -> binding.listKeys.setFocusedPosition(6)
                    binding.textSwitchKeyboard.isFocused -> binding.listKeys.setFocusedPosition(13)
                    binding.buttonBottomCenter.isFocused -> binding.buttonBottomStart.requestFocus()
                    binding.buttonBottomEnd.isFocused -> binding.buttonBottomCenter.requestFocus()
                    !binding.buttonBottomStart.isFocused -> {
                        // Any other focused key lets the grid move left; when it cannot, focus
                        // goes to the center area.
                        val handled = binding.listKeys.moveFocus(keyCode, onSuggestions)
                        if (!handled) {
                            binding.layoutCenter.requestFocus()
                        }
                    }
                    else -> binding.layoutCenter.requestFocus()
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                when {
                    binding.listResults.hasFocus() -> {
                        // RIGHT in the results advances the selection by one.
                        binding.listResults.setSelectedPositionSmooth(
                            binding.listResults.selectedPosition + 1
                        )
                    }
                    binding.listSuggestions.hasFocus() -> binding.layoutCenter.requestFocus()
                    binding.layoutCenter.hasFocus() -> binding.listKeys.setFocusedPosition(
                        binding.listKeys.getFocusedPosition()
                    )
                    binding.buttonBottomCenter.isFocused -> binding.buttonBottomEnd.requestFocus()
                    binding.buttonBottomStart.isFocused -> binding.buttonBottomCenter.requestFocus()
                    // moveFocus runs as the branch condition, so it moves focus when it can; only
                    // a false result asks the focused key holder to hand focus to backspace or the
                    // switch text, and a null holder does nothing.
                    !binding.listKeys.moveFocus(keyCode) -> binding.listKeys.getFocusedHolder()?.focusSpecial(
                        binding.buttonBackspace,
                        binding.textSwitchKeyboard
                    )
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back leaves search the same way LEFT does from the first result or the suggestions.
        hostActivity().restoreActiveFragmentFromSearch()
    }
}
