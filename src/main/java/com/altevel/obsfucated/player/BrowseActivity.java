/*
 * Shows a remote-control grid of media items. The items are built from JSON passed in the
 * launching intent. onCreated reads the intent extras and builds a ContentData, which holds the
 * item list, the paging state and a layout style taken from the showType extra. setupContentGrid
 * then picks a column count and installs one CategoryAdapter that acts as the grid's adapter,
 * focus listener and click listener. The adapter reads items from ContentData and binds each cell
 * according to the layout style. It fades the header as focus moves between the first row and
 * later rows. When focus comes within two rows of the end, it asks ContentData for the next page
 * and inserts the returned items.
 */
package com.altevel.obsfucated.player;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.tv.HeaderView;
import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.tv.custom.view.BackgroundView;
import com.talribex.tv.custom.view.LabelSpotlightView;
import com.talribex.tv.custom.view.TVRecycleGridViewLb;
import com.squareup.picasso.Callback;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.player2.BuildFlags;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.popup.ClickRouter;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.util.Objects;
import java.util.Vector;

public abstract class BrowseActivity extends QuickMenuActivity {
    
    /**
     * Both the focus and unfocus listeners in the horizontal cells animate to this value, so cells
     * always end at normal size; the animation never leaves them enlarged.
     */
    private static final float SCALE_FOCUS = 1.0f;
    /**
     * Holds the column count used by the load-more row arithmetic. setupContentGrid overwrites it
     * on every call, because ContentData always sets one of the three layout styles it checks.
     */
    private int numColumnsGrid = 5;
    private int numColumnsGridVertical = 5;
    private int numColumnsGridHorizontal = 4;
    /**
     * Matches the 35 horizontal padding that setupContentGrid gives the grid; onBindViewHolder
     * subtracts it twice when working out cell widths.
     */
    private int paddingHorizontalGrid = DeviceInfo2.scale(35);
    private HeaderView header;
    private TVRecycleGridViewLb contentGrid;

    private CategoryAdapter _cateAdapter;
    private ContentData contentData;
    /**
     * Stays null when the intent has no non-empty "parentItem" extra. ContentData.loadMore passes
     * it to getMetadataByType to name what the next page belongs to.
     */
    protected JsonWrapper parentItem;
    /**
     * Read by onBindViewHolder to hide the title area of every cell. It is set once in onCreated,
     * so all cells get the same result.
     */
    private boolean isShowTitle = true;

    /**
     * onItemFocus compares this alpha exactly with 1.0f to decide whether the header needs a
     * fade-in or a fade-out.
     */
    private float getHeaderAlpha() {
        return header.getAlpha();
    }

    @Override
    public int layoutId() {
        return LayoutIds.browseLayout;
    }

    @Override
    protected void onCreated() {
        // The header view must be looked up first, because both branches below set its title.
        this.header = findViewById(ViewIds.headerView);
        String parentItemStr = getIntent().getStringExtra("parentItem");
        if (parentItemStr != null && !parentItemStr.isEmpty()) {
            parentItem = new JsonWrapper(parentItemStr);
            // Titles are hidden only when "isHideTitle" exists and equals 1. A value of 0, or no
            // key at all, keeps titles visible.
            isShowTitle = !parentItem.has("isHideTitle") || parentItem.getInt("isHideTitle", 0) != 1;
        }
        PlaybackUtils.logDebug("parentItem=>" + parentItem);
        String contentType = getIntent().getStringExtra("contentType");
        // Banner screens take the whole "data" extra as the item source and set the header title
        // only when titles are shown.
        if (Objects.equals(contentType, "banner")) {
            String showType = getIntent().getStringExtra("showType");
            String dataStr = getIntent().getStringExtra("data");
            JsonWrapper data = new JsonWrapper(dataStr);
            String title = getIntent().getStringExtra("name");
            if (isShowTitle) {
                header.setTitle(title);
            }
            contentData = new ContentData(contentType, showType != null ? showType : "");
            contentGrid = findViewById(ViewIds.contentGridView);
            contentGrid.setNumColumn(1);
            contentGrid.setClipToPadding(false);
            // setupContentGrid runs after this and resets the padding and column count, so its
            // values are the ones that end up on screen.
            contentGrid.setPadding(DeviceInfo2.scale(87), DeviceInfo2.scale(10), DeviceInfo2.scale(87), 0);
            contentData.updateData(data);
            setupContentGrid();
            // Focus is requested only after the adapter is installed, so the grid has cells that
            // can take it.
            contentGrid.requestFocusInTree();
            return;
        }
        // For every other content type, the "data" extra must hold data.id. Without it the method
        // returns early, and contentGrid and contentData stay null with no grid set up.
        String showType = getIntent().getStringExtra("showType");
        String dataStr = getIntent().getStringExtra("data");
        JsonWrapper param = new JsonWrapper(dataStr);
        String id = param.getJson("data").getString("id");
        if (id == null) return;
        // Wraps the id into a menu structure. Of this JSON, only the menu is read below, and only
        // for the debug log.
        String jsonTemplate = "{\n" +
                "  \"status\": 0,\n" +
                "  \"data\": {\n" +
                "    \"menu\": {\n" +
                "      \"id\": \"" + id + "\",\n" +
                "      \"title\": \"\",\n" +
                "      \"data\": [\n" +
                "        {\n" +
                "          \"id\": \"" + id + "\",\n" +
                "          \"title\": \"\"\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    \"data\": []\n" +
                "  }\n" +
                "}";
        String title = getIntent().getStringExtra("name");
        // Unlike the banner branch, this sets the header title whatever isShowTitle says.
        header.setTitle(title);
        PlaybackUtils.logDebug("onCreatedTYVVOD=>" + title);
        String background = getIntent().getStringExtra("background");
        JsonWrapper data = new JsonWrapper(jsonTemplate).getJson("data");
        // A non-empty "background" extra is loaded into the background view. Otherwise that view
        // is made invisible but keeps its space.
        if (background != null && !background.isEmpty()) {
            ((BackgroundView) findViewById(ViewIds.backgroundView)).setImageUrl(background);
        } else {
            findViewById(ViewIds.backgroundView).setVisibility(View.INVISIBLE);
        }
        JsonWrapper menu = data.getJson("menu");
        PlaybackUtils.logDebug("onCreatedTV_listMedia=>" + menu);
        PlaybackUtils.logDebug("checkMenu: " + menu.getJson("data"));
        contentData = new ContentData(contentType, showType != null ? showType : "");
        contentGrid = findViewById(ViewIds.contentGridView);
        contentGrid.setNumColumn(1);
        contentGrid.setClipToPadding(false);
        contentGrid.setPadding(DeviceInfo2.scale(87), DeviceInfo2.scale(10), DeviceInfo2.scale(87), 0);
        // parseItems looks for data.items inside this object, so the whole intent payload is
        // passed rather than just the id.
        contentData.updateData(param);
        setupContentGrid();
        contentGrid.requestFocusInTree();
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        return super.onKeyDown(keyCode);
    }

    /**
     * Needs contentGrid and contentData to be set first; both branches of onCreated set them
     * before calling this.
     */
    private void setupContentGrid() {
        findViewById(ViewIds.rootContainer).setBackgroundColor(Color.TRANSPARENT);
        contentGrid.setIsEnterChild(false);
        contentGrid.setExtraLayoutSpace(DeviceInfo2.scale(50));
        contentGrid.setClipToPadding(false);
        // The 182 top padding leaves room for the header above the first row. clipToPadding false
        // lets cells draw into the padded area.
        contentGrid.setPadding(DeviceInfo2.scale(35), DeviceInfo2.scale(182), DeviceInfo2.scale(35), DeviceInfo2.scale(50));
        
        // Horizontal cards get 4 columns. Vertical and square cards both get 5.
        if (Objects.equals(contentData.layoutStyle, "list-horizontal-image")) {
            numColumnsGrid = numColumnsGridHorizontal;
        } else if (Objects.equals(contentData.layoutStyle, "list-vertical-image")) {
            numColumnsGrid = numColumnsGridVertical;
        } else if (Objects.equals(contentData.layoutStyle, "list-square-image")) {
            numColumnsGrid = numColumnsGridVertical;
        }
        
        contentGrid.setNumColumn(numColumnsGrid);
        PlaybackUtils.logDebug("checklogFocus cateAdapter" + (_cateAdapter == null || contentGrid.getApdater() == null));
        // The adapter is created and wired as focus, click and data source only once. Later calls
        // just refresh it.
        if (_cateAdapter == null || contentGrid.getApdater() == null) {
            _cateAdapter = this.new CategoryAdapter();
            contentGrid.setOnItemFocus(_cateAdapter);
            contentGrid.setOnItemClick(_cateAdapter);
            contentGrid.setAdapter(_cateAdapter);
        }
        
        // Refresh resizes itemViews to the current item count before the first position is
        // selected.
        _cateAdapter.refresh();
        PlaybackUtils.logDebug("checklogFocus choose 0" + _cateAdapter.getItemCount());
        contentGrid.setCurrentPosition(0, false);
        // With no items the grid is made invisible, so no empty focus target is shown.
        if (_cateAdapter.getItemCount() == 0) {
            contentGrid.setVisibility(View.INVISIBLE);
        } else {
            contentGrid.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Holds the item list and paging state shared with CategoryAdapter. It also maps the intent's
     * showType onto one of three layout styles that drive both column counts and cell layouts.
     */
    private class ContentData {
        private boolean isVertical = false;
        /**
         * Page 1 is the data that came with the intent, so the first loadMore asks for page 2.
         */
        private int currentPage = 1;
        private String contentType;
        private String layoutStyle;
        /**
         * Holds JsonWrapper objects in display order. The adapter reads it directly by position
         * through getItem and getRealCount.
         */
        private final Vector items = new Vector();
        /**
         * loadingMore blocks a second request while one is in flight. hasMore stops requests once
         * the server reports no further pages.
         */
        private boolean loadingMore = false;
        private boolean hasMore = true;

        public ContentData(String contentType, String showType) {
            this.contentType = contentType;
            PlaybackUtils.logDebug("ContentData=>" + contentType + "_" + showType);
            // For example, "banner-square" gives the square style, which is not vertical. An
            // unlisted value such as "list-vertical" falls to the default: the vertical style with
            // isVertical true.
            if (showType.isEmpty()) {
                layoutStyle = "list-horizontal-image";
                isVertical = false;
            } else {
                switch (showType) {
                    case "list-horizontal-big-image":
                    case "list-vod-outstanding":
                    case "slide-has-background":
                    case "standout-bottom":
                    case "list-horizontal-image":
                        layoutStyle = "list-horizontal-image";
                        isVertical = false;
                        break;
                    case "banner-square":
                        layoutStyle = "list-square-image";
                        isVertical = false;
                        break;
                    default:
                        layoutStyle = "list-vertical-image";
                        isVertical = true;
                        break;
                }
            }
        }
    
        /**
         * Reads a load-more response: hasMore and items sit at the top level here, unlike
         * parseItems. New items are appended after the existing ones.
         */
        private void appendItems(JsonWrapper data) {
            PlaybackUtils.logDebug("updateDataLoadMore: " + data);
            hasMore = data.getInt("hasMore") == 1;
            JsonWrapper dataFields = data.getJson("items");
            if (dataFields.arrayLength() > 0) {
                for (int j = 0; j < dataFields.arrayLength(); ++j) {
                    items.add(dataFields.getJsonAt(j));
                }
            }
        }
    
        /**
         * Reads the first page, which sits under "data". An empty items array sets hasMore to
         * false so no paging is attempted. A payload without "data" leaves hasMore at its initial
         * true.
         */
        private void parseItems(JsonWrapper parentItem) {
            PlaybackUtils.logDebug("updateData: " + parentItem);
            if (parentItem.has("data")) {
                JsonWrapper dataFields = parentItem.getJson("data");
                PlaybackUtils.logDebug("updateData: hasMore" + dataFields.getInt("hasMore", 0));
                JsonWrapper itemArray = dataFields.getJson("items");
                if (itemArray.arrayLength() > 0) {
                    hasMore = dataFields.getInt("hasMore", 0) == 1;
                    for (int j = 0; j < itemArray.arrayLength(); ++j) {
                        items.add(itemArray.getJsonAt(j));
                    }
                } else {
                    hasMore = false;
                }
            }
        }
    
        public void loadMore(final ResponseListener listener) {
            // Returns at once while a request is in flight or when no more pages exist. In that
            // case the listener is never called.
            if (loadingMore || !hasMore) return;
            
            PlaybackUtils.showLoadingScreen();
            loadingMore = true;
            // For example, with currentPage 1 this requests page 2. currentPage moves to 2 only
            // when the response code is 200, so a failed request leaves it at 1 and a later focus
            // retries the same page.
            final int nextPage = currentPage + 1;
            PlaybackUtils.logDebug("requestLoadMore=>" + hasMore + "_" + nextPage);
            JsonWrapper param = new JsonWrapper("{}");
            param.putInt("page", nextPage);
            PlaybackUtils.getMetadataByType(parentItem, null, param, new ResponseListener() {
                @Override
                public void onResponse(boolean status, int code, ApiClient request, JsonWrapper response) {
                    PlaybackUtils.logDebug("requestLoadMore2: " + response);
                    // The flag is cleared before the code is checked, so a failed request does not
                    // block later attempts.
                    loadingMore = false;
                    PlaybackUtils.hideLoadingIndicator();
                    if (code == 200) {
                        appendItems(response.getJson("data"));
                        currentPage = nextPage;
                    }
                    // The caller's listener runs after the items are appended, whatever the
                    // status, so it can count the new items.
                    if (listener != null) {
                        listener.onResponse(status, code, request, response);
                    }
                }
            });
        }
    
        public void updateData(JsonWrapper data) {
            parseItems(data);
        }
    }

    /**
     * itemViews keeps one slot per item position pointing at the view last bound there, or null.
     * This lets focus changes reach visible cells directly instead of going through the
     * RecyclerView.
     */
    public class CategoryAdapter extends TVRecycleGridViewLb.KeyAwareAdapter
            implements TVRecycleGridViewLb.OnItemFocusListener, AdapterView.OnItemClickListener {
        
        private final Vector itemViews = new Vector();
        /**
         * -1 means no cell is focused. onBindViewHolder compares positions against it to restore
         * the focus look on recycled views.
         */
        private int focusedIndex = -1;
        /**
         * Item count taken just before a load-more request. onMoreLoaded uses it as the start of
         * the inserted range.
         */
        int loadedCount;

        /**
         * Pre-sizes the slot list with nulls so that itemViews.set in onBindViewHolder has an
         * index for every current item.
         */
        public CategoryAdapter() {
            PlaybackUtils.logDebug("DataAdapterCount=>" + getRealCount());
            for (int k = 0; k < getRealCount(); ++k) {
                itemViews.add(null);
            }
        }

        /**
         * For example, loadedCount 20 and a page that brings the count to 30 add 10 null slots and
         * report an insert of 10 items at position 20. Non-200 responses change nothing.
         */
        private void onMoreLoaded(boolean status, int code, ApiClient request, JsonWrapper response) {
            if (code == 200) {
                int loadedItems = getItemCount() - loadedCount;
                for (int j = 0; j < loadedItems; j++) {
                    itemViews.add(null);
                }
                notifyItemRangeInserted(loadedCount, loadedItems);
            }
        }

        /**
         * Selecting the title view starts its selected state, for example a scrolling title. The
         * focus request is posted to the handler, so it runs on a later turn of the message queue
         * rather than inside this focus callback.
         */
        private void focusView(final View itemView) {
            if (contentData.isVertical) {
                itemView.findViewById(ViewIds.verticalTitle).setSelected(true);
            } else {
                itemView.findViewById(ViewIds.horizontalTitle).setSelected(true);
            }
            PlaybackUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    PlaybackUtils.logDebug("Recycler log row parent focus " + getLayoutStyle());
                    ((FocusLayout) itemView).requestFocusInTree();
                }
            });
        }

        /**
         * Unlike focusView, this clears focus synchronously, because nothing needs to wait for
         * layout.
         */
        private void unFocusView(View itemView) {
            if (contentData.isVertical) {
                itemView.findViewById(ViewIds.verticalTitle).setSelected(false);
            } else {
                itemView.findViewById(ViewIds.horizontalTitle).setSelected(false);
            }
            PlaybackUtils.logDebug("Recycler log row parent unFocus " + getLayoutStyle());
            ((FocusLayout) itemView).unfocusAll();
        }

        public String getLayoutStyle() {
            return contentData.layoutStyle;
        }

        /**
         * The cast holds because both parseItems and appendItems store only JsonWrapper entries.
         * The position must be below getRealCount.
         */
        public JsonWrapper getItem(int position) {
            return (JsonWrapper) contentData.items.get(position);
        }

        @Override
        public int getItemCount() {
            return getRealCount();
        }

        /**
         * The returned layout resource id doubles as the view type, and onCreateViewHolder
         * inflates it directly. Every style other than vertical or square, including
         * "list-horizontal-image", uses the horizontal layout.
         */
        @Override
        public int getItemViewType(int position) {
            String layoutStyle = getLayoutStyle();
            PlaybackUtils.logDebug("CheckDatIntent2: " + layoutStyle + "_" + getItem(position).toString());
            if (layoutStyle.equals("list-vertical-image")) {
                return LayoutIds.verticalItemLayout;
            } else if (layoutStyle.equals("list-square-image")) {
                return LayoutIds.squareItemLayout;
            } else {
                return LayoutIds.horizontalItemLayout;
            }
        }

        public int getRealCount() {
            return contentData.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Passes the holder on to the typed overload, which does the real binding.
            this.onBindViewHolder((TVRecycleGridViewLb.ItemViewHolder) holder, position);
        }

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            PlaybackUtils.logDebug("onItemClick: clickParent" + itemViews.size() + " -- " + view.getTag());
            JsonWrapper mediaItem = getItem(position);
            if (Objects.equals(contentData.contentType, "banner") && mediaItem.has("target")) {
                ClickRouter.dispatch(mediaItem.getJson("target"));
            } else {
                PlaybackUtils.openMedia(mediaItem);
            }
        }

        @Override
        public void onItemFocus(int position) {
            // Negative positions are ignored, and focusedIndex then keeps its old value.
            if (position >= 0) {
                for (int j = 0; j < itemViews.size(); ++j) {
                    final View itemView = (View) itemViews.get(j);
                    if (itemView != null) {
                        PlaybackUtils.logDebug("Recycler log: onItemFocus parent " + position + " -- viewTag: " + itemView.getTag());
                        if (j == position) {
                            focusView(itemView);
                            int numColumns;
                            if (Objects.equals(getLayoutStyle(), "list-horizontal-image")) {
                                numColumns = numColumnsGridHorizontal;
                            } else {
                                numColumns = numColumnsGridVertical;
                            }
                            // Header fading applies only when the list is long enough to scroll or
                            // more pages are expected. The threshold is 8 items for horizontal (4
                            // columns × 2) and 5 for other styles. For example, 6 horizontal items
                            // with hasMore false leave the header untouched.
                            int minRows = getRealCount() > numColumns * (Objects.equals(getLayoutStyle(), "list-horizontal-image") ? 2 : 1) || contentData.hasMore ? 1 : 0;
                            if (minRows != 0) {
                                // Positions in the first row fade the header in if it is not fully
                                // shown. Any later row fades it out if it is fully shown.
                                if ((position) < numColumns) {
                                    if (getHeaderAlpha() != 1.0f) {
                                        AppUtils.fadeIn(header, 300);
                                    }
                                } else if (getHeaderAlpha() == 1.0f) {
                                    AppUtils.fadeOut(header, 300);
                                }
                            }
                        }
                    }
                }
                // Stored so a rebind of this position restores the focus look on whatever view
                // gets it.
                focusedIndex = position;
                // Near the last rows: request the next page
                if ((getItemCount() + numColumnsGrid - 1) / numColumnsGrid - position / numColumnsGrid <= 2) {
                    // The row test rounds the item count up to whole rows. For example, 23 items
                    // in 5 columns give 5 rows: position 14 (row 2) leaves 3 rows and does
                    // nothing, while position 15 (row 3) leaves 2 and triggers loading.
                    // loadedCount is taken before the request so onMoreLoaded can find the
                    // inserted range.
                    final CategoryAdapter adapter = CategoryAdapter.this;
                    loadedCount = getItemCount();
                    contentData.loadMore((status, code, request, response) -> {
                        adapter.onMoreLoaded(status, code, request, response);
                    });
                }
            }
        }

        @Override
        public void onItemUnFocus(int position) {
            PlaybackUtils.logDebug("Recycler log: onItemUnFocus parent " + position);
            // Matches views by their Integer tag rather than by slot index. A view recycled to
            // another position is therefore found through the position it currently shows.
            for (int j = 0; j < itemViews.size(); ++j) {
                View itemView = (View) itemViews.get(j);
                if (itemView != null && (Integer) itemView.getTag() == position) {
                    unFocusView(itemView);
                }
            }
            // Cleared only when the item losing focus is the recorded one, so a late unfocus of an
            // older item cannot erase newer focus.
            if (focusedIndex == position) {
                focusedIndex = -1;
            }
        }

        @Override
        public boolean onKeyDown(int keyCode, int position) {

            // Always returns false, so no key press is consumed here and the grid handles it.
            return false;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            this.onViewRecycled((TVRecycleGridViewLb.ItemViewHolder) holder);
        }

        public void refresh() {
            PlaybackUtils.logDebug("checkRefresh" + getRealCount());
            // All slots become null until cells are bound again after notifyDataSetChanged, so
            // focus changes in between find no views.
            itemViews.clear();
            for (int i = 0; i < getRealCount(); ++i) {
                itemViews.add(null);
            }
            notifyDataSetChanged();
        }

        @Override
        public TVRecycleGridViewLb.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is the layout id from getItemViewType. It is inflated against
            // DeviceInfo2.currentActivity with no parent view.
            return new TVRecycleGridViewLb.ItemViewHolder(AppUtils.inflateLayout(DeviceInfo2.currentActivity, viewType, null));
        }

        public void onBindViewHolder(final TVRecycleGridViewLb.ItemViewHolder holder, final int position) {
            PlaybackUtils.logDebug("checklogFocus cateAdapter onBindViewHolder");
            // The tag is read as an Integer, so inflated layouts are expected to carry an Integer
            // tag. It is rewritten to the bound position, which onItemUnFocus relies on.
            if ((Integer) holder.itemView.getTag() != position) {
                holder.itemView.setTag(position);
            }
            // Recycled views may still show another item's focus state, so it is applied or
            // cleared on every bind.
            if (position == focusedIndex) {
                focusView(holder.itemView);
            } else {
                unFocusView(holder.itemView);
            }
            String title_dflt = "";
            JsonWrapper mediandata = getItem(position);
            PlaybackUtils.logDebug("checkDataItem: " + getItem(position).getInt("showType") + "\n" + mediandata);
            PlaybackUtils.logDebug("requestFillData: notify " + getLayoutStyle() + "_" + position + "\n" + getItem(position));
            // Horizontal and vertical layouts keep their subtitle text in different views.
            int remainTextId = !contentData.isVertical ? ViewIds.remainText : ViewIds.remainTextAlt;
            if (!contentData.isVertical) {
                ((BaseTextView) holder.itemView.findViewById(ViewIds.horizontalTitle)).setFont(5);
                final BaseImageView mainImageView = holder.itemView.findViewById(ViewIds.mainImage);
                final BaseImageView placeholderImageView = holder.itemView.findViewById(ViewIds.placeholderImage);
                final BaseImageView overlayImageView = holder.itemView.findViewById(ViewIds.overlayImage);
                // An empty title falls back to "name" when that key exists; otherwise the text
                // stays empty.
                String title = mediandata.getString("title", title_dflt);
                if (title.isEmpty() && mediandata.has("name")) {
                    title = mediandata.getString("name", title_dflt);
                }
                ((BaseTextView)holder.itemView.findViewById(ViewIds.horizontalTitle)).setText(title);
                ((BaseTextView)holder.itemView.findViewById(ViewIds.horizontalTitle)).setFont(5);
                ((BaseTextView)holder.itemView.findViewById(remainTextId)).setFont(4);
                holder.itemView.findViewById(remainTextId).setVisibility(View.VISIBLE);
                // Subtitle priority: non-empty program time text first; otherwise the formatted
                // "remain" value, hidden when it formats to empty; otherwise the view is hidden.
                String programTimeText = PlaybackUtils.buildSubtitleText(mediandata, false);
                if (!programTimeText.isEmpty()) {
                    ((BaseTextView) holder.itemView.findViewById(remainTextId)).setText(programTimeText);
                } else if (mediandata.has("remain")) {
                    holder.itemView.findViewById(remainTextId).setVisibility(View.VISIBLE);
                    String dateDIff = PlaybackUtils.formatRemainingTime(mediandata);
                    if (!dateDIff.isEmpty()) {
                        ((BaseTextView) holder.itemView.findViewById(remainTextId)).setText(dateDIff);
                    } else {
                        holder.itemView.findViewById(remainTextId).setVisibility(View.GONE);
                    }
                } else {
                    holder.itemView.findViewById(remainTextId).setVisibility(View.GONE);
                }
                boolean isSquare = Objects.equals(getLayoutStyle(), "list-square-image");
                int numColumns = isSquare ? numColumnsGridVertical : numColumnsGridHorizontal;
                // Heights are only recalculated below 1920 width, or for square cards. For
                // example, on a 1280-wide screen with 4 columns, and taking scale(35) as 35 and
                // scale(32) as 32, width = (1280 − 70 − 96) / 4 = 278 and height = (int)(278 ×
                // 0.5625) = 156.
                if (DeviceInfo2.screenWidth < 1920 || isSquare) {
                    int itemWidth = (DeviceInfo2.screenWidth - paddingHorizontalGrid * 2 - (numColumns - 1) * DeviceInfo2.scale(32)) / numColumns;
                    int itemHeight = isSquare ? itemWidth : (int) (itemWidth * 0.5625);
                    PlaybackUtils.logDebug("Manager.SCREEN_WIDTH=>" + itemWidth + "_" + placeholderImageView.getWidth() + "_" + placeholderImageView.getHeight());
                    // Only the height changes. The same params object is then given to the
                    // placeholder and overlay, so all three image layers share that height.
                    ViewGroup.LayoutParams params = mainImageView.getLayoutParams();
                    params.height = itemHeight;
                    mainImageView.setLayoutParams(params);
                    placeholderImageView.setLayoutParams(params);
                    overlayImageView.setLayoutParams(params);
                }
                // Image key: banners use "squareImage", favourite-channel and channel-catalog use
                // "thumbnail", and all other content types use "horizontalImage".
                AppUtils.loadImageNullable(mainImageView,
                        mediandata.getString(Objects.equals(contentData.contentType, "banner") ? "squareImage" : (Objects.equals(contentData.contentType, "favourite-channel") || Objects.equals(contentData.contentType, "channel-catalog")) ? "thumbnail" : "horizontalImage"),
                        new Callback() {
                            @Override
                            public void onSuccess() {
                                // The placeholder is hidden only once the real image has loaded,
                                // so a failed or slow load never shows an empty frame.
                                placeholderImageView.setVisibility(View.INVISIBLE);
                                mainImageView.setVisibility(View.VISIBLE);
                            }
                            @Override
                            public void onError() {
                                // On failure the placeholder image is picked to match the dark or
                                // light theme flag.
                                holder.itemView.findViewById(ViewIds.placeholderImage).setVisibility(View.VISIBLE);
                                holder.itemView.findViewById(ViewIds.mainImage).setVisibility(View.INVISIBLE);
                                ((BaseImageView) holder.itemView.findViewById(ViewIds.placeholderImage)).setImageResource(BuildFlags.isDark ? ResourceIds.placeholderDark : ResourceIds.placeholderLight);
                            }
                        });
                PlaybackUtils.logDebug("CHECKVERTICAL: " + mediandata);
                // Each side's label view is shown only when its array exists and is non-empty. The
                // second argument tells the label view which side it is on: 1 for left, 2 for
                // right.
                if (mediandata.has("labels")) {
                    JsonWrapper labelData = mediandata.getJson("labels");
                    JsonWrapper leftLabels = labelData.getJson("left");
                    JsonWrapper rightLabels = labelData.getJson("right");
                    if (leftLabels != null && leftLabels.arrayLength() > 0) {
                        holder.itemView.findViewById(ViewIds.leftLabel).setVisibility(View.VISIBLE);
                        ((LabelSpotlightView) holder.itemView.findViewById(ViewIds.leftLabel)).setLabelData(leftLabels, 1);
                    } else {
                        holder.itemView.findViewById(ViewIds.leftLabel).setVisibility(View.INVISIBLE);
                    }
                    if (rightLabels != null && rightLabels.arrayLength() > 0) {
                        holder.itemView.findViewById(ViewIds.rightLabel).setVisibility(View.VISIBLE);
                        ((LabelSpotlightView) holder.itemView.findViewById(ViewIds.rightLabel)).setLabelData(rightLabels, 2);
                    } else {
                        holder.itemView.findViewById(ViewIds.rightLabel).setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.itemView.findViewById(ViewIds.leftLabel).setVisibility(View.INVISIBLE);
                    holder.itemView.findViewById(ViewIds.rightLabel).setVisibility(View.INVISIBLE);
                }
                if (!isShowTitle) {
                    // Uses GONE, so the cell collapses the title area; the vertical branch uses
                    // INVISIBLE instead.
                    holder.itemView.findViewById(ViewIds.titleContainer).setVisibility(View.GONE);
                }
                ((FocusLayout)holder.itemView).setFocusViewListener(new FocusViewListener() {
                    @Override
                    public void onFocus() {
                        // Because SCALE_FOCUS is 1.0, the animation always ends at normal size.
                        // Focus shows through the title selection and the background swap.
                        AppUtils.animateScale(holder.itemView, 200, SCALE_FOCUS);
                        holder.itemView.findViewById(ViewIds.horizontalTitle).setSelected(true);
                        holder.itemView.findViewById(ViewIds.focusBackground).setBackgroundResource(ResourceIds.focusBgSelected);
                        holder.itemView.findViewById(ViewIds.focusBackgroundRight).setBackgroundResource(ResourceIds.focusBgSelectedRight);
                    }
                    @Override
                    public void onUnFocus() {
                        // Mirrors onFocus and restores the normal title state and backgrounds.
                        AppUtils.animateScale(holder.itemView, 200, SCALE_FOCUS);
                        holder.itemView.findViewById(ViewIds.horizontalTitle).setSelected(false);
                        holder.itemView.findViewById(ViewIds.focusBackground).setBackgroundResource(ResourceIds.focusBgNormal);
                        holder.itemView.findViewById(ViewIds.focusBackgroundRight).setBackgroundResource(ResourceIds.focusBgNormalRight);
                    }
                });
            } else {
                PlaybackUtils.logDebug("SHOW_TYPE_GRID_VERTICAL=>");
                PlaybackUtils.logDebug("CHECKVERTICAL: SHOW_TYPE_GRID_VERTICAL " + mediandata);
                // Same fallback as the horizontal branch: an empty title uses "name" when present.
                String title = mediandata.getString("title", title_dflt);
                if (title.isEmpty() && mediandata.has("name")) {
                    title = mediandata.getString("name", title_dflt);
                }
                ((BaseTextView)holder.itemView.findViewById(ViewIds.verticalTitle)).setText(title);
                ((BaseTextView)holder.itemView.findViewById(remainTextId)).setFont(4);
                holder.itemView.findViewById(remainTextId).setVisibility(View.VISIBLE);
                ((BaseTextView)holder.itemView.findViewById(ViewIds.verticalTitle)).setFont(5);
                final BaseImageView itemIcon = holder.itemView.findViewById(ViewIds.mainImage);
                final BaseImageView placeholderImage = holder.itemView.findViewById(ViewIds.placeholderImage);
                final BaseImageView overlayImage = holder.itemView.findViewById(ViewIds.overlayImage);
                // The thumbnail width is worked out with integer division before the 1.40625 ratio
                // is applied. For example, on a 1280-wide screen with scale(35) as 35 and
                // scale(32) as 32: (1280 − 70 − 128) / 5 = 216, and 216 × 1.40625 = 303.75, giving
                // 303.
                if (DeviceInfo2.screenWidth < 1920) {
                    int thumbH = (int) ((DeviceInfo2.screenWidth - paddingHorizontalGrid * 2 - (numColumnsGridVertical - 1) * DeviceInfo2.scale(32)) / numColumnsGridVertical * 1.40625);
                    ViewGroup.LayoutParams param = itemIcon.getLayoutParams();
                    param.height = thumbH;
                    itemIcon.setLayoutParams(param);
                    placeholderImage.setLayoutParams(param);
                    overlayImage.setLayoutParams(param);
                }
                // Vertical cards always load "verticalImage". Their theme-matched placeholders
                // differ from the horizontal ones.
                AppUtils.loadImageNullable(itemIcon, mediandata.getString("verticalImage"), new Callback() {
                    @Override
                    public void onError() {
                        holder.itemView.findViewById(ViewIds.placeholderImage).setVisibility(View.VISIBLE);
                        holder.itemView.findViewById(ViewIds.mainImage).setVisibility(View.INVISIBLE);
                        ((BaseImageView) holder.itemView.findViewById(ViewIds.placeholderImage)).setImageResource(BuildFlags.isDark ? ResourceIds.placeholderVerticalDark : ResourceIds.placeholderVerticalLight);
                    }
                    @Override
                    public void onSuccess() {
                        holder.itemView.findViewById(ViewIds.placeholderImage).setVisibility(View.INVISIBLE);
                        holder.itemView.findViewById(ViewIds.mainImage).setVisibility(View.VISIBLE);
                    }
                });
                // Unlike the horizontal branch, the subtitle is set even when it is empty, and the
                // view stays visible.
                String subtitle = PlaybackUtils.buildSubtitleText(mediandata, true);
                ((BaseTextView)holder.itemView.findViewById(remainTextId)).setText(subtitle);
                if (!isShowTitle) {
                    // INVISIBLE keeps the title's space, so vertical cells keep the same height
                    // whether or not titles show.
                    holder.itemView.findViewById(ViewIds.verticalTitleContainer).setVisibility(View.INVISIBLE);
                }
                if (mediandata.has("labels")) {
                    JsonWrapper leftLabels = mediandata.getJson("labels").getJson("left");
                    if (leftLabels != null && leftLabels.arrayLength() > 0) {
                        holder.itemView.findViewById(ViewIds.leftLabel).setVisibility(View.VISIBLE);
                        ((LabelSpotlightView) holder.itemView.findViewById(ViewIds.leftLabel)).setLabelData(leftLabels, 1);
                    } else {
                        holder.itemView.findViewById(ViewIds.leftLabel).setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.itemView.findViewById(ViewIds.leftLabel).setVisibility(View.INVISIBLE);
                }
                // Vertical cards never show a right label, even when the item carries right
                // labels.
                holder.itemView.findViewById(ViewIds.rightLabel).setVisibility(View.INVISIBLE);
                ((FocusLayout)holder.itemView).setFocusViewListener(new FocusViewListener() {
                    @Override
                    public void onFocus() {
                        holder.itemView.findViewById(ViewIds.focusBackgroundVertical).setBackgroundResource(ResourceIds.focusBgSelected);
                        holder.itemView.findViewById(ViewIds.focusBackgroundVerticalRight).setBackgroundResource(ResourceIds.focusBgSelectedRight);
                    }
                    @Override
                    public void onUnFocus() {
                        holder.itemView.findViewById(ViewIds.focusBackgroundVertical).setBackgroundResource(ResourceIds.focusBgNormal);
                        holder.itemView.findViewById(ViewIds.focusBackgroundVerticalRight).setBackgroundResource(ResourceIds.focusBgNormalRight);
                    }
                });
            }
            // An item counts as an event when it has a "programStartTime" read as 0 or more, or
            // has a "remain" key. For such items, the text below replaces the subtitle set
            // earlier.
            boolean isItemEvent = (mediandata.has("programStartTime") && mediandata.getLongOr("programStartTime", 0) >= 0) || mediandata.has("remain");
            PlaybackUtils.logDebug("isItemEvent=>" + isItemEvent + "_" + mediandata.getLongOr("programStartTime", 0));
            if (isItemEvent) {
                // The remaining-time text is suppressed only when "showRemainTitle" exists and is
                // not 1.
                boolean showRemainTitle = !(mediandata.has("showRemainTitle") && mediandata.getInt("showRemainTitle", 1) != 1);
                // remainingMs feeds only the debug log; the text shown comes from
                // formatRemainingTime. For example, a start time 60,000 ms ahead gives 60000, and
                // a start time of 0 leaves -1.
                long remainingMs = -1L;
                if (mediandata.has("programStartTime")) {
                    long startTime = mediandata.getLong("programStartTime");
                    if (startTime > 0L) {
                        remainingMs = startTime - System.currentTimeMillis();
                    }
                } else if (mediandata.has("remain")) {
                    remainingMs = mediandata.getInt("remain");
                }
                PlaybackUtils.logDebug("isItemEvent=>2" + remainingMs);
                if (!showRemainTitle) {
                    holder.itemView.findViewById(remainTextId).setVisibility(View.INVISIBLE);
                } else {
                    ((BaseTextView)holder.itemView.findViewById(remainTextId)).setText(PlaybackUtils.formatRemainingTime(mediandata));
                    holder.itemView.findViewById(remainTextId).setVisibility(View.VISIBLE);
                }
            }
            // Positions without a slot are not recorded. This happens when items were added
            // without growing itemViews, so those views cannot be reached by onItemFocus.
            if (position < itemViews.size()) {
                itemViews.set(position, holder.itemView);
            }
        }

        /**
         * Does no per-view cleanup. itemViews keeps its reference until a later bind of that
         * position or a refresh replaces it.
         */
        public void onViewRecycled(TVRecycleGridViewLb.ItemViewHolder itemViewHolder) {
            super.onViewRecycled(itemViewHolder);
        }
    }
}
