/*
 * Shows the splash ad that the host view model has already loaded, then leaves the screen once the
 * ad is done. onViewCreated reads the held ad once and passes it to bindVideoAd. bindVideoAd plays
 * the video through a MediaView or, for an ad without video, shows a still image via
 * inflateImageAd. A CountDownTimer counts down on a button that then becomes a close button, and
 * for image ads it also exits on its own. Every exit goes through skipToNextScreen, which destroys
 * the ad in nativeAd, cancels countDownTimer, asks the host to fetch remote config and navigates
 * up.
 */
package vn.eldevik.tv.presentation.features.splash.ads

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import ads.NativeAdHolder
import base.BaseFragment
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import vn.eldevik.tv.databinding.NativeAdsSplashPlayerFragmentBinding
import delegate.autoCleared
import focus.FocusChangeListener
import vn.eldevik.tv.R
import vn.eldevik.tv.presentation.HostViewModel

class NativeAdsSplashPlayerFragment :
    BaseFragment<NativeAdsSplashPlayerFragmentBinding>() {
    /**
     * Set by bindVideoAd so that skipToNextScreen can destroy it; it stays null until an ad is
     * bound.
     */
    private var nativeAd: NativeCustomFormatAd? = null
    /**
     * Holds the one running countdown: the video and image paths each assign it, and
     * skipToNextScreen and onDestroyView cancel it.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun setupViews() {
    }

    override fun observeData() {

    }

    /**
     * Keys are not handled here; once the countdown button becomes a close button, its own key
     * listener handles leaving.
     */
    override fun onKeyDown(keyCode: Int) {

    }

    /** The host's: it loaded the ad, and goes on with the start once the ad is left. */
    private val viewModel: HostViewModel by activityViewModels()

    /**
     * Set in onCreateViewBinding; bindVideoAd and the timer callbacks reach adContainer through
     * it.
     */
    private var binding: NativeAdsSplashPlayerFragmentBinding by autoCleared()

    /**
     * Inflates the image layout into container and attaches it, so adView is container itself and
     * mainImage is looked up among its children. The ad must carry a MainImage asset, because a
     * missing one makes the !! throw. The impression is recorded only after the drawable is set.
     */
    private fun inflateImageAd(container: ViewGroup, customTemplateAd: NativeCustomFormatAd) {
        val context = container.context
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val adView = inflater.inflate(R.layout.native_ad_splash, container)

        val imageView = adView.requireViewById<ImageView>(R.id.mainImage)
        val image = customTemplateAd.getImage("MainImage")!!

        imageView.setImageDrawable(image.drawable)

        customTemplateAd.recordImpression()
    }

    /**
     * Chooses the video or image path from the ad's media content and starts the matching exit
     * logic.
     */
    private fun bindVideoAd(nativeAd: NativeCustomFormatAd) {
        this.nativeAd = nativeAd
        val context = binding.adContainer.context
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // The container is the root and the layout is attached, so the returned view is
        // adContainer and the ids below are found among its children.
        val adView = inflater.inflate(R.layout.native_video_ad_splash, binding.adContainer)

        // Only the image path uses this placeholder; the video path uses the MediaView instead.
        val container = adView.findViewById<View>(R.id.media_placeholder) as FrameLayout
        val imageView = adView.findViewById<MediaView>(R.id.media_view)
        val btnTimer: Button = adView.requireViewById(R.id.btn_timer)

        val skipString = nativeAd.getText("SkipTime")
        val autoSkipString = nativeAd.getText("AutoSkipTime")

        // The !! throws on null media content, and the catch turns that, or any other failure
        // here, into an immediate exit.
        val mediaContent = try {
            nativeAd.mediaContent!!
        } catch (e: Throwable) {
            skipToNextScreen()
            return
        }

        // Delays in seconds; a skip time of -1 never shows the skip button
        val skipTime = skipString?.toString()?.toLong() ?: -1
        // Text that is not a whole number makes toLong throw here, outside the try above. When
        // AutoSkipTime is missing the value is 10 seconds, and only the image path uses it.
        val autoSkipTime = autoSkipString?.toString()?.toLong() ?: 10

        // The button stays hidden until the first countdown tick shows it.
        btnTimer.visibility = View.GONE
        if (mediaContent.hasVideoContent()) {
            imageView!!.visibility = View.VISIBLE
            imageView.mediaContent = mediaContent
            imageView.imageScaleType = ImageView.ScaleType.CENTER_CROP

            val duration = nativeAd.mediaContent?.duration

            // A video of unknown or zero length is not played, and the screen is left at once.
            if (duration == null || duration == 0f) {
                skipToNextScreen()
            } else {
                mediaContent.videoController.videoLifecycleCallbacks =
                    object : VideoController.VideoLifecycleCallbacks() {
                        override fun onVideoStart() {
                            // A skip time of 0 or less starts no timer, so the video's end is then
                            // the only exit.
                            if (skipTime > 0) {
                                // Example: skipTime 5 gives a 5000 ms timer that ticks every
                                // second. The first tick comes right at start and shows 4, and
                                // each later tick lowers the number by one.
                                countDownTimer = object : CountDownTimer(skipTime * 1000, 1000) {
                                    var countDownSec = skipTime

                                    override fun onTick(millisUntilFinished: Long) {
                                        countDownSec--
                                        btnTimer.visibility = View.VISIBLE
                                        btnTimer.text = countDownSec.toString()
                                    }

                                    // After the skip delay the button becomes a focused close
                                    // button. A click, or any key going down on it, leaves the
                                    // screen, and its key listener consumes every key event.
                                    override fun onFinish() {
                                        Log.e("jdoe", "countdown onFinish")
                                        btnTimer.text =
                                            binding.adContainer.context.getString(R.string.close)
                                        btnTimer.setOnClickListener {
                                            skipToNextScreen()
                                        }
                                        btnTimer.setOnKeyListener { _, _, event ->
                                            if (event.action == KeyEvent.ACTION_DOWN) skipToNextScreen()
                                            true
                                        }
                                        btnTimer.requestFocus()
                                    }
                                }
                                countDownTimer?.start()
                            }
                        }

                        // The video ending leaves the screen whether or not the skip countdown has
                        // finished.
                        override fun onVideoEnd() {
                            skipToNextScreen()
                        }
                    }
            }
        } else {
            inflateImageAd(container, nativeAd)

            // Runs for autoSkipTime seconds, then leaves in onFinish. Its ticks count the skip
            // time down on the button only when skipTime is above 0.
            countDownTimer = object : CountDownTimer(autoSkipTime * 1000, 1000) {
                var countDownSec = skipTime
                override fun onTick(millisUntilFinished: Long) {
                    if (skipTime > 0) {
                        // Example: skipTime 3 shows 2, 1 and 0 on the first three ticks. On the
                        // next tick countDownSec is 0, so the button becomes a focused close
                        // button. Each later tick sets the same label, focus and listeners again
                        // until onFinish.
                        if (countDownSec == 0L) {
                            btnTimer.text = binding.adContainer.context.getString(R.string.close)
                            btnTimer.requestFocus()
                            btnTimer.setOnClickListener {
                                skipToNextScreen()
                            }
                            btnTimer.setOnKeyListener { _, _, event ->
                                if (event.action == KeyEvent.ACTION_DOWN) skipToNextScreen()
                                true
                            }
                        } else {
                            countDownSec--
                            btnTimer.visibility = View.VISIBLE
                            btnTimer.text = countDownSec.toString()
                        }
                    }
                }

                override fun onFinish() {
                    skipToNextScreen()
                }
            }
            countDownTimer?.start()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // the ad is shown, not the host's loading sign
        viewModel.setLoading(false)
    }

    /**
     * Reads the held ad once instead of observing it; when no ad is held, nothing is bound and no
     * timer starts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.viewTreeObserver.addOnGlobalFocusChangeListener(focusChangeListener)

        val ad: NativeAdHolder? = viewModel.getNativeAdLiveData().value
        if (ad != null) {
            bindVideoAd(ad.nativeAd)
        }
    }

    override fun onDestroyView() {
        // Cancelling here stops tick and finish callbacks from running after the view is gone.
        countDownTimer?.cancel()
        view?.viewTreeObserver?.removeOnGlobalFocusChangeListener(focusChangeListener)
        super.onDestroyView()
    }

    private val focusLiveData = MutableLiveData<Pair<View?, View?>>()
    /**
     * Kept in a field so that onDestroyView removes the same instance that onViewCreated added.
     */
    private val focusChangeListener = FocusChangeListener(focusLiveData)

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): NativeAdsSplashPlayerFragmentBinding {
        return NativeAdsSplashPlayerFragmentBinding.inflate(inflater, container, false)
            .apply {
                // Stores the binding so that bindVideoAd can reach adContainer after inflation.
                binding = this
            }
    }

    /**
     * Destroying the ad, cancelling the timer and fetching remote config happen on every call,
     * even when the fragment is no longer added or visible. Only the navigation is skipped in that
     * case.
     */
    private fun skipToNextScreen() {
        nativeAd?.destroy()
        countDownTimer?.cancel()
        viewModel.fetchRemoteConfig()
        if (!isAdded || !isVisible) return

        findNavController().navigateUp()
    }
}
