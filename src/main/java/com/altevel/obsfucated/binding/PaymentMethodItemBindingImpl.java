/*
 * Binds a PaymentMethod into a card item. Its icon URL, label, description and name fill four
 * views, and the card is shown only when the label has text. setPaymentMethod sets dirty bit 1 and
 * invalidateAll sets bit 2. executeBindings copies and clears the flags under the lock, derives
 * bits 4 and 8 locally from whether the label is null, and applies the card radius only on a full
 * rebind.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.velrilio.model.PaymentMethod;
import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.LabelTextView;
import com.talribex.sctv.view.newviews.TitleTextView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.res.BR;
import com.altevel.obsfucated.resources.DimenIds;

public class PaymentMethodItemBindingImpl extends PaymentMethodItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  // views
  private final BaseView container;
  private final TitleTextView title2;

  private long mDirtyFlags = -1L;

  public PaymentMethodItemBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  @Override
  public void setPaymentMethod(PaymentMethod paymentMethod) {
    this.mPaymentMethod = paymentMethod;
    synchronized(this) {
      // Bit 1 marks the payment method as changed. Bit 2 is left for invalidateAll().
      mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(BR.paymentMethod);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PaymentMethod paymentMethod = mPaymentMethod;
    // The locals start as null or false, so a null payment method clears every text view and hides
    // the card.
    String paymentMethodDescription = null;
    String paymentMethodName = null;
    String paymentMethodLabel = null;
    boolean paymentMethodLabelNull = false;
    String paymentMethodIconUrl = null;
    boolean paymentMethodLabelIsEmpty = false;

    if ((dirtyFlags & 3L) != 0) {

      if (paymentMethod != null) {
        // read paymentMethod.description
        paymentMethodDescription = paymentMethod.getDescription();
        // read paymentMethod.name
        paymentMethodName = paymentMethod.getName();
        // read paymentMethod.label
        paymentMethodLabel = paymentMethod.getLabel();
        // read paymentMethod.iconUrl
        paymentMethodIconUrl = paymentMethod.getIconUrl();
      }

      // Is true when a label is present; it then picks bit 8, and a null label picks bit 4.
      paymentMethodLabelNull = paymentMethodLabel != null;
      if((dirtyFlags & 3L) != 0) {
        if(paymentMethodLabelNull) {
            dirtyFlags |= 8L;
        }
        else {
            dirtyFlags |= 4L;
        }
      }
    }
    boolean javaLangStringPaymentMethodLabelIsEmpty = false;

    // isEmpty is read only on the bit 8 path, where the label is known to be non-null.
    if ((dirtyFlags & 8L) != 0) {

        if (paymentMethodLabel != null) {
            // read paymentMethod.label.isEmpty()
            javaLangStringPaymentMethodLabelIsEmpty = paymentMethodLabel.isEmpty();
        }
    }

    if ((dirtyFlags & 8L) != 0) {
        // Holds the inverse of isEmpty, so a label "ab" gives true and a label "" gives false.
        paymentMethodLabelIsEmpty = !javaLangStringPaymentMethodLabelIsEmpty;

    }

    // Traced: a null label gives false through the else arm; "" takes bit 8 with isEmpty true and
    // gives false; "ab" gives true.
    if ((dirtyFlags & 3L) != 0) {
        // the card is shown only for a non-empty label
        paymentMethodLabelIsEmpty = paymentMethodLabelNull ? (paymentMethodLabelIsEmpty) : false;
    }

    if ((dirtyFlags & 3L) != 0) {
      // Loads the icon URL with centre cropping, using a corner radius and a square size that are
      // both read from dimension resources and truncated to int pixels.
      DrawingUtils.loadImage(this.icon, paymentMethodIconUrl, null
          , (Integer.valueOf((int) this.icon.getResources().getDimension(DimenIds.payment_icon_radius)))
          , null, DrawingUtils.ScaleType.CENTER_CROP, ((int) this.icon.getResources().getDimension(DimenIds.payment_icon_size))
          , ((int) this.icon.getResources().getDimension(DimenIds.payment_icon_size)));
      TextViewBindingAdapter.setText(this.title2, paymentMethodLabel);
      TextViewBindingAdapter.setText(this.label, paymentMethodDescription);
      TextViewBindingAdapter.setText(this.title, paymentMethodName);
      DrawingUtils.setVisible(this.card, paymentMethodLabelIsEmpty);
    }
    // The radius depends on no variable, so it is set only on bit 2 from invalidateAll(), never on
    // setPaymentMethod alone.
    if ((dirtyFlags & 2L) != 0) {
      // The dimension is truncated to int before DeviceInfo2.scale is applied, and the result
      // becomes the card's corner radius.
      this.card.setRadius(DeviceInfo2.scale(((int) this.card.getResources().getDimension(DimenIds.payment_card_radius))));
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Setting only bit 2 both re-runs the mask-3 block and triggers the radius block, so bit 1
      // is not needed for a full rebind.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  private PaymentMethodItemBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Slot 1 is the icon, 2 the name title, 3 the card, 4 the label title and 5 the description;
    // slot 0 is the root container.
    super(bindingComponent, root, 0
      , (BaseImageView) bindings[1]
      , (LabelTextView) bindings[5]
      , (TitleTextView) bindings[2]
      , (CardView) bindings[3]
      );
    this.icon.setTag(null);
    this.container = (BaseView) bindings[0];
    this.container.setTag(null);
    this.title2 = (TitleTextView) bindings[4];
    this.title2.setTag(null);
    this.label.setTag(null);
    this.title.setTag(null);
    this.card.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
