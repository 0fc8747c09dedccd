package speech

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent

/**
 * Voice input for the search: listens once per [start], hands the words heard so far and the final
 * ones to the [QueryListener], and tells the [Callback] when listening ends. Throws from [start] when
 * the device has no speech recognition.
 */
class SpeechRecognizer(private val context: Context, private val callback: Callback) {
    interface Callback {
        fun onSpeechEnd()
    }

    interface QueryListener {
        fun onResult(query: String)
        fun onPartialResult(buffer: String)
    }

    private var listener: QueryListener? = null
    private var recognizer: android.speech.SpeechRecognizer? = null
    private var listening = false

    fun setListener(listener: QueryListener?) {
        this.listener = listener
    }

    fun isListening() = listening

    fun start() {
        check(android.speech.SpeechRecognizer.isRecognitionAvailable(context)) { "no speech recognition" }
        val recognizer = recognizer ?: android.speech.SpeechRecognizer.createSpeechRecognizer(context).also {
            it.setRecognitionListener(Listener())
            recognizer = it
        }
        recognizer.startListening(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true))
        listening = true
    }

    fun stop() {
        recognizer?.stopListening()
        listening = false
    }

    fun destroy() {
        recognizer?.destroy()
        recognizer = null
        listening = false
    }

    private inner class Listener : RecognitionListener {
        // the listener hears the result while this still counts as listening, so it may stop it
        override fun onResults(results: Bundle?) {
            firstOf(results)?.let { listener?.onResult(it) }
            listening = false
        }

        override fun onPartialResults(partialResults: Bundle?) {
            firstOf(partialResults)?.let { listener?.onPartialResult(it) }
        }

        override fun onEndOfSpeech() {
            callback.onSpeechEnd()
        }

        override fun onError(error: Int) {
            listening = false
            callback.onSpeechEnd()
        }

        override fun onReadyForSpeech(params: Bundle?) {}
        override fun onBeginningOfSpeech() {}
        override fun onRmsChanged(rmsdB: Float) {}
        override fun onBufferReceived(buffer: ByteArray?) {}
        override fun onEvent(eventType: Int, params: Bundle?) {}

        private fun firstOf(results: Bundle?) =
            results?.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
    }
}
