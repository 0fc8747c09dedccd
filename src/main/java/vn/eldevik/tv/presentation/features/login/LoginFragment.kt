/*
 * Shows a login code as a QR image and text, with a seconds countdown, and closes itself once the
 * view model reports a successful login. setupViews starts the flow. The view model's first
 * callback delivers a code, which renders the QR and restarts the countdown. When the countdown
 * finishes, a fresh code is requested. The second callback hides the login screen through the host
 * activity. onDestroyView cancels the timer and the view-model callback so neither touches a
 * destroyed view.
 */
package vn.eldevik.tv.presentation.features.login

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import base.BaseFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import common.QrCodeEncoder
import callback.ResultCallback
import delegate.autoCleared
import account.LoginCode
import vn.eldevik.tv.presentation.features.login.viewmodel.LoginViewModel
import vn.eldevik.tv.R
import vn.eldevik.tv.databinding.LoginFragmentBinding

class LoginFragment : BaseFragment<LoginFragmentBinding>() {
    private val viewModel by viewModels<LoginViewModel>()
    /**
     * Holds at most one countdown. startCountdown cancels the old one before creating another.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * The binding and RequestManager are tied to the view lifecycle, so they must not be read
     * after the view is destroyed.
     */
    private var binding: LoginFragmentBinding by autoCleared()

    private var glideRequests: RequestManager by autoCleared()

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): LoginFragmentBinding {
        val binding = LoginFragmentBinding.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        this.binding = binding
        return binding
    }

    /**
     * Right moves focus to the login button. Left closes the login screen and returns focus to the
     * menu.
     */
    override fun onKeyDown(keyCode: Int) {
        val currentBinding = binding
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (!currentBinding.buttonLogin.hasFocus()) {
                    currentBinding.buttonLogin.requestFocus()
                }
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                hostActivity().setLoginVisible(false)
                hostActivity().focusMenu()
            }
        }
    }

    override fun setupViews() {
        glideRequests = Glide.with(this)
        binding.buttonLogin.setOnClickListener { onNoopClick(it) }
        observeLoginState()
    }

    /**
     * Also called again from the countdown's onFinish, so each expiry asks for a new code.
     */
    private fun observeLoginState() {
        viewModel.fetchTokenCode(ResultCallback<LoginCode> {
            showLoginCode(it)
        }, ResultCallback<LoginCode?> {
            handleLoginSuccess()
        })
    }

    // Consumes clicks without any action
    private fun onNoopClick(view: View) {

    }


    @SuppressLint("SetTextI18n")
    private fun showLoginCode(loginCode: LoginCode) {
        // The code is encoded into a QR bitmap, which Glide then loads into the image view.
        val bitmap = QrCodeEncoder("https://tv-service.example/login_code/${loginCode.code}", 0).encodeAsBitmap()
        glideRequests.load(bitmap).into(binding.imageQrCode)
        binding.textLoginCode.text = "%s".format(loginCode.code)
        startCountdown(loginCode.expireTime)
    }

    /**
     * pay is treated as seconds. For example, 60 gives a 60000 ms countdown ticking every 1000 ms,
     * and each tick shows whole seconds, truncated by integer division.
     */
    private fun startCountdown(pay: Long) {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
        run {
            countDownTimer =
                object : CountDownTimer(pay * 1000L, 1000L) {
                    // Requests a new code once the current one expires, which starts a new
                    // countdown.
                    override fun onFinish() {
                        observeLoginState()
                    }

                    @SuppressLint("DefaultLocale")
                    override fun onTick(millisUntilFinished: Long) {
                        val secondsLeft = millisUntilFinished / 1000
                        binding.textCountdown.text = "%ss".format(secondsLeft)
                    }
                }
            countDownTimer?.start()
        }
    }

    private fun handleLoginSuccess() {
        // Skips the host updates when the fragment is not visible.
        if (!isVisible) return
        Log.e("EEE", "success")
        hostActivity().setLoginVisible(false)
        hostActivity().showMessage(getString(R.string.login_success))
    }

    /**
     * The timer is cancelled before the view goes away, because onTick writes to the binding.
     */
    override fun onDestroyView() {
        countDownTimer?.cancel()
        viewModel.clearTokenCallback()
        super.onDestroyView()
    }

    override fun onBackPressed() {
        hostActivity().setLoginVisible(false)
        hostActivity().focusMenu()
    }
}
