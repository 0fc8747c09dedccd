/*
 * Runs a premium activation screen that is driven by remote D-pad keys. An on-screen keyboard list
 * and several action buttons collect input, while PremiumViewModel holds the data and the current
 * state. setupViews builds the keyboard adapter before onViewCreated registers an observer on it,
 * so that order must be kept. LiveData from the view model switches the layout between an intro
 * view and a current-package view, feeds keys to the list, and moves the screen through the
 * active, reactive and reactive-verify steps. onKeyDown routes each D-pad direction based on which
 * view has focus, and falls back to the keyboard list's own navigation.
 */
package vn.eldevik.tv.presentation.features.premium

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import delegate.autoCleared
import dispatcher.AppCoroutineDispatcher
import event.EventObserver
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import baseapp.BaseApplication
import searchmodel.KeywordItem
import vn.eldevik.tv.R.drawable as DrawableId
import vn.eldevik.tv.R.string as StringRes
import vn.eldevik.tv.presentation.features.premium.viewmodel.PremiumViewModel
import vn.eldevik.tv.databinding.LoginPremiumFragmentBinding
import vn.eldevik.tv.presentation.features.premium.adapter.PremiumKeyboardAdapter

class PremiumFragment : BaseFragment<LoginPremiumFragmentBinding>() {
    @Inject
    lateinit var appCoroutineDispatcher: AppCoroutineDispatcher

    /**
     * Scoped to this fragment; the same instance is also handed to the binding and to the keyboard
     * adapter.
     */
    private val viewModel: PremiumViewModel by viewModels()

    /**
     * Assigned in setupViews and read later by the premium data observer, so images can only load
     * after setupViews has run.
     */
    private var glideRequests: RequestManager by autoCleared()

    override fun setupViews() {
        // This overwrites the injected field with the dispatchers from the application container.
        appCoroutineDispatcher = (requireActivity().application as BaseApplication).appContainer.dispatchers
        glideRequests = Glide.with(this)

        setupKeyboardList()
    }

    /**
     * Each direction first checks the focused button. Only when no listed case matches does the
     * keyboard list get the key, and a false return from handleDirectionKey means the move passed
     * the list's edge.
     */
    override fun onKeyDown(keyCode: Int) {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                when {
                    // From either bottom button, UP returns focus to the key that last held focus
                    // in the list.
                    binding.buttonActive.isFocused || binding.buttonDelete.isFocused -> {
                        binding.listKeys.focusItemAt(binding.listKeys.getFocusedPosition())
                    }
                    else -> {
                        binding.listKeys.handleDirectionKey(keyCode)
                    }
                }
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                when {
                    binding.buttonBackspace.isFocused -> {
                        // Back focus into keyboard
                        binding.listKeys.focusItemAt(11)
                    }
                    else -> {
                        // When the list cannot move further down, focus drops to the active
                        // button.
                        if (!binding.listKeys.handleDirectionKey(keyCode)) {
                            binding.buttonActive.requestFocus()
                        }
                    }
                }
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                when {
                    binding.buttonBackspace.isFocused -> {
                        // Back focus into keyboard
                        binding.listKeys.focusItemAt(6)
                    }

                    binding.buttonActive.isFocused -> {
                        // Back focus into keyboard
                        binding.listKeys.focusItemAt(11)
                    }

                    binding.buttonDelete.isFocused -> {
                        binding.buttonActive.requestFocus()
                    }

                    binding.buttonReactive.isFocused -> {
                        hostActivity().goBack()
                    }

                    else -> {
                        // The extra true argument is passed only for LEFT. If the list reports no
                        // move, LEFT at the keyboard's edge leaves the screen.
                        if (binding.buttonActive.isFocused ||
                            !binding.listKeys.handleDirectionKey(keyCode, true)
                        ) {
                            hostActivity().goBack()
                        }
                    }
                }
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                when {
                    binding.buttonActive.isFocused -> {
                        binding.buttonDelete.requestFocus()
                    }

                    binding.buttonActive.isFocused -> {
                        binding.buttonDelete.requestFocus()
                    }

                    (viewModel.isReactiveEnabled()) -> {
                        binding.buttonReactive.requestFocus()
                    }

                    else -> {
                        // If the list cannot move right, the focused key holder hands focus to the
                        // backspace button. Otherwise, focus is applied again to the list's new
                        // focused position.
                        if (!binding.listKeys.handleDirectionKey(keyCode)) {
                            binding.listKeys.getFocusedHolder()?.focusView(binding.buttonBackspace)
                        } else {
                            binding.listKeys.focusItemAt(binding.listKeys.getFocusedPosition())
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LoginPremiumFragmentBinding {
        // The view model is set on the binding for data binding. The binding is stored before
        // returning so that later lifecycle calls can reach it.
        return LoginPremiumFragmentBinding.inflate(inflater, container, false).also { newBinding ->
            newBinding.viewModel = viewModel
            binding = newBinding
        }
    }

    /**
     * When cleared, the list's adapter is detached so the RecyclerView no longer holds it after
     * the view is gone.
     */
    private var binding: LoginPremiumFragmentBinding
        by autoCleared<LoginPremiumFragmentBinding> {
            it?.listKeys?.adapter = null
        }

    /**
     * Asks the view model to refresh its state whenever keys are inserted into or removed from the
     * adapter, so any change in key count reaches the view model.
     */
    private val itemCountObserver = object : RecyclerView.AdapterDataObserver() {

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            viewModel.refreshState()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            viewModel.refreshState()
        }

    }
    /**
     * When cleared, the item-count observer is unregistered, which pairs with its registration in
     * onViewCreated.
     */
    private var searchKeyboardAdapter: PremiumKeyboardAdapter
        by autoCleared<PremiumKeyboardAdapter> {
            it?.unregisterAdapterDataObserver(itemCountObserver)
        }

    private fun setupKeyboardList() {
        // Must run before onViewCreated registers itemCountObserver on this property.
        searchKeyboardAdapter =
            PremiumKeyboardAdapter(requireContext(), viewModel, appCoroutineDispatcher.io)
        binding.listKeys.run {
            itemAnimator = DefaultItemAnimator()
            adapter = searchKeyboardAdapter
        }
    }

    /**
     * Swaps the text color to black on focus and back to white otherwise. Only the reactive and
     * active buttons get this listener.
     */
    private fun bindFocusListener(button : AppCompatTextView){
        button.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Change the text color of the button when it's focused
                button.setTextColor(resources.getColor(android.R.color.black))
            } else {
                // Revert the text color when the button loses focus
                button.setTextColor(resources.getColor(android.R.color.white))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observe the premium data
        viewModel.premiumDataLiveDataGetter().observe(viewLifecycleOwner) { data ->
            if (data != null && data.expiredTime > (System.currentTimeMillis() / 1000).toInt()) {
                // Reached only when data exists and its expiredTime, in seconds, is later than the
                // current time in seconds. For example, an expiredTime of 1700000000 against a
                // current 1699999999 shows the package info.
                binding.layoutIntro.visibility = View.GONE
                binding.layoutPremiumInfo.visibility = View.VISIBLE
                glideRequests.load(DrawableId.premium_logo_eldevik).into(binding.imagePremiumLogo)
                binding.textPackageName.text =
                    String.format(getString(StringRes.premium_package_name), data.packName)
                binding.textPackageId.text =
                    String.format(getString(StringRes.premium_package_id), data.packId)

                // expiredTime is multiplied by 1000L, so the product is a Long in milliseconds and
                // does not overflow Int. The date is then shown as day/month/year.
                binding.textExpiredDate.text = String.format(
                    getString(StringRes.premium_expired),
                    SimpleDateFormat("dd/MM/yyyy").format((Date(data.expiredTime * 1000L)))
                )
            } else {
                binding.layoutIntro.visibility = View.VISIBLE
                binding.layoutPremiumInfo.visibility = View.GONE
                glideRequests.load(DrawableId.premium_intro_benefit).into(binding.imageIntroBenefit)
                glideRequests.load(DrawableId.premium_logo_eldevik).into(binding.imageIntroLogo)
                binding.buttonDelete.setText(StringRes.premium_text_delete_label)
            }
        }

        bindFocusListener(binding.buttonReactive)
        bindFocusListener(binding.buttonActive)


        // Registered here and unregistered by the autoCleared callback of searchKeyboardAdapter.
        searchKeyboardAdapter.registerAdapterDataObserver(itemCountObserver)

        // On a reset event, layout of the key list is suppressed just before its next draw.
        // submitKeys lifts this again when new keys arrive.
        viewModel.resetEvent.observe(viewLifecycleOwner, EventObserver {
            binding.listKeys.doOnPreDraw {
                binding.listKeys.suppressLayout(true)
            }
        })
        viewModel.keywordListLiveData().observe(viewLifecycleOwner) { keys -> submitKeys(keys) }
        viewModel.activeState.observe(viewLifecycleOwner) { onActiveState() }
        viewModel.reactiveState.observe(viewLifecycleOwner) { onReactiveState() }
        viewModel.reactiveVerifyState.observe(viewLifecycleOwner) { onReactiveVerifyState() }
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            // The event content is read only once. An already-handled event yields an empty
            // string, which hides the error text.
            val errorMsg = it.getContentIfNotHandled() ?: ""
            if (errorMsg.isNotEmpty()) {
                binding.textError.visibility = View.VISIBLE
                binding.textError.text = errorMsg
            } else {
                binding.textError.visibility = View.GONE
            }
        }
        // Requested last, after every observer above is attached.
        viewModel.fetchInitialSuggestion()
    }

    /**
     * On activation, the step is recorded and the screen is left.
     */
    private fun onActiveState() {
        viewModel.setStep(PremiumViewModel.Step.ACTIVE)
        hostActivity().goBack()
    }

    private fun onReactiveState() {
        viewModel.setStep(PremiumViewModel.Step.REACTIVE)
        binding.textInstruction.text = getString(StringRes.premium_reactive_hint_input)
        binding.inputVerifyCode.isVisible = false
        binding.layoutReactiveInput.isVisible = true
    }

    private fun onReactiveVerifyState() {
        viewModel.setStep(PremiumViewModel.Step.REACTIVE_VERIFY)
        binding.textInstruction.text = getString(StringRes.premium_reactive_verify)
        binding.inputVerifyCode.isVisible = true
        // The verification code input is set to six item slots.
        binding.inputVerifyCode.setItemCount(6)
        binding.layoutReactiveInput.isVisible = false
    }

    private fun submitKeys(keys: List<KeywordItem>) {
        // Layout is resumed before the new keys are set, so the list can lay them out even after a
        // reset suppressed it.
        binding.listKeys.suppressLayout(false)
        searchKeyboardAdapter.setKeys(keys)
    }

    /**
     * Back leaves the screen in the same way as LEFT from the reactive button.
     */
    override fun onBackPressed() {
        hostActivity().goBack()
    }
}
