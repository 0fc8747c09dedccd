/*
 * Drives a premium-code entry screen where keypad taps append characters to one shared
 * StringBuilder, capped at eight, which is republished to keywordText after every change.
 * activatePremium sends the first eight characters to the activation use case. A 200 response
 * stores and publishes the PremiumData, replaces the entry with a masked code and emits
 * activeState; any other outcome shows a toast and posts an errorMessage event.
 * fetchInitialSuggestion restores saved data, clearKeyword wipes it, and screen actions are also
 * sent as tracking events.
 */
package vn.eldevik.tv.presentation.features.premium.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.launch
import dispatcher.AppCoroutineDispatcher
import result.ApiResult
import es.dmoral.toasty.Toasty
import searchmodel.KeywordItem as Keyword
import searchmodel.KeywordKeyboard
import event.Event
import vn.galvalix.vtvgotv.R
import vn.galvalix.vtvgotv.model.premium.model.PremiumData
import vn.galvalix.vtvgotv.model.premium.model.activate.ActivateResponse
import vn.eldevik.tv.domain.media.usecase.FetchUserInfoUseCase
import vn.eldevik.tv.domain.media.usecase.VTVTrackUseCase
import vn.eldevik.tv.domain.premium.usecase.activate.ActivateCodeUseCase
import vn.eldevik.tv.domain.premium.usecase.status.PremiumStatusUseCase
import tracking.TrackEvent

class PremiumViewModel(
    private val context: Application,
    private val fetchUserInfoUseCase: FetchUserInfoUseCase,
    private val fetchActivateCodeUseCase: ActivateCodeUseCase,
    private val premiumStatusUseCase: PremiumStatusUseCase,
    private val vtvTrackUseCase: VTVTrackUseCase,
    private val appCoroutineDispatchers: AppCoroutineDispatcher,
) : ViewModel() {

    companion object {
        private val TAG = PremiumViewModel::class.java.simpleName
    }

    /**
     * Keypad keys in display order, A to Z then 0 to 9, 36 in all, handed to the keypad LiveData
     * in init.
     */
    private val keywords = listOf(
        Keyword("A"),
        Keyword("B"),
        Keyword("C"),
        Keyword("D"),
        Keyword("E"),
        Keyword("F"),
        Keyword("G"),
        Keyword("H"),
        Keyword("I"),
        Keyword("J"),
        Keyword("K"),
        Keyword("L"),
        Keyword("M"),
        Keyword("N"),
        Keyword("O"),
        Keyword("P"),
        Keyword("Q"),
        Keyword("R"),
        Keyword("S"),
        Keyword("T"),
        Keyword("U"),
        Keyword("V"),
        Keyword("W"),
        Keyword("X"),
        Keyword("Y"),
        Keyword("Z"),
        Keyword("0"),
        Keyword("1"),
        Keyword("2"),
        Keyword("3"),
        Keyword("4"),
        Keyword("5"),
        Keyword("6"),
        Keyword("7"),
        Keyword("8"),
        Keyword("9")
    )
    private val keywordListLiveData = KeywordKeyboard()
    /**
     * Holds the latest PremiumData, whether loaded from local storage, returned by an activation
     * or reset by clearKeyword.
     */
    private val premiumDataLiveData = MutableLiveData<PremiumData>()

    /**
     * The one source of the entered code: each method that changes it writes it back to
     * keywordText, which holds this same builder instance.
     */
    private val keywordStringBuilder = StringBuilder()

    /**
     * A null response is ignored. Only code 200 counts as success; a null or any other code is a
     * refusal, and its msg is both toasted and posted as an error event.
     */
    private fun handleActivateResponse(response: ActivateResponse?) {
        response?.let {
            if (it.code == null || it.code != 200) {
                trackEvent("active_premium_failed")
                Toasty.error(context, it.msg).show()
                errorMessageLiveData.value = Event(it.msg)
            } else {
                Toasty.success(context, it.msg).show()
                premiumDataLiveData.value = it.data
                // Saving locally is what lets fetchInitialSuggestion restore the activated code on
                // a later visit.
                premiumStatusUseCase.saveLocalData(it.data)
                // After masking, the builder holds the masked code, so for an eight-character code
                // it is full again and appendKeyword ignores keys until a delete or clear.
                maskPremiumCode(it.data.premiumCode)
                trackEvent("active_premium_success")
                activeStateLiveData.value = Unit
            }
        }
    }

    private fun appendKeyword(sequence: CharSequence) {
        /* The premium token has 8 characters, so nothing is appended once 8 characters are entered */
        if (keywordStringBuilder.length > 7) return

        keywordStringBuilder.append(sequence)
        // Reassigning the same builder still notifies observers, because LiveData setValue
        // dispatches on every call whether or not the value changed.
        keywordText.value = keywordStringBuilder
    }

    // masking the premium code to hide some characters in the middle
    private fun maskPremiumCode(premiumCode: String) {
        keywordStringBuilder.clear()
        // Needs at least six characters, since substring(6) reads from index six. Characters 0 to
        // 2 are kept, 3 to 5 become asterisks and the rest is kept, so "ABCDEFGH" becomes
        // "ABC***GH" with its length unchanged.
        keywordStringBuilder.append(premiumCode.substring(0, 3)).append("***")
            .append(premiumCode.substring(6))
        keywordText.value = keywordStringBuilder
    }

    fun deleteLastKeyword() {
        val length = keywordStringBuilder.length
        // Both non-empty branches remove the last character; an empty builder is left as it is,
        // but observers are still notified.
        when {
            length > 1 -> keywordStringBuilder.deleteCharAt(length - 1)
            length == 1 -> keywordStringBuilder.deleteCharAt(0)
        }
        keywordText.value = keywordStringBuilder
    }

    fun clearKeyword() {
        keywordStringBuilder.delete(0, keywordStringBuilder.length)
        keywordText.value = keywordStringBuilder
        // An empty PremiumData replaces the stored one, so clearing the entry also forgets the
        // saved activation, both locally and for observers.
        val data = PremiumData()
        premiumStatusUseCase.saveLocalData(data)
        premiumDataLiveData.value = data
    }

    // active premium
    fun activatePremium() {
        /* The premium token has 8 characters, so a shorter input is rejected */
        if (keywordStringBuilder.length < 8) {
            Toasty.error(context, context.getString(R.string.premium_token_key_invalid)).show()
            errorMessageLiveData.value = Event(context.getString(R.string.premium_token_key_invalid))

            return
        }
        trackEvent("active_premium")
        // If the builder holds more than eight characters, only the first eight are sent.
        val token = keywordStringBuilder.toString().substring(0, 8)
        viewModelScope.launch {
            // On error the exception is reported to Crashlytics, and its message, or the text
            // "null" when it has none, is toasted and posted as an error event.
            when(val result = fetchActivateCodeUseCase.invoke(token)) {
                is ApiResult.Success -> handleActivateResponse(result.data)
                is ApiResult.Error -> {
                    FirebaseCrashlytics.getInstance().recordException(result.exception)
                    Toasty.error(context, result.exception.message.toString()).show()
                    errorMessageLiveData.value = Event(result.exception.message.toString())
                }
            }
        }
    }

    private fun trackEvent(action: String) {
        // Each event runs in its own coroutine, so the caller does not wait for the tracking call
        // to finish.
        viewModelScope.launch {
            vtvTrackUseCase.invoke(TrackEvent("screen", action, false, TrackEvent.TrackData(name = "premium")))
        }
    }

    fun addKeyword(keyword: Keyword) {
        appendKeyword(keyword.label)
    }

    fun fetchInitialSuggestion() {
        viewModelScope.launch {
            // viewModelScope runs on the main thread, so the LiveData values below can be set
            // directly.
            val savedData = premiumStatusUseCase.localData
            premiumDataLiveData.value = savedData

            when {
                // With no saved code only the displayed text is emptied; keywordStringBuilder
                // keeps whatever it already held.
                savedData?.premiumCode.isNullOrEmpty() -> keywordText.value = ""
                else -> {
                    // The branch above has ruled out a null savedData here, and masking also puts
                    // the masked code into the builder.
                    maskPremiumCode(savedData!!.premiumCode)
                }
            }
        }
    }

    /*
    * LiveData stuffs read
    */

    // emits an event each time showDialog is called
    private val dialogEvents = MutableLiveData<Event<Unit>>()

    /**
     * Initializers and init run in declaration order, so keywordListLiveData above is ready, but
     * keywordText and the state LiveData declared below are still uninitialized here and must not
     * be touched.
     */
    init {
        keywordListLiveData.value = keywords
        trackEvent("view")

    }

    // entered keyword text, or the masked premium code once one is active
    private val keywordText: MutableLiveData<CharSequence> = MutableLiveData()

    fun keywordTextLiveData(): LiveData<CharSequence> {
        return keywordText
    }

    fun keywordListLiveData(): LiveData<List<Keyword>> {
        return keywordListLiveData
    }

    fun dialogEventsLiveData(): LiveData<Event<Unit>> = dialogEvents


    fun premiumDataLiveDataGetter(): LiveData<PremiumData> {
        return premiumDataLiveData
    }

    /** The steps of the screen: a code to activate; re-activating a code with a one-time code (which nothing asks for yet). */
    enum class Step { ACTIVE, REACTIVE, REACTIVE_VERIFY }

    /**
     * Only setStep changes this, and isReactiveEnabled is its only reader.
     */
    private var step = Step.ACTIVE
    private val resetEventLiveData = MutableLiveData<Event<Unit>>()
    /**
     * Emits Unit once per successful activation; handleActivateResponse is its only writer.
     */
    private val activeStateLiveData = MutableLiveData<Unit>()
    private val reactiveStateLiveData = MutableLiveData<Unit>()
    private val reactiveVerifyStateLiveData = MutableLiveData<Unit>()
    private val errorMessageLiveData = MutableLiveData<Event<String>>()

    /** The keypad's keys changed: the screen settles their layout. */
    val resetEvent: LiveData<Event<Unit>> get() = resetEventLiveData

    /** A code was activated. */
    val activeState: LiveData<Unit> get() = activeStateLiveData
    val reactiveState: LiveData<Unit> get() = reactiveStateLiveData
    val reactiveVerifyState: LiveData<Unit> get() = reactiveVerifyStateLiveData

    /** Why the last code was refused, shown once. */
    val errorMessage: LiveData<Event<String>> get() = errorMessageLiveData

    fun refreshState() {
        // Each call wraps Unit in a new Event for the screen to observe.
        resetEventLiveData.value = Event(Unit)
    }

    fun setStep(step: Step) {
        this.step = step
    }

    /** The re-activation button takes the focus only while a code is re-activated. */
    fun isReactiveEnabled() = step != Step.ACTIVE

    fun showDialog() {
        dialogEvents.value = Event(Unit)
    }


}
