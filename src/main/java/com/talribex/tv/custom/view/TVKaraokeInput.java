/*
 * On-screen keyboard for D-pad or touch that types into a target TextView and reports each key to
 * a listener. It builds 38 keys: indexes 0 to 27 hold the letters, a delete key and a space key in
 * four rows of seven, and 28 to 37 hold the digits in a fifth row of ten with narrower spacing.
 * currentIndex marks the highlighted key; handleKey, clicks and handleInput move it through
 * moveSelectionTo or selectView, and pressKey applies the key's tag to the text. The layout rule,
 * seven columns below index 28 and row 4 from 28 on, is shared by addKey and handleKey.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.drawable.ShapeDrawables;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ResourceIds;

import java.util.Vector;

public class TVKaraokeInput extends BaseView {
    /**
     * Key views in creation order, so a key's index here is its grid position.
     */
    private Vector keyViews;
    private TextView target;
    private TVTextInput.KeyListener listener;
    /**
     * Index of the highlighted key in keyViews.
     */
    private int currentIndex = 0;

    public TVKaraokeInput(Context context) {
        super(context);
        keyViews = new Vector();

        initView();
    }



    public TVKaraokeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        keyViews = new Vector();

        initView();
    }

    public void setTarget(TextView target) {
        this.target = target;
    }

    private void initView(){
        focusable = true;
        // In order: A to F then delete, G to L then space, M to S, T to Z, then 0 to 9; the
        // position in this list is the key's index.
        String[] keys = new String[]{"A","B","C","D","E","F","-1",
                "G","H","I","J","K","L"," ",
                "M","N","O","P","Q","R",
                "S","T","U","V","W","X",
                "Y","Z", "0","1","2","3"
                ,"4","5","6","7","8","9",
        };
        int i = 0;
        for (String s : keys){
            // The first 28 keys go in the seven-wide grid, the rest in the digit row.
            addKey(s, i >= 28);
            i++;
        }

    }

    /**
     * A tag of " " gets the space icon and "-1" the delete icon; any other string becomes a text
     * key. The tag is stored with setTag and later drives pressKey and handleInput.
     */
    private void addKey(String s, boolean horizontal){
        View v = null;
        if (s.equals(" ")){
            ImageView iv = new ImageView(getContext());
            v = iv;
            iv.setImageResource(ResourceIds.SPACE_KEY_ICON);
            v.setPadding(DeviceInfo2.scale(20), DeviceInfo2.scale(35), DeviceInfo2.scale(20), DeviceInfo2.scale(35));
        } else if (s.equals("-1")) {
            ImageView iv = new ImageView(getContext());
            v = iv;
            iv.setImageResource(ResourceIds.DELETE_KEY_ICON);
            v.setPadding(DeviceInfo2.scale(20), DeviceInfo2.scale(30), DeviceInfo2.scale(20), DeviceInfo2.scale(30));

        }else {
            BaseTextView bv = new BaseTextView(getContext());
            v = bv;
            bv.setText(s);
            bv.setGravity(Gravity.CENTER);
            bv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(35));
            bv.setTextColor(0xFFffffff);
        }

        v.setBackgroundResource(ResourceIds.KEY_BACKGROUND);
        if (!horizontal){
            addView(v, DeviceInfo2.scale(85), DeviceInfo2.scale(88));
            // The count before adding is the new key's index, so index 9 lands at row 1, column 2.
            int row = keyViews.size() / 7;
            int col = keyViews.size() % 7;

            v.setX(col * DeviceInfo2.scale(100) + DeviceInfo2.scale(40));
            v.setY(row * DeviceInfo2.scale(100) + DeviceInfo2.scale(40));
        }else {
            addView(v, DeviceInfo2.scale(57), DeviceInfo2.scale(60));
            int row = 4;
            // Digit keys start at index 28, so index 33 gets column 5.
            int col = keyViews.size() % 28;

            v.setX(col * DeviceInfo2.scale(70) + DeviceInfo2.scale(40));
            v.setY(row * DeviceInfo2.scale(100) + DeviceInfo2.scale(40));
        }

        keyViews.add(v);
        v.setTag(s);
        v.setClickable(true);
        // A click highlights the key, types it and takes focus for the keyboard.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectView(v, true);
                pressKey(v, true);
                TVKaraokeInput.this.takeFocus();

            }
        });
    }

    /**
     * The animated press shrinks to 1.0 and 100 ms later grows back to 1.1. A one-character tag is
     * appended to the target; a longer tag, as on the delete key, removes the last character, and
     * empty text stays empty. The listener gets the tag either way.
     */
    private void pressKey(final View v, boolean animate){
        if (animate){
            AppUtils.animateScale(v, 100, 1.0f);
        }
        if (animate){
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.animateScale(v, 100, 1.1f);
                }
            }, 100);
        }
        else {
            v.setScaleX(1.1f);
            v.setScaleY(1.1f);
        }
        String s = (String)v.getTag();

        if (target != null){
            if (s.length() == 1){
                target.setText(target.getText().toString() + s);
            }else if (s.length() > 1){
                String text = target.getText().toString();
                if (text.length() > 0){
                    text = text.substring(0, text.length() - 1);
                    target.setText(text);
                }
            }
        }

        if (listener != null){
            listener.onKey(s);
        }
    }

    /**
     * Any out-of-range index, negative or too large, selects the last key. The old key's
     * background and scale reset before the new one is highlighted, so passing currentIndex
     * re-highlights the same key.
     */
    private void moveSelectionTo(int index, boolean animate){
        if (index < 0){
            index = keyViews.size() - 1;
        }
        else if (index >= keyViews.size()){
            index = keyViews.size() - 1;
        }



        ((View)keyViews.get(currentIndex)).setBackgroundResource(ResourceIds.KEY_BACKGROUND);
        ((View)keyViews.get(index)).setBackground(ShapeDrawables.getTinyGradient());

        if (animate){
            AppUtils.animateScale(((View)keyViews.get(currentIndex)), 200, 1.0f);
            AppUtils.animateScale(((View)keyViews.get(index)), 200, 1.1f);
        }
        else{
            ((View)keyViews.get(currentIndex)).setScaleX(1.0f);
            ((View)keyViews.get(currentIndex)).setScaleY(1.0f);

            ((View)keyViews.get(index)).setScaleX(1.1f);
            ((View)keyViews.get(index)).setScaleY(1.1f);
        }

        currentIndex = index;
    }
    private void selectView(View v, boolean animate){
        // A view not in keyViews gives -1 and selects the last key, as in moveSelectionTo.
        int index = keyViews.indexOf(v);
        if (index < 0){
            index = keyViews.size() - 1;
        }
        else if (index >= keyViews.size()){
            index = keyViews.size() - 1;
        }

        ((View)keyViews.get(currentIndex)).setBackgroundResource(ResourceIds.KEY_BACKGROUND);
        ((View)keyViews.get(index)).setBackground(ShapeDrawables.getTinyGradient());

        if (animate){
            AppUtils.animateScale(((View)keyViews.get(currentIndex)), 200, 1.0f);
            AppUtils.animateScale(((View)keyViews.get(index)), 200, 1.1f);
        }
        else{
            ((View)keyViews.get(currentIndex)).setScaleX(1.0f);
            ((View)keyViews.get(currentIndex)).setScaleY(1.0f);

            ((View)keyViews.get(index)).setScaleX(1.1f);
            ((View)keyViews.get(index)).setScaleY(1.1f);
        }

        currentIndex = index;
    }

    @Override
    public void unfocusAll() {
        ((View)keyViews.get(currentIndex)).setBackgroundResource(ResourceIds.KEY_BACKGROUND);
        // The scale reset waits 200 ms and applies to the key that was selected at unfocus,
        // unless that key is selected and focused again by then. The background resets at once.
        final View unfocused = (View)keyViews.get(currentIndex);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (unfocused == keyViews.get(currentIndex) && isFocusedInTree()){
                    return;
                }
                AppUtils.animateScale(unfocused, 200, 1.0f);
            }
        }, 200);
        super.unfocusAll();
    }

    /**
     * Re-highlights the current key when focus comes back.
     */
    @Override
    public boolean requestFocusInTree() {
        moveSelectionTo(currentIndex, true);
        return super.requestFocusInTree();
    }

    @Override
    public boolean handleKey(int keyCode) {
        if (isFocusedInTree()){
            int index = -1;

            // row and column of the current key
            int row = 0, col = 0;
            // Seven columns in the letter grid, ten in the digit row.
            int cols = 7;
            if (currentIndex < 28){
                row = currentIndex / 7;
                col = currentIndex % 7;
            }
            else{
                row = 4;
                col = currentIndex % 28;
                cols = 10;
            }

            if (FocusLayout.isLeftKey(keyCode)){
                int tmp = currentIndex;
                // At column 0, focus leaves to the left neighbour if one is set; otherwise it
                // wraps to the row's last key: index 7 gives 7 + 7 - 1 = 13, index 28 gives 37.
                if (col == 0){
                    if (getLeftFocus() != null){
                        return super.handleKey(keyCode);
                    }
                    else {
                        tmp += cols;
                    }
                }
                index = tmp - 1;
            }
            if (FocusLayout.isRightKey(keyCode)){
                // At the last column a right neighbour takes focus; otherwise it wraps to the row
                // start: 13 gives 7, 37 gives 28.
                if (col == cols - 1){
                    if (getRightFocus() != null){
                        return super.handleKey(keyCode);
                    }
                    else {
                        index = currentIndex - (cols - 1);
                    }
                }
                else {
                    index = currentIndex + 1;
                }
            }
            if (FocusLayout.isUpKey(keyCode)){
                // Row 0 without a top neighbour leaves index -1, so the base class handles the
                // key. From the digit row, up goes to column + 21, capped at 27: digit 5 at index
                // 33 gives 26, digit 9 at 37 gives 27.
                if (row == 0 && getTopFocus() != null){
                    return super.handleKey(keyCode);
                }else if (row == 4){
                    index = col + 21;
                    index = Math.min(27, index);
                }
                else if (row > 0){
                    index = currentIndex - cols;
                }
            }
            if (FocusLayout.isDownKey(keyCode)){
                // Down from row 3 adds 7 into the digit row: 21 gives 28 and 27 gives 34. Row 4
                // without a down neighbour leaves index -1.
                if (row == 4 && getDownFocus() != null){
                    return super.handleKey(keyCode);
                }else if (row < 4){
                    index = currentIndex + cols;
                }
            }
            if (FocusLayout.isSelectKey(keyCode)){
                pressKey((View) keyViews.get(currentIndex), true);
                return true;
            }

            // Only a computed index consumes the key; anything else goes to the base class.
            if (index >= 0){
                moveSelectionTo(index, true);
                return true;
            }
        }

        return super.handleKey(keyCode);
    }

    public void setListener(TVTextInput.KeyListener listener) {
        this.listener = listener;
    }

    /**
     * Matches the typed string against key tags ignoring case, so "a" presses A; the key is
     * pressed and selected without animation. Acts only while focused.
     */
    @Override
    public boolean handleInput(String s) {
        if (isFocusedInTree()){
            for (int i = 0; i < keyViews.size(); i++){
                View v = (View)keyViews.get(i);
                String tag = (String)v.getTag();
                if (tag.toLowerCase().equals(s.toLowerCase())){
                    pressKey(v, false);
                    moveSelectionTo(i, false);
                    return true;
                }
            }
        }
        return super.handleInput(s);
    }
}
