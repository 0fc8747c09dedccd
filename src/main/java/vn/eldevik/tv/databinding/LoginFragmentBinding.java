/*
 * Inflates the login screen's layout, looks up its QR image, code text, countdown and button once,
 * and holds a LoginViewModel for callers to set and read back. The ViewModel is only stored:
 * setting it neither marks the binding dirty nor requests a rebind. The binding steps do nothing,
 * so nothing here fills the views.
 */
package vn.eldevik.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import vn.eldevik.tv.R;
import vn.eldevik.tv.presentation.features.login.viewmodel.LoginViewModel;

/** Binding of layout login_fragment: the QR code, the code as text, its countdown and the button. */
public class LoginFragmentBinding extends ViewDataBinding {
  public final ImageView imageQrCode;

  public final TextView textLoginCode;

  public final TextView textCountdown;

  public final Button buttonLogin;

  private LoginViewModel mViewModel;

  public LoginFragmentBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    this.imageQrCode = root.findViewById(R.id.image_qr_code);
    this.textLoginCode = root.findViewById(R.id.text_login_code);
    this.textCountdown = root.findViewById(R.id.text_countdown);
    this.buttonLogin = root.findViewById(R.id.button_login);
  }

  public static LoginFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return new LoginFragmentBinding(null, inflater.inflate(R.layout.login_fragment, root, attachToRoot));
  }

  public void setViewModel(LoginViewModel viewModel) {
    // Only the field changes: no rebind is requested, and hasPendingBindings stays false.
    mViewModel = viewModel;
  }

  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  protected void executeBindings() {
  }
}
