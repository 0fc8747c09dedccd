/*
 * Shows a vertical stack of category rows, each a CategoryItem2 with a title and a single-row
 * grid, and scrolls so that the focused row comes into view. addItem places each new row one
 * itemHeight below the previous one, links the row above to it for down navigation, and installs a
 * focus listener on the row's grid. That listener restyles the row title and sets scrollTarget,
 * which computeScroll eases toward on each call. Only row 0 passes focus gain and loss on to this
 * list's own FocusViewListener.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ColorIds;

import java.util.Vector;

public class NewCateList extends BaseView {

    /**
     * Vertical distance between rows: row n sits at y = n * itemHeight, and focusing it sets
     * scrollTarget to the same value.
     */
    int itemHeight = DeviceInfo2.scale(500);

    float scrollTarget = 0f;

    private float scrollPosition = 0f;

    /**
     * Holds the CategoryItem2 rows in insertion order; a row's index here is the one used for its
     * y position, its scroll target and its down link.
     */
    private Vector items = new Vector();

    public NewCateList(Context context) {
        super(context);
        initView();
    }

    public NewCateList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setCanFocus(true);
    }

    @Override
    public void unfocusAll() {

        super.unfocusAll();
    }

    public void addItem(CategoryItem2 item) {
        addView(item, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        items.add(item);
        item.setY(itemHeight * (items.size() - 1));
        // Captured by the listener lambdas so each row keeps its own position; the third row added
        // gets index 2 and scrolls to 2 * itemHeight.
        int index = items.size()-1;
        item.getListView().setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                // The list's own listener fires only when the top row's grid gains focus, not when
                // a lower row does.
                if(index == 0 && getFocusViewListener() != null){
                    getFocusViewListener().onFocus();
                }
                item.setFocusedStyle();
                scrollTarget = index * itemHeight;
                refresh();
            }

            @Override
            public void onUnFocus() {
                // Waiting 50 ms before checking isFocusedInTree lets focus settle on its new view,
                // so a move that stays inside this row keeps the focused style, and for row 0 the
                // list's own onUnFocus fires only once nothing in the list holds focus.
                postDelayed(() -> {
                    if(index == 0 && !isFocusedInTree()){
                        if(getFocusViewListener() != null){
                            getFocusViewListener().onUnFocus();
                        }
                    }
                    if(!item.isFocusedInTree()){
                        item.setUnfocusedStyle();
                    }
                },50);

            }
        });

        // chain each row to the one below it
        for (int i = 0; i < items.size()-1; i++) {
            // Every consecutive pair is linked again on each add, so the newest row becomes
            // reachable downward from the row before it.
            CategoryItem2 current = (CategoryItem2) items.get(i);
            current.linkDown((FocusLayout) items.get(i+1), true);
        }
    }

    /**
     * Both scroll values return to 0, so a refilled list starts easing from the top row.
     */
    public void clearItems() {
        items.clear();
        removeAllViews();
        scrollTarget = 0;
        scrollPosition = 0;
    }

    public CategoryItem2 getItem(int index) {
        return (CategoryItem2) items.get(index);
    }

    @Override
    public void computeScroll() {
        // Each call moves 20% of the remaining distance: from 0 toward 500 the position goes 100,
        // 180, 244 and so on. Without the 2-pixel snap below it would only approach the target and
        // never equal it, so this branch would keep running.
        if (scrollPosition != scrollTarget) {
            // ease the scroll position toward the target row
            scrollPosition = scrollPosition * 0.8f + scrollTarget * 0.2f;
            if (Math.abs(scrollPosition - scrollTarget) < 2f) {
                scrollPosition = scrollTarget;
            }
            // The cast truncates the fractional position to whole pixels.
            scrollTo(0, (int) scrollPosition);
        }
        super.computeScroll();
    }

    @Override
    public boolean requestFocusInTree() {
        // Offers focus to child FocusLayouts in child order and stops at the first one that
        // accepts; returns false when there are no rows or none accepts.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if(v instanceof FocusLayout){
                if (((FocusLayout) v).requestFocusInTree()){
                    if(getFocusViewListener() != null){
                        getFocusViewListener().onFocus();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One row: a title text at the top left and, below it, a single-row TVRecycleHGridViewLb whose
     * focus drives the parent list's scrolling and restyling.
     */
    public static class CategoryItem2 extends BaseView {
        private TVRecycleHGridViewLb listView;
        private BaseTextView textView;

        public CategoryItem2(Context context) {
            super(context);
            initView();
        }

        private void initView() {
            addView(textView = new BaseTextView(getContext()));
            textView.setFont(12);
            textView.setX(DeviceInfo2.scale(48));
            textView.setY(DeviceInfo2.scale(40));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(40));
            textView.setFont(12);
            textView.setTextColor(getResources().getColor(ColorIds.titleNormal));

            addView(listView = new TVRecycleHGridViewLb(getContext()));

            listView.setY(DeviceInfo2.scale(70));
            listView.setPadding(DeviceInfo2.scale(34), DeviceInfo2.scale(50), DeviceInfo2.scale(50), 0);
            // Lets grid items draw into the padding area instead of being clipped at it.
            listView.setClipToPadding(false);
            listView.setNumRow(1);
            listView.setExtraLayoutSpace(DeviceInfo2.scale(50));

        }

        public void scrollListTo(int position) {
            listView.setCurrentPosition(position, false);
        }

        /**
         * Differs from setUnfocusedStyle only in the title color; font and size are set again to
         * the same values, and a missing title is skipped.
         */
        public void setFocusedStyle() {
            if (textView != null) {
                textView.setFont(12);
                textView.setTextColor(getResources().getColor(ColorIds.titleFocused));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(40));
            }

        }

        public void setUnfocusedStyle() {
            if (textView != null) {
                textView.setFont(12);
                textView.setTextColor(getResources().getColor(ColorIds.titleNormal));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(40));
            }
        }

        public TVRecycleHGridViewLb getListView() {
            return listView;
        }

        public BaseTextView getTextView() {
            return textView;
        }
    }
}
