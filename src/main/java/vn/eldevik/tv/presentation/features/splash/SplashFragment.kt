/*
 * Splash screen that loads a remote background image into a full-screen view and acts as its own
 * Glide RequestListener. When the load finishes, whether it succeeds or fails, it launches the
 * INTERNET permission request, and that request's result callback moves to the login screen. The
 * binding is held in an autoCleared delegate whose cleanup clears the Glide request on the splash
 * image view. Back finishes the whole activity rather than popping the fragment.
 */
package vn.eldevik.tv.presentation.features.splash

import android.Manifest
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import base.BaseFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import delegate.autoCleared
import viewmodel.SplashViewModel
import vn.eldevik.tv.databinding.SplashFragmentBinding

class SplashFragment : BaseFragment<SplashFragmentBinding>(), RequestListener<Drawable> {

    private val viewModel: SplashViewModel by viewModels()

    /**
     * Clearing the request on teardown cancels any pending load into a view that is going away.
     */
    private var binding: SplashFragmentBinding by autoCleared {
        if (it != null) {
            Glide.with(this).clear(it.imageSplash)
        }
    }

    // Whatever the permission result, the app goes on to the login screen.
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            appNavigator.moveToLoginScreen()
        }

    override fun observeData() {
        // The system display metrics give the full screen size, so the image is decoded at screen
        // resolution.
        Resources.getSystem().displayMetrics.run {
            Glide.with(this@SplashFragment)
                .load(viewModel.getBackgroundLink())
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(this@SplashFragment)
                .override(widthPixels, heightPixels)
                .priority(Priority.IMMEDIATE)
                .into(binding.imageSplash)
        }
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): SplashFragmentBinding {
        // The binding is stored here so observeData can reach imageSplash.
        return SplashFragmentBinding.inflate(inflater, container, false).also { binding = it }
    }

    /**
     * Key presses are ignored while the splash is showing.
     */
    override fun onKeyDown(keyCode: Int) {}

    override fun onResourceReady(
        resource: Drawable, model: Any, target: com.bumptech.glide.request.target.Target<Drawable>?,
        dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
      // Returning false lets Glide still put the drawable into the image view.
      permissionLauncher.launch(Manifest.permission.INTERNET)
        return false
    }

    override fun onLoadFailed(
        e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
       // A failed load also proceeds, so a missing background never stalls the app on the splash.
       permissionLauncher.launch(Manifest.permission.INTERNET)
        return false
    }

    override fun onBackPressed() {
        requireActivity().finish()
    }
}
