/*
 * Inflates the premium screen, looks up its views once, and, when a PremiumViewModel is set, wires
 * the typed code and three buttons to it. setViewModel and invalidateAll set a dirty flag under
 * the binding's lock and then call requestRebind, which makes ViewDataBinding run executeBindings
 * later. That pass takes the ViewModel and clears the flag under the same lock, then does the
 * wiring outside it, but only if the root's view tree has a lifecycle owner.
 */
package vn.eldevik.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import com.chaos.view.PinView;
import vn.eldevik.tv.R;
import vn.eldevik.tv.presentation.features.premium.viewmodel.PremiumViewModel;
import vn.eldevik.tv.presentation.features.premium.widget.KeyboardRecyclerView;

/**
 * Binding of layout login_premium_fragment: the introduction or the active package, the typed code,
 * the keypad with its backspace, the activate and delete buttons, the re-activation's inputs and the
 * error line. The code follows the ViewModel for as long as the screen's view lives; the buttons
 * activate, delete the code and take back the last character.
 */
public class LoginPremiumFragmentBinding extends ViewDataBinding {
  public final View layoutIntro;
  public final ImageView imageIntroLogo;
  public final ImageView imageIntroBenefit;
  public final View layoutPremiumInfo;
  public final ImageView imagePremiumLogo;
  public final TextView textPackageName;
  public final TextView textPackageId;
  public final TextView textExpiredDate;
  public final TextView textInstruction;
  public final TextView textCode;
  public final PinView inputVerifyCode;
  public final View layoutReactiveInput;
  public final KeyboardRecyclerView listKeys;
  public final View buttonBackspace;
  public final AppCompatTextView buttonActive;
  public final AppCompatTextView buttonDelete;
  public final AppCompatTextView buttonReactive;
  public final TextView textError;

  private PremiumViewModel mViewModel;
  /**
   * True from a setViewModel or invalidateAll call until the next executeBindings, and
   * hasPendingBindings reports it.
   */
  private boolean mDirty;

  public LoginPremiumFragmentBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    this.layoutIntro = root.findViewById(R.id.layout_intro);
    this.imageIntroLogo = root.findViewById(R.id.image_intro_logo);
    this.imageIntroBenefit = root.findViewById(R.id.image_intro_benefit);
    this.layoutPremiumInfo = root.findViewById(R.id.layout_premium_info);
    this.imagePremiumLogo = root.findViewById(R.id.image_premium_logo);
    this.textPackageName = root.findViewById(R.id.text_package_name);
    this.textPackageId = root.findViewById(R.id.text_package_id);
    this.textExpiredDate = root.findViewById(R.id.text_expired_date);
    this.textInstruction = root.findViewById(R.id.text_instruction);
    this.textCode = root.findViewById(R.id.text_code);
    this.inputVerifyCode = root.findViewById(R.id.input_verify_code);
    this.layoutReactiveInput = root.findViewById(R.id.layout_reactive_input);
    this.listKeys = root.findViewById(R.id.list_keys);
    this.buttonBackspace = root.findViewById(R.id.button_backspace);
    this.buttonActive = root.findViewById(R.id.button_active);
    this.buttonDelete = root.findViewById(R.id.button_delete);
    this.buttonReactive = root.findViewById(R.id.button_reactive);
    this.textError = root.findViewById(R.id.text_error);
  }

  public static LoginPremiumFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return new LoginPremiumFragmentBinding(null, inflater.inflate(R.layout.login_premium_fragment, root, attachToRoot));
  }

  public void setViewModel(PremiumViewModel viewModel) {
    // The lock pairs the ViewModel with the flag, so executeBindings reads both together.
    synchronized (this) {
      mViewModel = viewModel;
      mDirty = true;
    }
    // Called outside the lock; it schedules the binding pass instead of running it here.
    requestRebind();
  }

  public PremiumViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    PremiumViewModel viewModel;
    // Copies the ViewModel to a local, so the listeners below keep the one read here even if
    // setViewModel swaps it meanwhile.
    synchronized (this) {
      viewModel = mViewModel;
      mDirty = false;
    }
    // The owner is found by walking up from the root, so the root must sit in a view tree that has
    // an owner, such as a fragment's view, before anything is wired.
    LifecycleOwner owner = ViewTreeLifecycleOwner.get(getRoot());
    if (viewModel == null || owner == null) {
      // The flag is already cleared, so this pass ends with nothing wired until setViewModel or
      // invalidateAll marks the binding dirty again.
      return;
    }
    // Tied to the owner's lifecycle: the text updates only while the owner is at least started,
    // and the observer is removed when the owner is destroyed.
    viewModel.keywordTextLiveData().observe(owner, textCode::setText);
    // A view holds one click listener, so these replace any listeners set by an earlier pass.
    buttonBackspace.setOnClickListener(v -> viewModel.deleteLastKeyword());
    buttonActive.setOnClickListener(v -> viewModel.activatePremium());
    buttonDelete.setOnClickListener(v -> viewModel.clearKeyword());
  }
}
