/*
 * Shows a horizontal list of plans for a piece of content and sends the chosen plan to the payment
 * screen. setData pulls the logo and required content ids from a JSON wrapper and asks the
 * PopupPackageViewModel for plans. The view model's LiveData then feeds showPackages, which builds
 * the adapter and focuses the remembered index. Left and right keys move focus through the
 * adapter, the adapter reports the focused plan back through onFocus, and Select or a click opens
 * payment or shows a message.
 */
package com.talribex.sctv.tv.popup;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrilio.activity.PaymentPlansActivity;
import com.velrilio.newbase.BaseTVPopup;
import com.talribex.sctv.tv.popup.viewmodel.PopupPackageViewModel;
import com.altevel.obsfucated.binding.RecyclerBinding;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.labels.PlanAdapter;
import com.altevel.obsfucated.player.QuickMenuActivity;
import com.altevel.obsfucated.plan.PlanItem;
import com.altevel.obsfucated.playback.ActivityReporter;
import com.altevel.obsfucated.playback.ChannelStore;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.playback.SessionManager;
import com.altevel.obsfucated.request.Callback;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;

import java.util.List;
import java.util.Vector;

public class PackagePopup extends BaseTVPopup<RecyclerBinding, PopupPackageViewModel> implements FocusableViewHolder.ItemClickListener<PlanItem>, FocusableViewHolder.ItemFocusListener<PlanItem> {
  private PlanAdapter adapter;
  /**
   * Index of the plan to focus; it is kept across list reloads and moved only by left and right
   * keys within 0 to itemCount - 1.
   */
  private int focusIndex = 0;
  /**
   * Last plan reported by onFocus; Select acts on it, and it stays null until the adapter focuses
   * something.
   */
  private PlanItem focusedItem;
  /**
   * Handed to the current QuickMenuActivity when a plan is chosen; it is null if setRunnable was
   * never called.
   */
  private Runnable quickPaymentRunnable;

  public void setRunnable(Runnable _quickPaymentRunnable) {
    this.quickPaymentRunnable = _quickPaymentRunnable;
  }


  private PackagePopup(Context context) {
    super(context);
  }

  public static PackagePopup create(Context context, LayoutInflater inflater) {
    // Sets the static layoutInflater before constructing, so the latest call's inflater replaces
    // any earlier one.
    layoutInflater = inflater;
    return new PackagePopup(context);
  }

  private void showPackages(List packages) {
    adapter = new PlanAdapter(packages, this);
    adapter.setOnItemFocusListener(this);
    binding.recyclerView.setAdapter(adapter);
    adapter.focusItem(focusIndex, null);
  }

  @Override
  protected void initObservers() {
    viewModel.getPackageLiveData().observe(this, packages -> showPackages((List) packages));
  }

  @Override
  protected RecyclerBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
    return RecyclerBinding.inflate(inflater, parent, false);
  }

  @Override
  public void onItemClick(View view, PlanItem item, boolean isSelect) {
    // Plans of this package type only show their message as a toast; the popup stays open and
    // nothing is reported.
    if (item.getPackageType() == SessionManager.StatusCodes.statusCodeB) {
      PlaybackUtils.showToast(item.getMessageContent());
      return;
    }
    Intent intent = new Intent(getContext(), PaymentPlansActivity.class);
    // The payment screen gets the whole plan list as the view model's raw string, plus the chosen
    // plan id.
    intent.putExtra("plansData", viewModel.getPackageLiveDataString().getValue());
    intent.putExtra("choices", item.getId());

    if (DeviceInfo2.currentActivity != null) {
      ((QuickMenuActivity) DeviceInfo2.currentActivity).set_quickPaymentRunnable(quickPaymentRunnable);
      ((QuickMenuActivity) DeviceInfo2.currentActivity).setOnlyCallQuickPaymentRunnableWhenOK(true);
      DeviceInfo2.currentActivity.startActivityForResult(intent, 10001);
    }
    // Reporting and hiding happen even when currentActivity is null and no payment screen opens.
    ActivityReporter.report("purchase", "purchase", "live", "");
    hide();
  }

  public void setCallback(Callback callback) {
    super.setCallBack(callback);
  }

  public void setData(JsonWrapper wrapper) {
    String logo_id = wrapper.getString("id");

    String logoUrl = ChannelStore.getInstance().getLogo(logo_id);
    // An empty logo URL leaves the binding's image unchanged.
    if (!logoUrl.isEmpty()) {
      binding.setImageUrl(logoUrl);
    }
    JsonWrapper _data = wrapper.getJson("data");
    //get list of required_ids
    Vector<String> required_ids = new Vector<>();
    // Missing data or requiredContentIds still leads to getPlans, called with an empty vector.
    if (_data != null) {
      JsonWrapper ids = _data.getJson("requiredContentIds");
      if (ids != null) {
        for (int i = 0; i < ids.arrayLength(); i++) {
          required_ids.add(ids.getStringAt(i));
        }
      }
    }
    ((PopupPackageViewModel) viewModel).getPlans(required_ids);
  }

  @Override
  public boolean handleKey(int keyCode) {
    // Before the first plan list arrives there is no adapter, so every key goes to the base popup.
    if (adapter == null) {
      return super.handleKey(keyCode);
    }
    if (FocusLayout.isLeftKey(keyCode)) {
      if (focusIndex > 0) {
        focusIndex--;
        adapter.focusItem(focusIndex, null);
      }
    } else if (FocusLayout.isRightKey(keyCode)) {
      if (focusIndex < (adapter.getItemCount() - 1)) {
        focusIndex++;
        adapter.focusItem(focusIndex, null);
      }
    } else if (FocusLayout.isSelectKey(keyCode)) {
      if (focusedItem != null) {
        onItemClick(null, focusedItem, false);
      }
    } else {
      return super.handleKey(keyCode);
    }
    // Left, right and Select are consumed even when focus is already at an edge or nothing is
    // focused.
    return true;
  }


  @Override
  protected Class<PopupPackageViewModel> getViewModelClass() {
    return PopupPackageViewModel.class;
  }

  @Override
  public void onFocus(View view, PlanItem item, int position) {
    focusedItem = item;
  }

  @Override
  public void onLoseFocus(View view, PlanItem item, int position) {

  }
}
