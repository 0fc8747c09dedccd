/*
 * Shows a grid of categories parsed from the "data" intent extra and moves focus by hand in
 * onKeyDown. initView keeps only the supported JSON entries and passes them to CategoryModel. The
 * LiveData observer in initData then builds a new CategoryAdapter, attaches it and focuses item 0.
 * currentFocusedPosition and currentItem are shared by the adapter's focus listener, the root
 * view's focus callbacks and onKeyDown, and the key arithmetic there assumes five items per row.
 */
package com.velrilio.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velrilio.newbase.NewBaseActivity;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.binding.CategoryBinding;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.player.HomeActivity;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.StringIds;

import java.util.ArrayList;
import java.util.List;

public class GridCategoryActivity extends NewBaseActivity<CategoryBinding, CategoryModel> {

    public String TAG = "GridCategoryActivity";
    private CategoryAdapter myAdapter;
    /**
     * Updated by the focus listener and by onKeyDown's own moves, and used to restore focus when
     * the root view regains focus.
     */
    private int currentFocusedPosition = 0;
    /**
     * Null until the focus listener first reports an item. Select in onKeyDown reads it.
     */
    private CategoryItem currentItem;

    @Override
    protected void initData() {

        // Each new list builds a fresh adapter and focuses item 0.
        viewModel.getCategories().observe(this, categoryItems -> {


            myAdapter = new CategoryAdapter((List<CategoryItem>) categoryItems, new FocusableViewHolder.ItemClickListener<CategoryItem>() {
                @Override
                public void onItemClick(View view, CategoryItem data, boolean longClick) {
                    // The same JsonWrapper is passed as both arguments.
                    HomeActivity.openMenuNew(data.getItemData(), data.getItemData());
                }
            });

            _contentView.setClickEnable(false);
            binding.recyclerView.setAdapter(myAdapter);
            // currentFocusedPosition already starts at 0, so this initial focus agrees with it,
            // even though the listener is attached only afterwards.
            myAdapter.focusItem(0, null);

            myAdapter.setOnItemFocusListener(new FocusableViewHolder.ItemFocusListener<CategoryItem>() {
                @Override
                public void onFocus(View itemView, CategoryItem data, int position) {
                    PlaybackUtils.logDebug("ItemFocusListener=>f" + position);
                    // Keeps the shared index in step when focus moves by means other than
                    // onKeyDown.
                    currentFocusedPosition = position;
                    currentItem = data;
                }

                @Override
                public void onLoseFocus(View itemView, CategoryItem data, int position) {

                }
            });
        });

    }

    @Override
    protected void initView() {
        binding.setModel(viewModel);
        if (binding.getRoot() instanceof BaseView) {
            ((BaseView) binding.getRoot()).setFocusViewListener(new FocusViewListener() {
                @Override
                public void onFocus() {
                    if (myAdapter != null) {
                        // Restores focus to the last remembered item. Making the list focusable
                        // again re-enables onKeyDown's grid handling.
                        myAdapter.focusItem(currentFocusedPosition, null);
                    }
                    binding.recyclerView.setFocusable(true);
                }

                @Override
                public void onUnFocus() {
                    if (myAdapter != null) {
                        myAdapter.focusItem(-1, null);
                    }

                    // While the list is not focusable, onKeyDown passes keys straight to the
                    // superclass.
                    binding.recyclerView.setFocusable(false);
                }
            });
        }

        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect,
                                       View view, RecyclerView parent,
                                       RecyclerView.State state) {

                // Rect offsets are in pixels. 6 on every side leaves 12 px between neighbouring
                // items and 6 px at the outer edges.
                int size = 6;
                parent.getChildAdapterPosition(view);
                outRect.bottom = size;
                outRect.top = size;
                outRect.left = size;
                outRect.right = size;
            }
        });

        String data = getIntent().getStringExtra("data");
        JsonWrapper jsonArray = new JsonWrapper(data);
        List<CategoryItem> items = new ArrayList<>();

        // Counts only the kept entries, so positions stay dense. For entries that are supported,
        // unsupported and supported, the positions are 0 and 1.
        int actualIndex = 0;
        int size = jsonArray.arrayLength();
        for (int i = 0; i < size; i++) {
            JsonWrapper wrapper = jsonArray.getJsonAt(i);
            if (PlaybackUtils.isSupportedType(wrapper)) {
                items.add(new CategoryItem(wrapper.getString("image"), wrapper, actualIndex));
                actualIndex++;
            }
        }
        viewModel.setCategories(items);


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        binding.headerView.setTitle(getString(StringIds.categoryTitle));
        binding.headerView.setOnBackPressedListener(() -> PlaybackUtils.logDebug("setOnBackPressedListener"));
    }

    @Override
    protected void onCreated() {
        super.onCreated();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Grid navigation applies only while the list is focusable. Otherwise the default key
        // handling runs.
        if (!binding.recyclerView.isFocusable()) {
            return super.onKeyDown(keyCode, keyEvent);
        }

        final boolean isUp = FocusLayout.isUpKey(keyCode);
        final boolean isDown = FocusLayout.isDownKey(keyCode);
        final boolean isSelect = FocusLayout.isSelectKey(keyCode);
        final boolean isLeft = FocusLayout.isLeftKey(keyCode);
        final boolean isRight = FocusLayout.isRightKey(keyCode);

        PlaybackUtils.logDebug("ItemFocusListener=>onKeyDown: " + isUp + "_" +
                isLeft + "_" +
                isRight + "_" +
                this.currentFocusedPosition);
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // left on the first column or up on the first row opens the quick menu
            if (((this.currentFocusedPosition % 5 == 0
                    && isLeft)) ||
                    ((this.currentFocusedPosition == 0 ||
                            this.currentFocusedPosition < 5)
                            && isUp)
            ) {

                // For example, left on 10 (10 % 5 == 0) or up on 3 (3 < 5) opens the quick menu,
                // whereas left on 11 moves to 10.
                openQuickMenu();
            } else {
                if (this.myAdapter != null) {

                    if (isRight) {
                        // Right simply increments, so it wraps from the end of one row to the
                        // start of the next, for example 4 to 5. It stops at the last item.
                        if (this.currentFocusedPosition < this.myAdapter.getItemCount() - 1) {
                            this.myAdapter.focusItem(this.currentFocusedPosition + 1, null);
                            this.currentFocusedPosition++;
                        }
                    } else if (isLeft) {
                        // Left reaches this point only outside the first column, so it never
                        // crosses into the previous row.
                        if (this.currentFocusedPosition > 0) {
                            this.myAdapter.focusItem(this.currentFocusedPosition - 1, null);
                            this.currentFocusedPosition--;
                        }
                    } else if (isUp) {
                        // Up moves back exactly one row of five, for example from 8 to 3.
                        if ((this.currentFocusedPosition - 5) >= 0) {
                            this.myAdapter.focusItem(this.currentFocusedPosition - 5, null);
                            this.currentFocusedPosition = this.currentFocusedPosition - 5;
                        }
                    } else if (isDown) {
                        // Down leaves every row but the last; into a partial last row it clamps to
                        // its last item. With 12 items, down from 7 goes to 11; with 10 items,
                        // down from 7 does nothing.
                        int totalRows = (this.myAdapter.getItemCount() + 4) / 5;
                        int currentRow = this.currentFocusedPosition / 5;

                        // 12 items give (12 + 4) / 5 = 3 rows, so a position in row 2 (10 or 11)
                        // cannot move down.
                        if (currentRow < totalRows - 1) {
                            int nextPosition = Math.min(this.myAdapter.getItemCount() - 1,
                                    this.currentFocusedPosition + 5);
                            this.myAdapter.focusItem(nextPosition, null);
                            this.currentFocusedPosition = nextPosition;
                        }
                    } else if (isSelect){
                        // Opens the focused item's menu, passing the same JsonWrapper twice.
                        HomeActivity.openMenuNew(this.currentItem.getItemData(), this.currentItem.getItemData());
                    }
                }
            }


            return true;
        }

        // Key-ups and any other actions are consumed too, so no event reaches the superclass while
        // the list is focusable.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlaybackUtils.logDebug(TAG + ": onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlaybackUtils.logDebug(TAG + ": onResume");
    }

    @Override
    protected CategoryBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        return CategoryBinding.inflate(layoutInflater, parent, true);
    }

    @Override
    protected Class<CategoryModel> getViewModelClass() {
        // Tells the base activity which ViewModel class to provide.
        return CategoryModel.class;
    }
}
