/*
 * A full-screen black popup that blocks dismissal. The constructor turns off back press, handleKey
 * reports back keys as unhandled, and every other key goes to PopupView.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.player.PopupView;

public class LockScreen extends PopupView {

  public LockScreen(Context context) {
    super(context);
    setCanBackPress(false);
  }

  @Override
  public BaseView createContent() {
    BaseView content = new BaseView(getContext());
    content.setBackgroundColor(0xFF000000);
    return content;
  }

  @Override
  public void initContent() {
  }

  @Override
  public boolean handleKey(int keyCode) {
    if (FocusLayout.isBackKey(keyCode)) {
      // Back keys return false here and are never passed to PopupView.handleKey.
      return false;
    }
    return super.handleKey(keyCode);
  }
}
