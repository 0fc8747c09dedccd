/*
 * Builds a vertically scrolling screen of content rows for one program node. onCreated reads the
 * node id and optional data from the launching intent, turns the node's children into block
 * descriptors, and ContentData fetches their item lists in one batch. ListAdapter picks a row view
 * type from each block's type and showType; drawView later fills a bound grid row with a
 * RecommendRowAdapter, or a ranking row with a ViewRank. Focus callbacks from the outer list and
 * the inner rows write shared activity fields (focusIndex, focusPosition, isFirstItemFocused,
 * isFirstListFocused, isInnerGridTopRow, currentFocusedView), which onKeyDown reads to decide when
 * the quick menu opens and updateHeaderVisibility reads to fade the header. Background and header
 * updates run through delayed runnables that are cancelled and re-posted, so quick focus changes
 * apply only the last request.
 */
package com.altevel.obsfucated.player;

import android.content.Intent;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrilio.fragment.CategoryUtils;
import com.velrilio.newbase.NewView;
import com.talribex.sctv.tv.HeaderView;
import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.BannerView;
import com.talribex.tv.custom.view.HomeHot;
import com.talribex.tv.custom.view.LabelSpotlightView;
import com.talribex.tv.custom.view.StandoutView;
import com.talribex.tv.custom.view.TVRecycleGridViewLb;
import com.talribex.tv.custom.view.TVRecycleHGridViewLb;
import com.talribex.tv.custom.view.ViewRank;
import com.talribex.tv.custom.view.recyclerview_smoothly.HomeVerticalLayoutManager;
import com.talribex.tv.custom.view.recyclerview_smoothly.RecyclerViewTV;
import com.altevel.obsfucated.adapters.BannerAdapter;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.playback.ActivityReporter;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.player2.BuildFlags;
import com.altevel.obsfucated.player2.RowTypes;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

/**
 * Declared abstract, so a concrete subclass is what gets started; the base QuickMenuActivity
 * supplies openQuickMenu and the default key handling that onKeyDown falls back to.
 */
public abstract class VodListActivity extends QuickMenuActivity {
    /**
     * Index of the outer row whose view last reported focus, or -1. Set by the row focus listener
     * and ListAdapter.onItemFocus, and reset by onItemUnFocus only when the row losing focus is
     * this one.
     */
    public int focusPosition = -1;
    public static final String DATA_KEY = "data";
    public static final String ITEMS_KEY = "items";
    public static final String HAS_MORE_KEY = "hasMore";
    /**
     * Unscaled top margin, passed through DeviceInfo2.scale, that onBindViewHolder gives a
     * standout or banner row bound at position 0.
     */
    public static final int MARGIN = 152;
    public static final int OFFSET = 300;
    /**
     * Upper bound on block descriptors per requestNextMenuPage call; with 5, a menu of 12 entries
     * after the first batch sends entries 5 to 9, then 10 and 11.
     */
    private static final int maxItemNodePerCallMore = 5;
    private static final int maxItemNodePerCall = 5;
    /**
     * Created in onCreated only when the node resolves and has children; setupContentGrid and
     * fillData dereference it, so they must not run before that.
     */
    ContentData contentData;
    RecyclerViewTV contentGrid;
    int mTotalScrolled = 0;
    /**
     * Four gradient overlays: hidden with GONE in onCreated and made INVISIBLE by
     * hideAllBackgrounds; null slots are skipped in both loops.
     */
    private final BaseImageView[] listLinearGradientView = new BaseImageView[4];
    private final CategoryFocusListener itemAndCateFocusListener = new CategoryFocusListener() {
    };
    HeaderView header;
    private final Vector<ContentData> listTab = new Vector<>();
    public int spotlightFocusPosition = -1;
    private BaseImageView backgroundImageSPL;
    private BaseImageView backgroundImageSPL2;
    private HomeHot homeHot;
    private BaseView bottomGradientHot;
    private View backgroundDefault;
    private BaseView pullToViewMore;
    ListAdapter _cateAdapter;
    /**
     * The runnable built in scheduleBackgroundUpdate does nothing unless this is positive; rows at
     * or past this index hide the header and backgrounds, earlier rows show them.
     */
    private int indexNeedHideHeader = -1000;
    private BaseView backgroundColorDefault;
    private BaseView backgroundViewColorServer;
    private BaseView wrapBackground;
    private BaseView backgroundViewDefault;
    /**
     * Set by the ListAdapter constructor when block 0 is slide-has-background and block 1 is menu.
     * When true, onUpdatePosition does not scroll, drawView trims the menu row at position 1, and
     * the row at position 2 gets extra top padding.
     */
    private boolean isSameHomeLayout = false;
    private boolean isFirstItemFocused = false;
    private boolean isFirstListFocused = false;
    /**
     * True while focus inside the focused row's grid sits on that grid's first row, or the grid
     * has only one row. Reset to true whenever an outer row gains focus; onKeyDown opens the quick
     * menu on Up only while it holds.
     */
    private boolean isInnerGridTopRow = true;
    /**
     * Three slots, of which onCreated fills indexes 0 and 1; hideAllBackgrounds skips the null
     * third slot.
     */
    private final BaseImageView[] backgroundViews = new BaseImageView[3];
    private final boolean isHomeHot = true;
    private static final long TIME_LIMIT = 300; // Khoảng thời gian giới hạn (mili giây)
    private long mLastClickTime; // Lưu thời điểm nhấn phím cuối cùng
    /**
     * focusView and unFocusView both animate to this same value, so with 1.0 a focus change does
     * not alter item size.
     */
    private static final float SCALE_FOCUS = 1.0f;
    /**
     * Delay for postBackgroundFocus; focus moves closer together than this only apply the last
     * item's background.
     */
    private static final long DEBOUNCE_DELAY_UPDATE_BG_SPL = 300;
    /**
     * Unscaled height of one banner-square row; a grid layout with 3 rows asks DeviceInfo2.scale
     * for 1380.
     */
    private static final int BANNER_SQUARE_ROW_HEIGHT = 460;
    private static final int BANNER_SQUARE_COLUMNS = 4;
    /**
     * A banner-square block whose item has layoutType "grid" spans several rows; any other value,
     * and a missing one, is treated as "slide" with a single row.
     */
    private static final String BANNER_SQUARE_LAYOUT_GRID = "grid";
    private static final String BANNER_SQUARE_LAYOUT_SLIDE = "slide";
    /**
     * Marker set to 1 on padding cells that buildPlaceholderGrid adds; bound as invisible,
     * unfocusable, and ignored on click.
     */
    private static final String BANNER_SQUARE_PLACEHOLDER_KEY = "isPlaceholder";
    /**
     * The two keys name which of backgroundImageSPL and backgroundImageSPL2 updateBackgroundImage
     * chose last, so the next update can switch to the other one.
     */
    private final String backgroundImageSPL1Key = "backgroundImageSPL1";
    private final String backgroundImageSPL2Key = "backgroundImageSPL2";
    private String currentBackgroundImageSPLShow = backgroundImageSPL1Key;
    /**
     * Pending header and background update; scheduleBackgroundUpdate cancels it before posting a
     * new one, so only the latest row focus is applied.
     */
    private Runnable updateBg;
    /**
     * JSON object mapping block id to the row grid's layout height seen on the first drawView;
     * later draws start from this stored value instead of a height that was already reduced.
     */
    private final JsonWrapper contentCategoryHeight = new JsonWrapper("{}");
    /**
     * Cancelled both by postBackgroundFocus before re-posting and by onDestroy, so a pending
     * background change does not run after the activity is gone.
     */
    private Runnable setBgGradientDebounceRunnable;
    /**
     * Built in setupContentGrid; ListAdapter.updateData re-posts it with a 500 ms delay to draw
     * the focused row and its neighbours.
     */
    Runnable fillData = null;
    /**
     * False until the first onResume finishes its check, so the recommended category is refetched
     * only on later resumes, not on the first start.
     */
    private boolean needRefresh = false;
    /**
     * True when the intent's screenType equals HomeActivity.TARGET_FOR_U; together with
     * needRefresh it gates openRecommendedCategory.
     */
    private boolean isScreenFoU = false;
    private boolean hasSpotlight = false;
    private int _curTab = 0;
    private int responseMetaDataNumber = 0;
    private Map<Integer, Boolean> loadMoreMap = new HashMap<>();

    /**
     * Shows the loading screen, then either waits for the batch request (onContentResponse hides
     * it and builds the grid) or, when blocks are already loaded, hides it and builds the grid at
     * once.
     */
    private void chooseTab() {
        PlaybackUtils.logDebug("chooseTab=>0");
        PlaybackUtils.showLoadingScreen();
        // loadIfEmpty returns true when it asked for data, so the grid must wait for the callback;
        // false means dataList is already filled.
        if (!contentData.loadIfEmpty(this::onContentResponse)) {
            PlaybackUtils.hideLoadingIndicator();
            setupContentGrid();
        }
    }
    /**
     * The loading indicator is hidden whatever the result; only a loaded batch builds the grid.
     */
    private void onContentResponse(boolean success, int statusCode, ApiClient apiClient, JsonWrapper body) {
        PlaybackUtils.hideLoadingIndicator();
        // success is the loaded flag from requestAllMenuPages, true only when the response had a
        // data array; on failure the grid is left unbuilt.
        if (success) {
            setupContentGrid();
        }
    }


    /**
     * Runs only on a TARGET_FOR_U screen after its first resume. It fetches the recommended lists,
     * rebuilds them into a category node shaped like the intent data this class reads, starts
     * activity class 20 with it, and finishes this screen so the fresh copy replaces it.
     */
    private void openRecommendedCategory() {
        if (needRefresh && isScreenFoU) {
            DeviceInfo2.currentActivity.showLoading();
            ApiRequests.fetchBanner(DeviceInfo2.currentActivity, new ResponseListener() {
                @Override
                public void onResponse(boolean status, int response_code, ApiClient client, JsonWrapper response) {
                    DeviceInfo2.currentActivity.hideLoading();
                    PlaybackUtils.logDebug("fGetRecommendedCategory: " + response);
                    // Any non-200 code shows the error response; a 200 that isPSuccessResponse
                    // rejects only hides the loading indicator and leaves the screen as it is.
                    if (response_code == 200) {
                        if (PlaybackUtils.isSuccessResponse(response)) {
                            // Builds a category node from the recommended lists and opens it in a new screen
                            final JsonWrapper item = new JsonWrapper("{}");
                            // The wrapper has status 0 and the built category node under data, the
                            // same data extra onCreated parses on the new screen.
                            item.putInt("status", 0);
                            JsonWrapper categoryNode = new JsonWrapper("{}");
                            categoryNode.putString("id", "");
                            categoryNode.putInt("showType", 4);
                            categoryNode.putInt("hasMore", 0);
                            categoryNode.putJson("menu", new JsonWrapper("{data: [{\"tilte\":\"" + getResources().getString(StringIds.recommendedTitle) + "\" }]}"));
                            JsonWrapper listCategory = new JsonWrapper("[]");
                            JsonWrapper dataResp = response.getJson("data");
                            if (dataResp.has("items")) {
                                JsonWrapper items = dataResp.getJson("items");
                                // Each recommended list becomes one category with showType 5 and
                                // hasMore 0, whose data array holds the reshaped items.
                                for (int i = 0; i < items.arrayLength(); i++) {
                                    JsonWrapper it = items.getJsonAt(i);
                                    String title = it.getString("title", "");
                                    int typeItem = it.getInt("type", 0);
                                    JsonWrapper itemTarget = new JsonWrapper("{}");
                                    itemTarget.putString("title", title);
                                    itemTarget.putInt("showType", 5);
                                    itemTarget.putInt("hasMore", 0);
                                    JsonWrapper dataItems = new JsonWrapper("[]");
                                    if (it.has("items")) {
                                        JsonWrapper dataItemList = it.getJson("items");
                                        for (int j = 0; j < dataItemList.arrayLength(); j++) {
                                            JsonWrapper newItem = new JsonWrapper("{}");
                                            String thumbnail = "";
                                            String subtitle = "";
                                            JsonWrapper target = dataItemList.getJsonAt(j);
                                            int totalDuration = 0, recentDuration = 0;
                                            // The list's type picks the subtitle: 1 and 4 use the
                                            // default string, 2 and 5 copy the item's subtitle,
                                            // and 3 shows the episode text, for example
                                            // recentEpisode 3 and totalEpisode 12 give the episode
                                            // word followed by 3/12, falling back to subtitle when
                                            // either count is absent. Any other type leaves the
                                            // subtitle empty.
                                            switch (typeItem) {
                                                case 5:
                                                    subtitle = target.getString("subtitle", "");
                                                    break;
                                                case 4:
                                                    subtitle = AppUtils.getStringRes(StringIds.defaultSubtitle);
                                                    break;
                                                case 3:
                                                    subtitle = target.has("recentEpisode") && target.has("totalEpisode")
                                                            ? (getResources().getString(StringIds.episode) + " " + target.getInt("recentEpisode") + "/" + target.getInt("totalEpisode"))
                                                            : target.getString("subtitle", "");
                                                    if (target.has("recentDuration") && target.has("totalDuration")) {
                                                        recentDuration = target.getInt("recentDuration");
                                                        totalDuration = target.getInt("totalDuration");
                                                    }
                                                    break;
                                                case 1:
                                                    subtitle = AppUtils.getStringRes(StringIds.defaultSubtitle);
                                                    break;
                                                case 2:
                                                    subtitle = target.getString("subtitle", "");
                                                    break;
                                            }
                                            String id = target.getString("id", "");
                                            String titleNew = target.getString("title");
                                            thumbnail = target.getString("image", "");
                                            int vodType = target.getInt("vodType", 0);
                                            String contextString = target.getString("contextString", "");
                                            newItem.putString("id", id);
                                            newItem.putString("title", titleNew);
                                            newItem.putString("horizontalImage", thumbnail);
                                            newItem.putString("contextString", contextString);
                                            newItem.putInt("vodType", vodType);
                                            newItem.putString("subtitle", subtitle);
                                            // Progress is copied only when both durations are
                                            // nonzero; recentDuration 0 with totalDuration 3600 is
                                            // dropped.
                                            if (recentDuration != 0 && totalDuration != 0) {
                                                newItem.putInt("recentDuration", recentDuration);
                                                newItem.putInt("totalDuration", totalDuration);
                                            }
                                            if (target.has("target")) {
                                                newItem.putJson("target", target.getJson("target"));
                                            }
                                            dataItems.addJson(newItem);
                                            PlaybackUtils.logDebug("CheckdataFormat: 4" + newItem);

                                        }
                                    }
                                    itemTarget.putJson("data", dataItems);
                                    PlaybackUtils.logDebug("CheckdataFormat: 2" + itemTarget);
                                    listCategory.addJson(itemTarget);
                                }
                            }
                            // The category node keeps the lists in response order; a response
                            // without items yields an empty data array.
                            categoryNode.putJson("data", listCategory);
                            PlaybackUtils.logDebug("CheckdataFormat: 1" + categoryNode);
                            item.putJson("data", categoryNode);
                            PlaybackUtils.logDebug("CheckdataFormat: " + item);
                            // The built node travels as a string extra, so the new screen parses
                            // its own copy.
                            Intent intent = new Intent(DeviceInfo2.currentActivity, PlaybackUtils.getActivityClass(20));
                            intent.putExtra(DATA_KEY, item.toString());
                            intent.putExtra("name", getResources().getString(StringIds.recommendedTitle));
                            intent.putExtra("background", item.getString("background", ""));
                            intent.putExtra("id", item.getString("id", ""));
                            intent.putExtra("screenType", HomeActivity.TARGET_FOR_U);
                            DeviceInfo2.currentActivity.startActivity(intent);
                            ActivityReporter.report("view", "watch", "node", item.getString("id", ""));
                            // Finishing after starting the new screen keeps only one recommended
                            // screen in the back stack.
                            finish();
                        }
                    } else {
                        PlaybackUtils.showErrorResponse(response);
                    }
                }
            });

        }
    }

    /**
     * Rearranges a row-major list into the column-major order the multi-row grid binds, padding to
     * 4 times numRow cells. With 6 items and numRow 2 the output is 0, 4, 1, 5, 2, placeholder, 3,
     * placeholder; callers compute numRow as ceil(count / 4), so no source item is dropped.
     */
    private static JsonWrapper buildPlaceholderGrid(JsonWrapper source, int numRow) {
        int total = source.arrayLength();
        JsonWrapper grid = new JsonWrapper("[]");
        for (int col = 0; col < BANNER_SQUARE_COLUMNS; col++) {
            for (int row = 0; row < numRow; row++) {
                // Cell (row, col) reads source index row * 4 + col; indexes past the end become
                // placeholders.
                int originalIndex = row * BANNER_SQUARE_COLUMNS + col;
                if (originalIndex < total) {
                    grid.addJson(source.getJsonAt(originalIndex));
                } else {
                    JsonWrapper placeholder = new JsonWrapper("{}");
                    placeholder.putInt(BANNER_SQUARE_PLACEHOLDER_KEY, 1);
                    grid.addJson(placeholder);
                }
            }
        }
        // Output length is BANNER_SQUARE_COLUMNS * numRow regardless of the source size.
        return grid;
    }

    /**
     * Declares no methods; the field at the top of the class holds an empty anonymous instance.
     */
    public interface CategoryFocusListener {
    }

    /**
     * ListAdapter's row focus listener calls this with a null item and fromScroll false; the
     * activity supplies onUpdatePosition as the implementation.
     */
    public interface UpdatePositionListener {
        void onUpdatePosition(JsonWrapper item, int index, boolean fromScroll);
    }

    @Override
    public int layoutId() {
        return LayoutIds.activityVodList;
    }

    /**
     * Binds the background views, hides them, parses the intent, and resolves the node by id.
     * Blocks come either from a block-container node's children or, when the intent data has
     * isContentContainer true, from that intent data itself; with neither, or an unknown id, the
     * grid is never set up.
     */
    @Override
    protected void onCreated() {
        header = findViewById(ViewIds.header);
        backgroundImageSPL = findViewById(ViewIds.backgroundImageSpl);
        backgroundImageSPL2 = findViewById(ViewIds.backgroundImageSpl2);
        bottomGradientHot = findViewById(ViewIds.bottomGradientHot);
        backgroundViews[0] = findViewById(ViewIds.backgroundView0);
        backgroundViews[1] = findViewById(ViewIds.backgroundView1);
        wrapBackground = findViewById(ViewIds.wrapBackground);
        backgroundViewDefault = findViewById(ViewIds.backgroundViewDefault);
        backgroundColorDefault = findViewById(ViewIds.backgroundColorDefault);
        backgroundViewColorServer = findViewById(ViewIds.backgroundViewColorServer);

        bottomGradientHot = findViewById(ViewIds.bottomGradientHot);
        listLinearGradientView[0] = findViewById(ViewIds.linearGradient0);
        listLinearGradientView[1] = findViewById(ViewIds.linearGradient1);
        listLinearGradientView[2] = findViewById(ViewIds.linearGradient2);
        listLinearGradientView[3] = findViewById(ViewIds.linearGradient3);
        // Both images are made VISIBLE but faded to alpha 0 at once, so the first
        // updateBackgroundImage sees both transparent and picks the first image.
        backgroundImageSPL.setVisibility(View.VISIBLE);
        backgroundImageSPL2.setVisibility(View.VISIBLE);
        AppUtils.fadeOut(backgroundImageSPL, 0);
        AppUtils.fadeOut(backgroundImageSPL2, 0);
        bottomGradientHot.setVisibility(View.VISIBLE);
        wrapBackground.setVisibility(View.GONE);
        backgroundViewDefault.setVisibility(View.GONE);
        for (BaseImageView view : listLinearGradientView) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        JsonWrapper getIntentData = null;
        // A null or empty extra leaves getIntentData null and isContentContainer false, so only
        // the block-container path can build rows.
        String intentDataStr = getIntent().getStringExtra(DATA_KEY);
        boolean isContentContainer = false;
        if (intentDataStr != null && !intentDataStr.isEmpty()) {
            getIntentData = new JsonWrapper(intentDataStr);
            if (getIntentData.has("isContentContainer")) {
                isContentContainer = getIntentData.getBoolean("isContentContainer", false);
            }
        }
        PlaybackUtils.logDebug("listMediaGrid=>jsonData=>" + getIntentData);
        String strTitle = getIntent().getStringExtra("name");
        String id = getIntent().getStringExtra("id");
        PlaybackUtils.logDebug("onCreatedTYVVOD=>" + strTitle);
        header.setTitle(strTitle);
        int screenType = getIntent().getIntExtra("screenType", -1);
        // The default screenType of -1 is used when the extra is absent.
        isScreenFoU = screenType == HomeActivity.TARGET_FOR_U;
        JsonWrapper node = PlaybackUtils.findProgramById(id);
        PlaybackUtils.logDebug("TVVodListActivity=>" + node);
        // An unknown id returns before contentGrid or contentData exist, leaving an empty screen.
        if (node == null) return;
        // micro decides the child source: true reads childrenIds and loads children by id;
        // otherwise the single intent block is used.
        boolean micro = Objects.equals(node.getString("type"), "block-container");
        if (micro || isContentContainer) {
            JsonWrapper childrenIds = new JsonWrapper("[]");
            if (micro) {
                childrenIds = node.getJson("childrenIds");
            } else {
                childrenIds.addJson(getIntentData);
            }
            // On the isContentContainer path childrenIds holds the intent data, so it is never
            // empty there.
            if (childrenIds != null && childrenIds.arrayLength() > 0) {

                JsonWrapper itemResponse = new JsonWrapper("[]");
                // getChildren is called with the node id and three flags; an empty result skips
                // building.
                if (micro) {
                    itemResponse = PlaybackUtils.getChildren(id, false, true, true);
                } else {
                    itemResponse.addJson(getIntentData);
                }
                if (itemResponse.arrayLength() > 0) {
                    PlaybackUtils.logDebug("checkMenu: " + node);
                    PlaybackUtils.logDebug("checkMenu: items: " + itemResponse.arrayLength());
                    // loadCategory turns the children into block descriptors, which become
                    // ContentData.menuSource and the adapter's first data.
                    JsonWrapper categoryData = CategoryUtils.loadCategory(itemResponse);
                    contentData = new ContentData(categoryData);
                    // The adapter starts on menuSource, whose entries carry showType at the top
                    // level, so its constructor's isSameHomeLayout check reads those;
                    // setupContentGrid later swaps in dataList.
                    _cateAdapter = new ListAdapter(contentData.menuSource, this::onUpdatePosition);
                    contentGrid = findViewById(ViewIds.contentGrid);
                    // setupContentGrid installs another HomeVerticalLayoutManager on the same grid
                    // once data arrives.
                    contentGrid.setLayoutManager(new HomeVerticalLayoutManager(DeviceInfo2.currentActivity, LinearLayoutManager.VERTICAL, false, true));
                    contentGrid.setDelayClick(100);
                    // A view cache as large as the block count keeps bound row views alive, which
                    // drawView needs because it works on views stored in the adapter's views
                    // vector.
                    contentGrid.setItemViewCacheSize(categoryData.arrayLength());
                    contentGrid.setClipToPadding(false);
                    chooseTab();
                    contentGrid.requestFocusInTree();

                }
            }
        }

    }

    /**
     * Builds the grid after data arrives: installs the adapter, swaps in the loaded blocks,
     * schedules row drawing, watches scrolling for the header, and focuses row 0. It reads
     * contentData and _cateAdapter, so it needs onCreated to have created them.
     */
    private void setupContentGrid() {
        _curTab = 0;
        contentGrid = findViewById(ViewIds.contentGrid);
        contentGrid.setLayoutManager(new HomeVerticalLayoutManager(DeviceInfo2.currentActivity, LinearLayoutManager.VERTICAL, false));
        contentGrid.setDelayClick(100);
        contentGrid.setClipToPadding(false);
        contentGrid.setItemViewCacheSize(contentData.menuSource.arrayLength());
        contentGrid.setClipToPadding(false);
        contentGrid.setOnItemFocus(_cateAdapter);
        contentGrid.setAdapter(_cateAdapter);
        contentGrid.setAdapter(_cateAdapter);
        // After 500 ms the rows have had time to bind and be stored in the views vector; drawView
        // does nothing for a row with no stored view.
        PlaybackUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PlaybackUtils.logDebug("lvContent focus");
                for (int i = 0; i < contentData.dataList.arrayLength(); i++) {
                    _cateAdapter.drawView(i);
                }
            }
        }, 500);

        // Replaces the adapter's data with the loaded blocks and posts fillData for later.
        _cateAdapter.updateData(contentData.dataList);
        // Draws around the focused row: with 5 rows, focus 0 draws 0, 1 and 2; focus 4 draws 4, 3
        // and 2; focus 2 draws 2, 1 and 3.
        fillData = new Runnable() {
            @Override
            public void run() {
                int totals = contentData.dataList.arrayLength();
                int currentPosition = contentGrid.getCurrentFocus();
                PlaybackUtils.logDebug("currentFocusList=>" + currentPosition);
                if (currentPosition == 0) {
                    _cateAdapter.drawView(currentPosition);
                    for (int j = 1; j < totals; j++) {
                        if (j < 3) {
                            _cateAdapter.drawView(currentPosition + j);
                        }
                    }
                } else {
                    // For focus above 0 this always draws the row above; a last row also draws two
                    // above so three rows get drawn.
                    _cateAdapter.drawView(currentPosition);
                    _cateAdapter.drawView(currentPosition - 1);
                    if (currentPosition == totals - 1) {
                        _cateAdapter.drawView(currentPosition - 2);
                    }
                    if (currentPosition < totals - 1) {
                        _cateAdapter.drawView(currentPosition + 1);
                    }
                }

            }
        };
        // keeps the header visibility in sync while the list scrolls
        contentGrid.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only banner-square rows change the header here; updateHeaderVisibility returns
                // early for other types.
                updateHeaderVisibility();

            }
        });
        //focus
        contentGrid.selectIndex(0, false);
        // An empty block list leaves the grid INVISIBLE and unfocused.
        if (_cateAdapter.getItemCount() == 0) {
            contentGrid.setVisibility(View.INVISIBLE);
        } else {
            contentGrid.setVisibility(View.VISIBLE);
            contentGrid.requestFocusInTree();
        }
    }

    /**
     * Leaves only the default background visible; gradients, background views, colour view, both
     * images and the bottom gradient become INVISIBLE.
     */
    private void hideAllBackgrounds() {
        for (View v : listLinearGradientView) {
            if (v != null) {
                v.setVisibility(View.INVISIBLE);
            }
        }
        for (View v : backgroundViews) {
            if (v != null) {
                v.setVisibility(View.INVISIBLE);
            }
        }
        backgroundViewDefault.setVisibility(View.VISIBLE);
        backgroundViewColorServer.setVisibility(View.INVISIBLE);
        backgroundImageSPL.setVisibility(View.INVISIBLE);
        backgroundImageSPL2.setVisibility(View.INVISIBLE);
        bottomGradientHot.setVisibility(View.INVISIBLE);
    }

    /**
     * Only visibility changes here; which image and gradient are shown is set by
     * updateBackgroundImage.
     */
    private void showSplashBackground(JsonWrapper data) {
        PlaybackUtils.logDebug("showBgSPL=>" + data);
        if (backgroundViewDefault != null) backgroundViewDefault.setVisibility(View.INVISIBLE);
        backgroundImageSPL.setVisibility(View.VISIBLE);
        backgroundImageSPL2.setVisibility(View.VISIBLE);
        bottomGradientHot.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only when the focused row is a banner-square row: the header fades in when that row is
     * at index 0 and inner focus is on its top row, and fades out otherwise. A null header or
     * adapter, or focusIndex outside the adapter's range, leaves the header as it is.
     */
    final void updateHeaderVisibility() {
        if (header == null || _cateAdapter == null) return;
        if (focusIndex < 0 || focusIndex >= _cateAdapter.getItemCount())
            return;
        int type = _cateAdapter.getItemViewType(focusIndex);
        // Type 12 is what getItemViewType returns for banner-square blocks.
        if (type == 12) {
            if (focusIndex == 0 && isInnerGridTopRow) {
                AppUtils.fadeIn(header, 300);
            } else {
                AppUtils.fadeOut(header, 300);
            }
        }
    }

    /**
     * Debounces row-focus side effects by 200 ms: each call cancels the pending runnable, so
     * scrolling quickly through rows applies only the last index. The runnable reads the
     * hasSpotlight field when it runs.
     */
    private void scheduleBackgroundUpdate(JsonWrapper item, int index, boolean hasSPL) {
        if (updateBg != null) {
            PlaybackUtils.getHandler().removeCallbacks(updateBg);
        }

        updateBg = new Runnable() {
            public void run() {
                PlaybackUtils.logDebug("updateBgVOD: " + indexNeedHideHeader + "_" + index);
                // When indexNeedHideHeader is not positive the runnable has no effect.
                if (indexNeedHideHeader > 0) {
                    if (index >= indexNeedHideHeader) {
                        if (header.getAlpha() != 0.f) AppUtils.fadeOut(header, 300);
                        hideAllBackgrounds();
                    } else {
                        if (contentGrid != null) {
                            if (hasSpotlight) {
                                contentGrid.scrollToIndex(0, false);
                            }
                        }
                        // With a hasSpotlight row the grid is first scrolled back to index 0 so
                        // that row and its backgrounds are in view.
                        if (hasSpotlight) showSplashBackground(item);
                        else hideAllBackgrounds();
                        if (header.getAlpha() < 1f) AppUtils.fadeIn(header, 300);
                    }
                }
            }
        };
        // Posting on the shared handler keeps the update on the same thread as the focus callbacks
        // that set the fields it reads.
        PlaybackUtils.getHandler().postDelayed(updateBg, 200);
    }

    /**
     * Receives row focus from ListAdapter. Unless isSameHomeLayout, it scrolls the grid so the
     * focused row is placed by scrollToIndex, then schedules the header and background update.
     */
    private void onUpdatePosition(JsonWrapper item, int index, boolean needScroll) {
        PlaybackUtils.logDebug("onUpdatePosition=>" + item + "_" + index + "_" + contentGrid.getScrollY());
        if (!isSameHomeLayout) {
            contentGrid.scrollToIndex(index, true);
        }
        scheduleBackgroundUpdate(item, index, needScroll);
    }

    @Override
    protected void onDestroy() {
        // Only the debounce runnable is cancelled here; it would otherwise call
        // updateBackgroundImage on views after destroy.
        if (setBgGradientDebounceRunnable != null) {
            setBgGradientDebounceHandler.removeCallbacks(setBgGradientDebounceRunnable);
        }
        super.onDestroy();
    }

    /**
     * Initialised with the instance, so it already exists when onCreated and the adapters post to
     * it.
     */
    private final Handler setBgGradientDebounceHandler = new Handler(Looper.getMainLooper());
    /**
     * Outer row index set by ListAdapter.onItemFocus and reset to -1 when that row loses focus;
     * read by updateHeaderVisibility, row binding, and the scroll runnable in
     * RecommendRowAdapter.onItemFocus.
     */
    public int focusIndex = -1;
    /**
     * The NewView row currently marked focused; onKeyDown passes keys to it while it reports
     * focus, and its unfocus callback clears this.
     */
    private NewView currentFocusedView;

    /**
     * Checks run in a fixed order: key rate limit, Left on a first item, Up on the first row's top
     * line, keys for a focused NewView row, then the base class. Reordering them changes which
     * keys open the quick menu.
     */
    @Override
    public boolean onKeyDown(int keyCode) {
        // Kiểm tra thời gian nhấn phím
        if (SystemClock.elapsedRealtime() - mLastClickTime < TIME_LIMIT) {
            return true;
        }
        // Only accepted keys update the stamp: keys at 1000, 1100, 1200 and 1300 ms accept 1000
        // and 1300, since 1300 - 1000 is not below 300.
        mLastClickTime = SystemClock.elapsedRealtime();

        // The middle test equals not (isFirstListFocused and hasSpotlight): Left on a first item
        // opens the quick menu unless focus is in row 0 of a screen that has a hasSpotlight row.
        if (isFirstItemFocused && ((!isFirstListFocused && hasSpotlight) || (!hasSpotlight)) && FocusLayout.isLeftKey(keyCode)) {
            openQuickMenu();
            return true;
        }
        // Up while in row 0 and on its inner top line opens the quick menu instead of moving
        // focus.
        if (isFirstListFocused && FocusLayout.isUpKey(keyCode) && isInnerGridTopRow) {
            openQuickMenu();
            return true;
        }
        //xử lí key trong child view
        if (currentFocusedView != null && currentFocusedView.isFocused()) {
            // On a focused NewView row, Up from its first item also opens the quick menu.
            if (isFirstItemFocused && FocusLayout.isUpKey(keyCode)) {
                //đã focus ở item đầu tiên trong list ấn phím lên
                openQuickMenu();
                return true;
            }
            // The NewView's result is returned as is, so keys it does not consume never reach the
            // base handler.
            return currentFocusedView.handleKey(keyCode);
        }

        // Reached only when no NewView row holds focus.
        return super.onKeyDown(keyCode);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the homeHot automatic movement while the activity is paused; onResume turns it
        // back on.
        if (homeHot != null) {
            homeHot.setAuto(false);
        }
    }

    @Override
    protected void onResume() {
        // On the first resume needRefresh is still false, so this runs only when the screen
        // returns later.
        if (needRefresh && isScreenFoU) {
            openRecommendedCategory();
        }
        // Set before super.onResume so every later resume sees it true.
        needRefresh = true;
        super.onResume();
        if (homeHot != null) {
            homeHot.setAuto(true);
        }
    }


    /**
     * Holds the block descriptors (menuSource), the loaded non-empty blocks in arrival order
     * (dataList, with loadedItems tracking the same blocks), and how many descriptors have been
     * fetched. requesting blocks a second request while one is in flight.
     */
    class ContentData {
        private final boolean autoLoad;
        /**
         * Its emptiness is the test loadIfEmpty uses to decide whether anything has loaded yet.
         */
        private final Vector loadedItems = new Vector();
        /**
         * The same instance is handed to ListAdapter.updateData, so later appends land in the
         * adapter's data.
         */
        final JsonWrapper dataList = new JsonWrapper("[]");
        private JsonWrapper menuSource;
        private JsonWrapper lastRequest = null;
        private boolean requesting = false;
        /**
         * Count of menuSource entries already fetched; requestNextMenuPage starts its next batch
         * here.
         */
        private int loadedCount = 0;


        public ContentData(JsonWrapper menu) {
            // autoLoad is always true for this constructor.
            autoLoad = true;
            this.menuSource = menu;
        }

        private void updateData(JsonWrapper dataRecent) {
            PlaybackUtils.logDebug("updateData: " + dataRecent.arrayLength() + "_" + dataRecent);
            // A non-array response adds nothing.
            if (dataRecent.isArray()) {
                final int marginLeft = DeviceInfo2.scale(152);

                for (int i = 0; i < dataRecent.arrayLength(); i++) {
                    JsonWrapper blockdata = dataRecent.getJsonAt(i);

                    JsonWrapper dataList = blockdata.getJson("data");

                    // hasMore is true only for the integer 1; a missing value counts as 0.
                    boolean hasMore = (1 == blockdata.getInt("hasMore", 0));

                    JsonWrapper it = blockdata.getJson("item");
                    String type = it.getString("type");
                    String showType = it.getString("showType");

                    PlaybackUtils.logDebug("updateDataOverView: " + type + "_" + showType + "_" + blockdata);
                    // As && binds tighter than ||, other showTypes are skipped only with no items,
                    // while standout-bottom is skipped with at most one item and no hasMore: one
                    // item with hasMore 0 is skipped, one item with hasMore 1 is kept.
                    if (!Objects.equals(showType, "standout-bottom") && dataList.arrayLength() <= 0 || (Objects.equals(showType, "standout-bottom") && (dataList.arrayLength() <= 1 && !hasMore))) {
                        continue;
                    }
                    // Kept blocks go to both collections in response order.
                    loadedItems.add(blockdata);
                    this.dataList.addJson(blockdata);

                    int height = 0;
                    switch (showType) {
                        case "list-horizontal-image":
                        case "menu-with-image":
                        case "menu-with-circle-image":
                            height = DeviceInfo2.scale(440)
                            ;
                            break;
                        case "list-vertical-image":
                            height = DeviceInfo2.scale(606);
                            break;
                        case "menu":
                            height = DeviceInfo2.scale(165);
                            break;
                        case "list-horizontal-big-image":
                            height = DeviceInfo2.scale(576);
                            break;
                        case "banner-outstanding":
                            height = DeviceInfo2.scale(660);
                            break;
                        case "list-vod-outstanding":
                            height = DeviceInfo2.scale(660);
                            break;
                        case "banner-three-image":
                            height = DeviceInfo2.scale(563);
                            break;
                        case "banner-two-image":
                            height = DeviceInfo2.scale(407);
                            break;
                        case "banner-one-image":
                            height = DeviceInfo2.scale(560);
                            break;
                        case "standout-bottom":
                            height = DeviceInfo2.scale(362);
                            break;
                        case "ranking":
                            height = DeviceInfo2.scale(700);
                            break;
                        case "banner-square": {
                            JsonWrapper bannerItem = it;
                            String layoutType = bannerItem.getString("layoutType", BANNER_SQUARE_LAYOUT_SLIDE);
                            // A grid block with 9 items gives ceil(9 / 4.0) = 3 rows and
                            // scale(1380); an empty grid block still counts 1 row.
                            int rowCount = BANNER_SQUARE_LAYOUT_GRID.equals(layoutType)
                                    ? Math.max(1, (int) Math.ceil(dataList.arrayLength() / (float) BANNER_SQUARE_COLUMNS))
                                    : 1;
                            height = DeviceInfo2.scale(rowCount * BANNER_SQUARE_ROW_HEIGHT);
                            break;
                        }
                        case "slide-has-background":
                            height = DeviceInfo2.scale(730);
                            break;
                    }
                }
            }
        }

        /**
         * Starts the first batch when nothing has loaded and returns true. It also returns true
         * when requestAllMenuPages returns early because a request is already in flight; this
         * listener is then not called.
         */
        public boolean loadIfEmpty(ResponseListener listener) {
            if (loadedItems.isEmpty()) {
                requestAllMenuPages(listener);
                // Data already present, so the caller builds the grid right away.
                return true;
            }
            return false;
        }

        /**
         * Fetches the next slice of descriptors starting at loadedCount, up to
         * maxItemNodePerCallMore, unless a request is running or all descriptors are fetched; with
         * loadedCount 5 and 12 descriptors the batch is entries 5 to 9.
         */
        public void requestNextMenuPage(ResponseListener listener) {
            if (requesting) return;
            if (loadedCount >= menuSource.arrayLength()) return;
            requesting = true;
            PlaybackUtils.logDebug("requestNextMenuPage " + lastRequest);
            PlaybackUtils.logDebug("requestNextMenuPage222" + menuSource);
            final JsonWrapper batch = new JsonWrapper("[]");
            // Both bounds keep the slice inside menuSource and within the per-call cap.
            for (int i = loadedCount; i < menuSource.arrayLength() && i < loadedCount + maxItemNodePerCallMore; i++) {
                batch.addJson(menuSource.getJsonAt(i));
            }
            PlaybackUtils.loadList(batch, true, false, new ResponseListener() {
                @Override
                public void onResponse(boolean status, int response_code, ApiClient client, JsonWrapper response) {
                    // loadedCount advances by the batch size only when the data array came, so a
                    // failed batch is asked for again. requesting is cleared only after the
                    // listener returns.
                    JsonWrapper responseData = response.getJson("data");
                    boolean loaded = status && responseData != null;
                    if (loaded) {
                        loadedCount = loadedCount + batch.arrayLength();
                        updateData(responseData);
                    }
                    // The listener gets status true with the data array only when it came.
                    if (listener != null) listener.onResponse(loaded, response_code, null, responseData);
                    requesting = false;
                }
            });
        }

        /**
         * Sends the first batch, capped at maxItemNodePerCall from index 0: with 12 descriptors it
         * sends entries 0 to 4 and sets loadedCount to 5, leaving the rest for
         * requestNextMenuPage.
         */
        public void requestAllMenuPages(ResponseListener listener) {
            if (requesting) return;
            requesting = true;
            PlaybackUtils.logDebug("requestNextMenuPage222" + menuSource.arrayLength() + "_" + menuSource);
            final JsonWrapper batch = new JsonWrapper("[]");
            for (int i = 0; i < menuSource.arrayLength() && i < menuSource.arrayLength(); i++) {
                // Entries past the cap are skipped by this test, so the loop only ever takes the
                // first five.
                if (i < maxItemNodePerCall) {
                    batch.addJson(menuSource.getJsonAt(i));
                }
            }
            PlaybackUtils.logDebug("requestNextMenuPage=>listChildrenCall " + batch.arrayLength() + "_" + batch);
            PlaybackUtils.loadMultiList(batch, true, false, true, new ResponseListener() {
                @Override
                public void onResponse(boolean status, int response_code, ApiClient client, JsonWrapper response) {
                    PlaybackUtils.logDebug("getMultiListVod" + response.arrayLength());
                    JsonWrapper responseData = response.getJson("data");
                    boolean loaded = status && responseData != null;
                    if (loaded) {
                        // Set, not added, because this batch always starts at index 0.
                        loadedCount = batch.arrayLength();
                        updateData(responseData);
                    }
                    // A failed request, or one without the data array, is passed on as failed.
                    if (listener != null) listener.onResponse(loaded, response_code, null, responseData);
                    requesting = false;
                }
            });
        }
    }

    /**
     * Adapter for the outer list. views stores the bound row view at each position; drawView,
     * getItemView and the focus handlers look rows up there, so a row that is not bound has no
     * entry and is skipped.
     */
    class ListAdapter extends RecyclerViewTV.TvAdapter {
        /**
         * Filled with one null per entry of the constructor's data; positions at or past that size
         * are never stored.
         */
        private final Vector views = new Vector();
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        private JsonWrapper data;
        public UpdatePositionListener updateListener;

        public ListAdapter(JsonWrapper data, UpdatePositionListener listener) {
            PlaybackUtils.logDebug("ListAdapterNew=>" + data.arrayLength() + "_" + data);
            updateListener = listener;
            this.data = data;
            boolean hasSlide = false;
            // Only entries 0 and 1 matter for the layout check; every entry adds a null slot to
            // views.
            for (int i = 0; i < data.arrayLength(); i++) {
                JsonWrapper node = data.getJsonAt(i);
                PlaybackUtils.logDebug("ListAdapterNew=>" + node);
                String showType = node.getString("showType");
                String type = node.getString("type");
                // isSameHomeLayout needs slide-has-background at 0 followed by menu at 1; a menu
                // at 1 alone does not set it.
                if (i == 0 && Objects.equals(showType, "slide-has-background")) {
                    hasSlide = true;
                } else if (i == 1 && Objects.equals(showType, "menu") && hasSlide) {
                    isSameHomeLayout = true;
                }
                // Slots start null and are filled in onBindViewHolder.
                views.add(null);
            }
        }

        /**
         * Moves focus into the row view and sets the focus frame border when the row has a focus
         * frame; isVertiacl, passed true for view type 9, selects the circular border.
         */
        private void setFocusBackground(View v, boolean isVertiacl) {
            if (v != null) {
                ((BaseView) v).requestFocusInTree();
                if (v.findViewById(ViewIds.focusFrameContainer) != null) {
                    v.findViewById(ViewIds.focusFrameContainer).findViewById(ViewIds.focusFrame).setBackgroundResource(isVertiacl ? ResourceIds.focusBorderCircle : ResourceIds.focusBorder);
                }
            }
        }

        /**
         * Clears focus inside the row and restores the unfocused frame border when the frame
         * exists.
         */
        private void unFocusView(View v) {
            if (v != null) {
                ((BaseView) v).unfocusAll();
                if (v.findViewById(ViewIds.focusFrameContainer) != null) {
                    v.findViewById(ViewIds.focusFrameContainer).findViewById(ViewIds.focusFrame).setBackgroundResource(ResourceIds.unfocusBorder);
                }
            }
        }

        /**
         * Returns the stored view at index only when it is a BaseView, and null for an empty slot
         * or an index outside the vector.
         */
        @Override
        public BaseView getItemView(int index) {
            for (int i = 0; i < getItems().size(); i++) {
                if (getItems().get(i) != null) {
                    if (i == index && getItems().get(i) instanceof BaseView) {
                        return (BaseView) getItems().get(i);
                    }
                }
            }
            return null;
        }

        /**
         * Fills one bound row once its data is in. Only types that RowTypes.needsDraw accepts are
         * handled; it returns without drawing when the row view is not stored, when the target
         * view (rankView for type 4, rowGrid otherwise) is absent, or when that target is already
         * VISIBLE. The delayed runnable makes the target visible, so a row is drawn once per bind.
         */
        public void drawView(int positionStart) {
            PlaybackUtils.logDebug("drawView=>1: " + positionStart + "_" + getItemViewType(positionStart));
            PlaybackUtils.logDebug("drawView=>2: " + getItems().size());
            int type = getItemViewType(positionStart);
            // Types this rejects, such as the standout, banner and home-hot rows, are filled in
            // onBindViewHolder instead.
            boolean isSPL = RowTypes.needsDraw(type);
            PlaybackUtils.logDebug("drawView=>" + isSPL);
            if (isSPL) {
                for (int i = 0; i < getItems().size(); i++) {
                    if (getItems().get(i) != null) {
                        PlaybackUtils.logDebug("drawView=>3: " + i + "_" + ((View) getItems().get(i)).getTag() + "_" + positionStart);
                        if (i == positionStart && getItems().get(i) instanceof BaseView) {
                            BaseView itemView = getItemView(positionStart);
                            int targetViewId = ViewIds.rankView;
                            if (type != 4) {
                                targetViewId = ViewIds.rowGrid;
                            }
                            // The empty branch is the proceed case; every other case returns.
                            if (itemView != null && itemView.findViewById(targetViewId) != null && itemView.findViewById(targetViewId).getVisibility() != View.VISIBLE) {
                            } else {
                                return;
                            }
                            JsonWrapper block = data.getJsonAt(positionStart);
                            String blockId = block.getString("id");
                            String getTypeRdItem = block.getString("type");
                            String showType = block.getString("showType");
                            JsonWrapper dataItem = block.getJson("item");
                            // Titles are shown unless the row is type 8 or type 4, or the block
                            // item has isHideTitle 1.
                            boolean showTitle = type != 8 && type != 4
                                    && (!dataItem.has("isHideTitle") || dataItem.getInt("isHideTitle") != 1);
                            if (type != 4) {
                                TVRecycleHGridViewLb vod = (TVRecycleHGridViewLb) itemView.findViewById(ViewIds.rowGrid);
                                RelativeLayout.LayoutParams vodLayoutParams = (BaseView.BaseLayoutParams) vod.getLayoutParams();
                                // Stored only on the first draw of a block id, so later draws
                                // reuse the first-seen height.
                                if (!contentCategoryHeight.has(blockId)) {
                                    contentCategoryHeight.putInt(blockId, vodLayoutParams.height);
                                }
                                PlaybackUtils.logDebug("heightNeedSub=>1" + showTitle + "_" + dataItem);
                                JsonWrapper blockItems = block.getJson("data");
                                // Empty rows collapse to 0; titled rows other than menu keep the
                                // stored height; a menu row is cut by scale(60) only when
                                // isSameHomeLayout holds and it is at position 1; other untitled
                                // rows lose scale(60) unless the showType is ranking. With scale
                                // as identity, 440 becomes 380.
                                if (blockItems.arrayLength() < 1) {
                                    vodLayoutParams.height = 0;
                                } else if (showTitle && type != 7) {
                                    vodLayoutParams.height = contentCategoryHeight.getInt(blockId);
                                } else {
                                    // In any other case a menu row keeps the height already in its
                                    // layout params.
                                    if (type == 7) {
                                        if (isSameHomeLayout && positionStart == 1) {
                                            int heightNeedSub = DeviceInfo2.scale(60);
                                            vodLayoutParams.height = contentCategoryHeight.getInt(blockId) - heightNeedSub;
                                        }
                                    } else {
                                        int heightNeedSub = DeviceInfo2.scale(60);
                                        if (Objects.equals(showType, "ranking")) {
                                            heightNeedSub = 0;
                                        }
                                        vodLayoutParams.height = contentCategoryHeight.getInt(blockId) - heightNeedSub;
                                        PlaybackUtils.logDebug("heightNeedSub=>2" + heightNeedSub);
                                    }
                                }
                                int bannerSquareRows = 1;
                                // Banner-square rows then replace the height with rows times 460
                                // scaled, so the branch above has no effect on them.
                                if (type == 12) {
                                    String layoutType = dataItem.getString("layoutType", BANNER_SQUARE_LAYOUT_SLIDE);
                                    bannerSquareRows = BANNER_SQUARE_LAYOUT_GRID.equals(layoutType)
                                            ? Math.max(1, (int) Math.ceil(blockItems.arrayLength() / (float) BANNER_SQUARE_COLUMNS))
                                            : 1;
                                    vodLayoutParams.height = DeviceInfo2.scale(bannerSquareRows * BANNER_SQUARE_ROW_HEIGHT);
                                }
                                vod.setLayoutParams(vodLayoutParams);
                                // Horizontal padding with clipping off lets edge items draw into
                                // the padding.
                                vod.setPadding(DeviceInfo2.scale(35), 0, DeviceInfo2.scale(35), 0);
                                vod.setClipToPadding(false);
                                vod.setTimeDelay(70);
                                vod.setExtraLayoutSpace(DeviceInfo2.scale(50));
                                vod.setLoop(false);
                                // Menu rows (type 7) scroll without smoothing; all other rows use
                                // it.
                                vod.setUseSmooth(type != 7);
                                if (type == 12) {
                                    vod.setNumRow(bannerSquareRows);
                                }
                                PlaybackUtils.logDebug("dataList=>" + dataItem);
                                // Multi-row banner-square rows get the column-major padded list,
                                // and the checker reports placeholder cells and out-of-range
                                // positions as unfocusable so focus skips them.
                                if (type == 12 && bannerSquareRows > 1) {
                                    blockItems = buildPlaceholderGrid(blockItems, bannerSquareRows);
                                    final JsonWrapper gridSource = blockItems;
                                    vod.setFocusableChecker(new TVRecycleHGridViewLb.FocusableChecker() {
                                        @Override
                                        public boolean canFocus(int position) {
                                            if (position < 0 || position >= gridSource.arrayLength()) return false;
                                            JsonWrapper entry = gridSource.getJsonAt(position);
                                            return entry.getInt(BANNER_SQUARE_PLACEHOLDER_KEY, 0) != 1;
                                        }
                                    });
                                } else {
                                    vod.setFocusableChecker(null);
                                }
                                // One adapter serves as the grid's data source, click handler and
                                // focus handler, so its focus bookkeeping matches what is clicked.
                                RecommendRowAdapter gridItemAdapter = new RecommendRowAdapter(blockItems, dataItem);
                                vod.setAdapter(gridItemAdapter);
                                vod.setOnItemClick(gridItemAdapter);
                                vod.setOnItemFocus(gridItemAdapter);
                                // After 300 ms the grid replaces the placeholder; if the row
                                // already held focus, focus is dropped and requested again so it
                                // lands on the new inner items.
                                PlaybackUtils.getHandler().postDelayed(new Runnable() {
                                    public void run() {
                                        View view = itemView.findViewById(ViewIds.rowGrid);
                                        view.setVisibility(View.VISIBLE);
                                        itemView.findViewById(ViewIds.rowPlaceholder).setVisibility(View.GONE);
                                        if (itemView.isFocusedInTree()) {
                                            itemView.unfocusAll();
                                            itemView.requestFocusInTree();
                                        }
                                    }
                                }, 300);
                            } else {
                                // Ranking rows use the title text and a ViewRank instead of a
                                // grid.
                                BaseTextView title = itemView.findViewById(ViewIds.titleText);
                                title.setFont(12);
                                title.setText(block.getString("title"));
                                ViewRank rankView = (ViewRank) itemView.findViewById(ViewIds.rankView);
                                // The rank view reports inner focus so isFirstItemFocused tracks
                                // whether its first item is focused, which onKeyDown uses for Left
                                // and Up.
                                rankView.setItemRankFocusListener(new ViewRank.ItemRankListener() {
                                    @Override
                                    public void onFocusGained(int position) {
                                        isFirstItemFocused = position == 0 ? true : false;
                                    }

                                    @Override
                                    public void onFocusLost(int position) {

                                    }
                                });
                                // Size and spacing values go through DeviceInfo2.scale like the
                                // rest of the row.
                                rankView.setInfinityEnable(true);
                                rankView.setCenter(false);
                                rankView.setPadding(DeviceInfo2.scale(80));
                                rankView.setItemSize(DeviceInfo2.scale(485), DeviceInfo2.scale(527));
                                rankView.setItemSpacing(DeviceInfo2.scale(416), DeviceInfo2.scale(527));
                                Vector<ViewRank.RankItem> ranks = new Vector<>();
                                JsonWrapper dataRanks = block.getJson("data");
                                PlaybackUtils.logDebug("showRankHome=>" + dataRanks);
                                // A null or empty data array gives the rank view an empty list.
                                if (dataRanks != null && dataRanks.arrayLength() > 0) {
                                    for (int j = 0; j < dataRanks.arrayLength(); j++) {
                                        JsonWrapper rankItem = dataRanks.getJsonAt(j);
                                        ViewRank.RankItem itemTemp = new ViewRank.RankItem(
                                                rankItem.getString("verticalImage"), rankItem);
                                        ranks.add(itemTemp);
                                    }
                                }
                                rankView.setData(ranks);
                                rankView.setFocusViewListener(new FocusViewListener() {
                                    @Override
                                    public void onFocus() {
                                        PlaybackUtils.logDebug("HomeRankFocus " + rankView.getCurrentFocus());
                                    }

                                    @Override
                                    public void onUnFocus() {
                                        PlaybackUtils.logDebug("HomeRankFocus un ");

                                    }
                                });
                                rankView.setItemClick(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        PlaybackUtils.openMedia(ranks.get(position).getTitle());
                                    }
                                });
                                PlaybackUtils.logDebug("HomeRankFocus call unfocus " + itemView.isFocusedInTree());
                                // A row drawn while not focused has its rank items cleared of
                                // focus state.
                                if (!itemView.isFocusedInTree()) {
                                    rankView.unfocusAll();
                                }

                                // Same delayed reveal as grid rows: show the rank view, hide the
                                // placeholder, and re-request focus when the row is focused.
                                PlaybackUtils.getHandler().postDelayed(new Runnable() {
                                    public void run() {
                                        View view = itemView.findViewById(ViewIds.rankView);
                                        view.setVisibility(View.VISIBLE);
                                        itemView.findViewById(ViewIds.rowPlaceholder).setVisibility(View.GONE);
                                        PlaybackUtils.logDebug("HomeRankFocus delay " + itemView.isFocusedInTree());
                                        if (itemView.isFocusedInTree()) {
                                            itemView.unfocusAll();
                                            itemView.requestFocusInTree();
                                        }
                                    }
                                }, 300);
                            }
                            return;
                        }
                    }
                }
            }
        }

        public Vector getItems() {
            return views;
        }

        @Override
        public int getItemCount() {
            return data != null ? data.arrayLength() : 0;
        }

        // Row view types: 6 spotlight, 1111/5555/6666 standout, 2222/3333/4444 banners, the rest are grid or rank rows
        @Override
        public int getItemViewType(int position) {
            // -1 is returned when the position is past the data or the block has no items.
            int type = -1;
            // Blocks with an empty data array get -1 even when their showType is known.
            if (data.arrayLength() > position) {
                if (data.getJsonAt(position) != null && data.getJsonAt(position).getJson("data").arrayLength() > 0) {

                    PlaybackUtils.logDebug("getItemViewType=>listvod" + data.getJsonAt(position).getJson("data") + "_" + position);
                    JsonWrapper itemBlock = data.getJsonAt(position);
                    itemBlock = itemBlock.getJson("item");
                    PlaybackUtils.logDebug("itemBlock: " + itemBlock);
                    String type_bl = itemBlock.getString("type");
                    String showType = itemBlock.getString("showType");
                    PlaybackUtils.logDebug("getItemViewType=>" + showType + "_" + position);
                    // block-container blocks map only the three menu styles; any other showType,
                    // in either branch, falls through to 1.
                    if (Objects.equals(type_bl, "block-container")) {
                        switch (showType) {
                            case "menu-with-image":
                                return 8;
                            case "menu-with-circle-image":
                                return 9;
                            case "menu":
                                return 7;
                        }
                    } else {
                        switch (showType) {
                            case "banner-outstanding":
                                return 5555;
                            case "list-horizontal-big-image":
                                return 2;
                            case "banner-three-image":
                                return 3333;
                            case "banner-two-image":
                                return 2222;
                            case "banner-square":
                                return 12;
                            case "list-vod-outstanding":
                                return 1111;
                            case "slide-has-background":
                                return 6;
                            case "ranking":
                                return 4;
                            case "list-vertical-image":
                                return 3;
                            case "standout-bottom":
                                return 6666;
                            case "banner-one-image":
                                return 4444;
                        }
                    }
                    // Type 1 is the default grid row, inflated with the default block layout.
                    return 1;
                }
            }
            return type;
        }

        /**
         * Replaces the data array and reports one inserted item at the previous length, then
         * restarts the fillData delay so the row drawing runs 500 ms after the latest call.
         */
        public void updateData(JsonWrapper data) {
            PlaybackUtils.logDebug("notifyDataList=>" + data.arrayLength());
            // Read before the swap, since afterwards this.data is the new array.
            int positionStart = this.data.arrayLength();
            this.data = data;
            notifyItemInserted(positionStart);
            // Removing first means repeated calls schedule fillData once.
            PlaybackUtils.getHandler().removeCallbacks(fillData);
            PlaybackUtils.getHandler().postDelayed(fillData, 500);
        }


        /**
         * Debounces homeHot focus: each call cancels the pending runnable and posts a new one
         * after DEBOUNCE_DELAY_UPDATE_BG_SPL, so only the item focused last in a 300 ms burst is
         * applied again.
         */
        public void postBackgroundFocus(JsonWrapper data, int position) {
            if (setBgGradientDebounceRunnable != null) {
                setBgGradientDebounceHandler.removeCallbacks(setBgGradientDebounceRunnable);
            }
            // The runnable captures this call's data, so a cancelled one never applies an older
            // item.
            setBgGradientDebounceRunnable = new Runnable() {
                @Override
                public void run() {
                    PlaybackUtils.logDebug("setOnItemFocusListener=>" + System.currentTimeMillis() + "_" + data);
                    updateBackgroundImage(data);
                }
            };
            setBgGradientDebounceHandler.postDelayed(setBgGradientDebounceRunnable, DEBOUNCE_DELAY_UPDATE_BG_SPL);
        }

        /**
         * Alternates between the two background images so the new picture goes to the one not
         * currently shown. When both are transparent it chooses the first image; otherwise it
         * flips, first to second, then back to first.
         */
        public void updateBackgroundImage(JsonWrapper data) {

            String newShow;
            // Both alpha values at 0 means nothing is on screen yet, as after onCreated's
            // zero-length fades.
            if (backgroundImageSPL.getAlpha() != 0 || backgroundImageSPL2.getAlpha() != 0) {
                newShow = backgroundImageSPL2Key;
                if (Objects.equals(currentBackgroundImageSPLShow, backgroundImageSPL2Key)) {
                    newShow = backgroundImageSPL1Key;
                }
            } else {
                newShow = backgroundImageSPL1Key;
            }
            currentBackgroundImageSPLShow = newShow;
            // The last argument tells setBackgroundGradient whether the first image is the one to
            // show.
            PlaybackUtils.setBackgroundGradient(data, backgroundImageSPL, backgroundImageSPL2,
                    bottomGradientHot, Objects.equals(currentBackgroundImageSPLShow, backgroundImageSPL1Key));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PlaybackUtils.logDebug("onBindViewHolderListVOD=>" + position);
            JsonWrapper bl = data.getJsonAt(position);
            PlaybackUtils.logDebug("onBindViewHolder: item=>" + bl.getJson("item"));
            // Precondition: the row view carries an Integer tag, since the cast unboxes it; the
            // tag is then set to the bound position.
            int tag = (int) holder.itemView.getTag();
            if (tag != position) {
                holder.itemView.setTag(position);
            }
            PlaybackUtils.logDebug("RecommendRowAdapter: " + position + " -- " + focusPosition);
            // Type 6 rows host homeHot: binding one sets hasSpotlight, which changes key handling,
            // padding and background updates elsewhere.
            if (getItemViewType(position) == 6) {
                hasSpotlight = true;
                // Only the first bind, when homeHot is still null, makes the first background
                // image visible.
                if (homeHot == null) {
                    backgroundImageSPL.setVisibility(View.VISIBLE);
                }
                homeHot = holder.itemView.findViewById(ViewIds.homeHot);
                // Inner focus updates the background right away and again after the debounce, so
                // the last item in a fast burst wins.
                homeHot.setOnItemFocusListener(new HomeHot.ItemFocusListener() {
                    @Override
                    public void onItemMoved() {
                    }

                    @Override
                    public void onItemFocused(JsonWrapper data, int itemPosition) {
                        PlaybackUtils.logDebug("setOnItemFocusListener=>" + data);
                        updateBackgroundImage(data);
                        // focus updates from homeHot pass its item data, unlike row focus, which
                        // passes null.
                        postBackgroundFocus(data, itemPosition);
                    }
                });
                homeHot.setData(bl.getJson("data"));
            } else if ((holder.getItemViewType() == 1111) || (holder.getItemViewType() == 6666) || (holder.getItemViewType() == 5555) || (holder.getItemViewType() == 4444) || (holder.getItemViewType() == 2222) || (holder.getItemViewType() == 3333)) {
                // A standout or banner row at the top gets a fresh layout params with a scaled
                // MARGIN top margin.
                if (position == 0) {
                    BaseView.BaseLayoutParams lp = new BaseView.BaseLayoutParams(BaseView.BaseLayoutParams.MATCH_PARENT, BaseView.BaseLayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, DeviceInfo2.scale(MARGIN), 0, 0);
                    holder.itemView.setLayoutParams(lp);
                }

                NewView itemView = null;
                if (holder.getItemViewType() == 6666) {
                    itemView = ((StandoutViewHolder) holder).getStandout();
                    ((StandoutViewHolder) holder).getStandout().loadStandoutData(data.getJsonAt(position));
                } else if (holder.getItemViewType() == 4444) {
                    itemView = ((BannerViewHolder) holder).getBanner();
                    ((BannerViewHolder) holder).getBanner().requestBanners(data.getJsonAt(position));
                } else if (holder.getItemViewType() == 5555) {
                    itemView = ((StandoutViewHolder) holder).getStandout();
                    ((StandoutViewHolder) holder).getStandout().loadStandoutData(data.getJsonAt(position));
                } else if (holder.getItemViewType() == 1111) {
                    itemView = ((StandoutViewHolder) holder).getStandout();
                    ((StandoutViewHolder) holder).getStandout().loadStandoutData(data.getJsonAt(position));
                } else if (holder.getItemViewType() == 3333) {
                    itemView = ((BannerViewHolder) holder).getBanner();
                    ((BannerViewHolder) holder).getBanner().requestBanners(data.getJsonAt(position));
                } else if (holder.getItemViewType() == 2222) {
                    itemView = ((BannerViewHolder) holder).getBanner();
                    ((BannerViewHolder) holder).getBanner().requestBanners(data.getJsonAt(position));
                }
                // Rebinding the focused row marks its NewView focused again and makes it the key
                // target.
                if (position == focusIndex) {
                    itemView.setFocused(true);
                    itemView.onShown();
                    currentFocusedView = itemView;
                }
            } else {
                // The first default row gets scaled top padding of 158 only when there is no
                // hasSpotlight row and the block is not a block-container.
                if (position == 0 && !hasSpotlight && !Objects.equals(bl.getString("type", ""), "block-container")) {
                    holder.itemView.setPadding(0, DeviceInfo2.scale(158), 0, 0);
                }
                // In the same-home layout the row after the menu gets 48 scaled of top padding.
                if (isSameHomeLayout && position == 2 && !Objects.equals(bl.getString("type", ""), "block-container")) {
                    holder.itemView.setPadding(0, DeviceInfo2.scale(48), 0, 0);
                }
                BlockViewHolder blockHolder = (BlockViewHolder) holder;
                blockHolder.title.setText(bl.getString("title"));
                blockHolder.title.setFont(12);
                // Binding shows the placeholder and hides the grid or rank view, so drawView's
                // not-VISIBLE test passes again and a rebound row is drawn afresh.
                blockHolder.moreView.setVisibility(View.VISIBLE);
                if (blockHolder.gridView != null) {
                    blockHolder.gridView.setVisibility(View.INVISIBLE);
                }
                if (blockHolder.rankView != null) {
                    blockHolder.rankView.setVisibility(View.INVISIBLE);
                }
            }
            PlaybackUtils.logDebug("CHECKVERTICAL: " + bl);
            PlaybackUtils.logDebug("checkFocusPosition: " + position + " -- " + focusPosition);
            // Type 9 rows get the circular border when focused.
            if (position == focusIndex) {
                setFocusBackground(holder.itemView, getItemViewType(position) == 9);
            } else {
                unFocusView(holder.itemView);
            }
            // Positions past the constructor's size are not stored, so drawView and the focus
            // handlers skip them.
            if (getItems().size() > position) {
                getItems().set(position, holder.itemView);
            }
            ((BaseView) holder.itemView).setFocusViewListener(new FocusViewListener() {
                // Set on every bind, so the listener always refers to this holder and position.
                @Override
                public void onFocus() {
                    // The assignment runs before the call, so focusPosition is already this
                    // position when onUpdatePosition runs.
                    updateListener.onUpdatePosition(null, focusPosition = position, false);
                    // A NewView row not yet focused becomes the key target, and isFirstItemFocused
                    // reflects whether it is row 0.
                    if (holder.itemView instanceof NewView && !((NewView) holder.itemView).isFocused()) {
                        isFirstItemFocused = position == 0 ? true : false;
                        isFirstListFocused = false;
                        ((NewView) holder.itemView).setFocused(true);
                        ((NewView) holder.itemView).onShown();
                        currentFocusedView = (NewView) holder.itemView;
                    } else if (position == 0 && hasSpotlight) {
                        // Row 0 on a screen with a hasSpotlight row switches onKeyDown to its
                        // first-row rules and shows the first background image.
                        isFirstListFocused = true;
                        isFirstItemFocused = false;
                        backgroundImageSPL.setVisibility(View.VISIBLE);
                        backgroundViewDefault.setVisibility(View.INVISIBLE);

                    }
                }

                @Override
                public void onUnFocus() {
                    // Only a NewView row that is marked focused is cleared, and currentFocusedView
                    // is dropped only if it points at this row.
                    if (holder.itemView instanceof NewView && ((NewView) holder.itemView).isFocused()) {
                        ((NewView) holder.itemView).setFocused(false);
                        ((NewView) holder.itemView).onHidden();
                        if (currentFocusedView == holder.itemView) {
                            currentFocusedView = null;
                        }
                    }
                }
            });
            PlaybackUtils.logDebug("onBindViewHolder=>listVOD" + holder.itemView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType 6 inflates the home-hot layout into a plain holder; onBindViewHolder looks
            // up homeHot inside it.
            if (viewType == 6) {
                View hotView = AppUtils.inflateLayout(DeviceInfo2.currentActivity, LayoutIds.itemHomeHot, null);
                return new EmptyViewHolder(hotView);
            } else if ((viewType == 1111) || (viewType == 6666) || (viewType == 5555)) {
                StandoutView standout = null;
                // 1111 and 5555 build a top-positioned StandoutView, 6666 a bottom-positioned one.
                if ((viewType == 1111) || (viewType == 5555)) {
                    standout = new StandoutView(VodListActivity.this, StandoutView.StandoutPosition.TOP);
                } else if (viewType == 6666) {
                    standout = new StandoutView(VodListActivity.this, StandoutView.StandoutPosition.BOTTOM);
                }
                return new StandoutViewHolder(standout);
            } else if ((viewType == 4444) || (viewType == 2222) || (viewType == 3333)) {
                BannerView banner = null;
                if (viewType == 4444) {
                    banner = new BannerView(VodListActivity.this, BannerAdapter.SpanMode.ONE);
                } else if (viewType == 3333) {
                    banner = new BannerView(VodListActivity.this, BannerAdapter.SpanMode.THREE);
                } else if (viewType == 2222) {
                    banner = new BannerView(VodListActivity.this, BannerAdapter.SpanMode.TWO);
                }
                return new BannerViewHolder(banner);
            } else {
                // Grid and rank types pick a layout; 1, 8 and any unlisted type use the default
                // block layout.
                int layoutId = LayoutIds.itemBlockDefault;
                if (viewType == 2) {
                    layoutId = LayoutIds.itemBlockBigImage;
                } else if (viewType == 3) {
                    layoutId = LayoutIds.itemBlockVerticalImage;
                } else if (viewType == 4) {
                    layoutId = LayoutIds.itemBlockRanking;
                } else if (viewType == 9) {
                    layoutId = LayoutIds.itemBlockCircleImage;
                } else if (viewType == 7) {
                    layoutId = LayoutIds.itemBlockMenu;
                } else if (viewType == 12) {
                    layoutId = LayoutIds.itemBlockBannerSquare;
                }
                View blockView = AppUtils.inflateLayout(DeviceInfo2.currentActivity, layoutId, null);
                return new BlockViewHolder(blockView, viewType);
            }
        }

        public class EmptyViewHolder extends RecyclerViewTV.TvViewHolder {

            public EmptyViewHolder(View view) {
                super(view);
            }
        }

        /**
         * Records the focused outer row, marks row 0 as the first list, resets the inner top-row
         * flag, and styles the row. For banner-square rows it also restores the inner grid's focus
         * and scrolls so the focused grid line is visible.
         */
        @Override
        public void onItemFocus(int position) {
            PlaybackUtils.logDebug("ListSmoothFocus=>" + position);
            focusIndex = position;
            // Every row focus resets isInnerGridTopRow to true until an inner grid reports
            // otherwise.
            isFirstListFocused = position == 0;
            isInnerGridTopRow = true;
            for (int i = 0; i < getItems().size(); i++) {
                if (getItems().get(i) != null) {
                    if (i == position) {
                        focusPosition = position;
                        View itemView = ((View) getItems().get(i));
                        setFocusBackground(itemView, getItemViewType(position) == 9);
                        // Only banner-square rows need the inner position restored, as their grid
                        // may span several lines.
                        if (getItemViewType(position) == 12) {
                            TVRecycleHGridViewLb vod = (TVRecycleHGridViewLb) itemView.findViewById(ViewIds.rowGrid);
                            if (vod != null) {
                                // A negative current focus is treated as 0.
                                int targetCurrent = Math.max(0, vod.getCurrentFocus());
                                int numRow = 1;
                                if (BANNER_SQUARE_LAYOUT_GRID.equals(data.getJsonAt(position).getJson("item").getString("layoutType", BANNER_SQUARE_LAYOUT_SLIDE))) {
                                    numRow = Math.max(1, (int) Math.ceil(data.getJsonAt(position).getJson("data").arrayLength() / (float) BANNER_SQUARE_COLUMNS));
                                }
                                // Clearing the stored focus before setCurrentPosition lets the
                                // grid re-apply the same position.
                                if (targetCurrent > 0) {
                                    vod.set_currentFocus(-1);
                                    vod.setCurrentPosition(targetCurrent, false);
                                }
                                if (numRow > 1) {
                                    final int targetColumn = targetCurrent % numRow;
                                    final int rowIndex = targetColumn;
                                    final int rowHeight = DeviceInfo2.scale(BANNER_SQUARE_ROW_HEIGHT);
                                    vod.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (rowIndex == 0) {
                                                androidx.recyclerview.widget.LinearLayoutManager llm = (androidx.recyclerview.widget.LinearLayoutManager) contentGrid.getRecyclerView().getLayoutManager();
                                                if (llm != null) {
                                                    llm.scrollToPositionWithOffset(position, 0);
                                                }
                                            } else {
                                                Rect rowRect = new Rect(0, rowIndex * rowHeight, vod.getWidth(), (rowIndex + 1) * rowHeight);
                                                vod.requestRectangleOnScreen(rowRect, false);
                                            }
                                        }
                                    }, 350);
                                }
                            }
                        }
                        updateHeaderVisibility();

                        return;
                    }
                }
            }
        }

        @Override
        public void onItemUnFocus(int position) {
            // Unfocus styling is posted, so it runs after the current focus callback finishes.
            for (int i = 0; i < getItems().size(); i++) {
                if (getItems().get(i) != null) {
                    final int itemIndex = i;
                    if (i == position) {
                        PlaybackUtils.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                unFocusView(((View) getItems().get(itemIndex)));
                            }
                        });
                    }
                }
            }
            // Indexes are cleared only if they still point at the row losing focus, so a newer
            // focus set first is kept.
            if (focusPosition == position) {
                focusPosition = -1;
            }
            if (focusIndex == position) {
                focusIndex = -1;

            }
        }

        /**
         * Holds the title, placeholder and either the inner grid or, for type 4, the rank view;
         * drawView fills them later.
         */
        public class BlockViewHolder extends RecyclerViewTV.TvViewHolder {
            BaseTextView title;
            BaseView moreView;
            TVRecycleHGridViewLb gridView;
            ViewRank rankView;

            public BlockViewHolder(View itemView, int viewType) {
                super(itemView);
                title = (BaseTextView) itemView.findViewById(ViewIds.titleText);
                moreView = (BaseView) itemView.findViewById(ViewIds.rowPlaceholder);
                // Type 7 rows turn smooth scrolling off, matching drawView.
                if (viewType != 4) {
                    gridView = itemView.findViewById(ViewIds.rowGrid);
                    gridView.setUseSmooth(viewType != 7);
                } else {
                    rankView = (ViewRank) itemView.findViewById(ViewIds.rankView);
                }
            }
        }

        /**
         * Wraps a BannerView that onBindViewHolder asks to requestBanners for the block.
         */
        public class BannerViewHolder extends RecyclerViewTV.TvViewHolder {
            private final BannerView banner;

            public BannerViewHolder(BannerView itemView) {
                super(itemView);
                banner = itemView;
            }

            public BannerView getBanner() {
                return banner;
            }
        }

        /**
         * Wraps a StandoutView that onBindViewHolder fills with loadStandoutData.
         */
        public class StandoutViewHolder extends RecyclerViewTV.TvViewHolder {
            private final StandoutView standout;

            public StandoutViewHolder(StandoutView itemView) {
                super(itemView);
                standout = itemView;
            }

            public StandoutView getStandout() {
                return standout;
            }
        }
    }

    /**
     * Adapter for one row's inner grid, built by drawView from the block items and the block's
     * item config. It serves as the grid's data source, focus listener and click listener; views
     * keeps the bound view per position for focus styling.
     */
    public class RecommendRowAdapter extends TVRecycleGridViewLb.KeyAwareAdapter implements TVRecycleHGridViewLb.OnItemFocusListener, AdapterView.OnItemClickListener {
        private boolean verticalStyle = false;
        private boolean showTitle = false;
        private final JsonWrapper config;
        private final Vector views = new Vector();
        private final Vector pendingItems = new Vector();
        private final Vector items = new Vector();
        /**
         * Position of the focused inner item, or -1; binding uses it to style a rebound view.
         */
        private int focusedIndex = -1;
        private final String showType;
        private String blockType = "";
        private String contentType = "";
        /**
         * For a banner-square grid this is ceil(size / 4); the list passed in is already padded to
         * 4 times the line count, so 6 items padded to 8 give 2, and position % columns is the
         * line.
         */
        private int columns = 1;

        public RecommendRowAdapter(JsonWrapper items, JsonWrapper config) {
            PlaybackUtils.logDebug("RecommendRowAdapter=>" + config);
            this.config = config;
            // A missing isHideTitle reads as something other than 1, so titles show by default.
            showTitle = config.getInt("isHideTitle") != 1;
            if (config.has("extraData")) {
                JsonWrapper extraData = config.getJson("extraData");
                contentType = extraData.getString("contentType");
            }
            showType = config.getString("showType");
            blockType = config.getString("type");
            // menu-with-image rows never show titles.
            if (isWithImageStyle()) {
                showTitle = false;
            }
            // ranking uses the vertical item layout and styling too.
            verticalStyle = Objects.equals(showType, "list-vertical-image") || Objects.equals(showType, "ranking");
            for (int j = 0; j < items.arrayLength(); j++) {
                this.items.add(items.getJsonAt(j));
                this.views.add(null);
            }
            // Slide layouts keep columns at 1, so every position counts as the top line.
            if (Objects.equals(showType, "banner-square")
                    && Objects.equals(config.getString("layoutType", BANNER_SQUARE_LAYOUT_SLIDE), BANNER_SQUARE_LAYOUT_GRID)) {
                columns = Math.max(1, (int) Math.ceil(this.items.size() / (float) BANNER_SQUARE_COLUMNS));
            }
        }

        /**
         * Styles the focused item per showType: menu items change background and text colour;
         * others change the image frame border and the vertical or horizontal info background and
         * select the title.
         */
        private void focusView(View v) {
            PlaybackUtils.logDebug("Recycler log: focusView");
            // Scaling to SCALE_FOCUS and bringing the view to front keep the focused item drawn
            // above its neighbours.
            AppUtils.animateScale(v, 200, SCALE_FOCUS);
            v.bringToFront();
            // Menu layouts have no image frame, so they take the separate branch.
            if (isMenuStyle()) {
                v.findViewById(ViewIds.menuBackground).setBackgroundResource(ResourceIds.menuFocusedBackground);
                ((BaseTextView) v.findViewById(ViewIds.horizontalTitle)).setTextColor(getResources().getColor(ColorIds.menuTextFocused));
            } else {
                v.findViewById(ViewIds.imageFrame).setBackgroundResource(isCircleImageStyle() ? ResourceIds.focusBorderCircle : ResourceIds.focusBorder);
                if (verticalStyle) {
                    v.findViewById(ViewIds.verticalInfoBackground).setBackgroundResource(ResourceIds.infoFocusedBackground);
                    v.findViewById(ViewIds.titleText).setSelected(true);
                } else {
                    v.findViewById(ViewIds.horizontalInfoBackground).setBackgroundResource(isCircleImageStyle() ? ResourceIds.infoFocusedBackgroundCircle : ResourceIds.infoFocusedBackground);
                    v.findViewById(ViewIds.horizontalTitle).setSelected(true);
                }
            }
        }

        /**
         * Mirrors focusView, restoring unfocused backgrounds, colours and selection.
         */
        private void unFocusView(View v) {
            AppUtils.animateScale(v, 200, SCALE_FOCUS);
            if (isMenuStyle()) {
                v.findViewById(ViewIds.menuBackground).setBackgroundResource(ResourceIds.menuUnfocusedBackground);
                ((BaseTextView) v.findViewById(ViewIds.horizontalTitle)).setTextColor(getResources().getColor(ColorIds.menuTextUnfocused));
            } else {
                v.findViewById(ViewIds.imageFrame).setBackgroundResource(ResourceIds.unfocusBorder);
                if (verticalStyle) {
                    v.findViewById(ViewIds.titleText).setSelected(false);
                    v.findViewById(ViewIds.verticalInfoBackground).setBackgroundResource(ResourceIds.infoUnfocusedBackground);

                } else {
                    v.findViewById(ViewIds.horizontalTitle).setSelected(false);
                    v.findViewById(ViewIds.horizontalInfoBackground).setBackgroundResource(isCircleImageStyle() ? ResourceIds.infoUnfocusedBackgroundCircle : ResourceIds.infoUnfocusedBackground);
                }
            }
        }

        public boolean isMenuStyle() {
            return Objects.equals(showType, "menu");
        }

        public boolean isCircleImageStyle() {
            return Objects.equals(showType, "menu-with-circle-image");
        }

        /**
         * True for both menu image styles; those show a fallback title when their image is absent.
         */
        public boolean hasImageStyle() {
            return isWithImageStyle() || isCircleImageStyle();
        }

        public boolean isWithImageStyle() {
            return Objects.equals(showType, "menu-with-image");
        }

        /**
         * The modulo wraps positions past the end, so index 7 with 5 items gives item 2; an empty
         * list makes % throw ArithmeticException.
         */
        public JsonWrapper getItem(int index) {
            return (JsonWrapper) items.get(index % items.size());
        }

        @Override
        public int getItemCount() {
            return getRealCount();
        }

        /**
         * Returns a layout resource id, which onCreateViewHolder inflates directly; unknown
         * showTypes use the horizontal image layout.
         */
        @Override
        public int getItemViewType(int position) {
            switch (showType) {
                case "list-horizontal-image":
                    return LayoutIds.itemHorizontalImage;
                case "menu-with-image":
                    return LayoutIds.itemMenuWithImage;
                case "menu-with-circle-image":
                    return LayoutIds.itemMenuWithCircleImage;
                case "menu":
                    return LayoutIds.itemMenu;
                case "list-horizontal-big-image":
                    return LayoutIds.itemHorizontalBigImage;
                case "list-vertical-image":
                case "ranking":
                    return LayoutIds.itemVerticalImage;
                case "banner-square":
                    return LayoutIds.itemSquareImage;
            }
            return LayoutIds.itemHorizontalImage;
        }

        /**
         * The count is the list handed to the constructor, including placeholders for padded
         * grids.
         */
        public int getRealCount() {
            return items.size();
        }

        /**
         * Placeholder cells ignore clicks. block-container rows open content-container children as
         * a grid and others as a block list; typeView 1 opens the whole block's config as a grid;
         * anything else opens the item as media.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final JsonWrapper item = getItem(position);
            // Padded cells are not real content, so there is nothing to open.
            if (item.getInt(BANNER_SQUARE_PLACEHOLDER_KEY, 0) == 1) {
                return;
            }
            // The row's block type, not the item's, selects this branch.
            if (Objects.equals(blockType, "block-container")) {
                if (Objects.equals(item.getString("type"), "content-container")) {
                    PlaybackUtils.openGridScreen(item, null);
                } else {
                    PlaybackUtils.openListBlockScreen(item);
                }
                return;
            }
            PlaybackUtils.logDebug("checkDataMore: " + item);
            String idParentData = item.getString("idParent");
            // A view-more tile opens the block config, not the tile item itself.
            if (item.has("typeView") && item.getInt("typeView") == 1) {
                PlaybackUtils.openGridScreen(config, null);
            } else {
                PlaybackUtils.openMedia(item);
            }
        }

        /**
         * Updates the shared flags read by onKeyDown, styles the focused view, and for multi-line
         * grids scrolls so the focused line shows. isFirstItemFocused is true only for position 0.
         */
        @Override
        public void onItemFocus(int position) {
            PlaybackUtils.logDebug("ListVODonItemFocus=>focus" + position);
            isFirstItemFocused = position == 0 ? true : false;
            // With columns 2 the top line holds positions 0, 2, 4 and 6; with columns 1 every
            // position counts as top.
            isInnerGridTopRow = columns <= 1 || position % columns == 0;
            for (int i = 0; i < views.size(); i++) {
                View itemView = (View) views.get(i);
                if (itemView != null) {
                    PlaybackUtils.logDebug("Recycler log: onItemFocus" + position + " -- " + itemView.getTag());
                    if (i == position) {
                        focusView(itemView);
                        // Scrolling is posted so it runs after layout for this focus change.
                        if (columns > 1) {
                            final int columnIndex = position % columns;
                            itemView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A first-line item aligns the outer row to the top using
                                    // focusIndex; lower lines only ask to bring the item itself on
                                    // screen.
                                    if (columnIndex == 0) {
                                        androidx.recyclerview.widget.LinearLayoutManager llm = (androidx.recyclerview.widget.LinearLayoutManager) contentGrid.getRecyclerView().getLayoutManager();
                                        if (llm != null) {
                                            llm.scrollToPositionWithOffset(focusIndex, 0);
                                        }
                                    } else {
                                        Rect rect = new Rect(0, 0, itemView.getWidth(), itemView.getHeight());
                                        itemView.requestRectangleOnScreen(rect, false);
                                    }
                                }
                            });
                        }
                        break;
                    }
                }
            }
            // Recorded after styling, so a view rebound later is styled to match.
            focusedIndex = position;
            updateHeaderVisibility();
        }

        @Override
        public void onItemUnFocus(int position) {
            PlaybackUtils.logDebug("ListVODonItemFocus=>unfocus" + position);
            PlaybackUtils.logDebug("Recycler log: onItemUnFocus" + position);
            for (int i = 0; i < views.size(); i++) {
                View itemView = (View) views.get(i);
                if (itemView != null) {
                    if (i == position) {
                        unFocusView(itemView);
                        break;
                    }
                }
            }
            // Cleared only if no newer focus has replaced it.
            if (focusedIndex == position) {
                focusedIndex = -1;
            }
        }

        /**
         * Always returns false, so keys are never consumed here and the grid handles them.
         */
        @Override
        public boolean onKeyDown(int keyCode, int event) {
            PlaybackUtils.logDebug("onKeyDownRecommend=>" + keyCode + "_" + FocusLayout.isLeftKey(event));
            return false;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Holders come from onCreateViewHolder, which always returns ItemViewHolder, so the
            // cast holds.
            onBindViewHolder((TVRecycleGridViewLb.ItemViewHolder) holder, position);
        }

        public void onBindViewHolder(TVRecycleGridViewLb.ItemViewHolder holder, int position) {
            // As in the outer adapter, the view must carry an Integer tag for this unboxing.
            int tag = (int) holder.itemView.getTag();
            if (tag != position) {
                holder.itemView.setTag(position);
            }
            JsonWrapper item = getItem(position);
            PlaybackUtils.logDebug("onBindViewHolder=>" + item);
            // Placeholder cells are hidden and made unfocusable and recorded in views; real cells
            // restore visibility and focusability, since views are recycled.
            if (Objects.equals(showType, "banner-square")) {
                if (item.getInt(BANNER_SQUARE_PLACEHOLDER_KEY, 0) == 1) {
                    holder.itemView.setVisibility(View.INVISIBLE);
                    holder.itemView.setFocusable(false);
                    views.set(position, holder.itemView);
                    return;
                }
                holder.itemView.setVisibility(View.VISIBLE);
                holder.itemView.setFocusable(true);
            }
            // Styling follows focusedIndex so a recycled view does not keep another item's focus
            // look.
            if (position == focusedIndex) {
                focusView(holder.itemView);
            } else {
                unFocusView(holder.itemView);
            }
            // Menu items only need their title text.
            if (Objects.equals(showType, "menu")) {
                ((BaseTextView) holder.itemView.findViewById(ViewIds.horizontalTitle)).setText(item.getString("title"));
            } else {
                // A typeView 1 tile hides image and labels and shows the view-more text in the
                // info area, or hides the info area when titles are off.
                if (item.has("typeView") && item.getInt("typeView") == 1) {
                    holder.itemView.findViewById(ViewIds.viewMoreLayout).setVisibility(View.VISIBLE);
                    holder.itemView.findViewById(ViewIds.itemImage).setVisibility(View.INVISIBLE);
                    holder.itemView.findViewById(ViewIds.defaultImage).setVisibility(View.INVISIBLE);
                    holder.itemView.findViewById(ViewIds.leftLabel).setVisibility(View.INVISIBLE);
                    holder.itemView.findViewById(ViewIds.rightLabel).setVisibility(View.INVISIBLE);
                    // Vertical and horizontal layouts use different view ids for the same parts.
                    if (verticalStyle) {
                        if (showTitle) {
                            holder.itemView.findViewById(ViewIds.verticalInfoLayout).setVisibility(View.VISIBLE);
                            holder.itemView.findViewById(ViewIds.titleText).setVisibility(View.GONE);
                            holder.itemView.findViewById(ViewIds.verticalSubtitle).setVisibility(View.GONE);
                            holder.itemView.findViewById(ViewIds.verticalViewMoreText).setVisibility(View.VISIBLE);
                            ((BaseTextView) holder.itemView.findViewById(ViewIds.verticalViewMoreText)).setFont(5);

                        } else {
                            holder.itemView.findViewById(ViewIds.verticalInfoLayout).setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (showTitle) {
                            holder.itemView.findViewById(ViewIds.horizontalInfoLayout).setVisibility(View.VISIBLE);
                            holder.itemView.findViewById(ViewIds.horizontalViewMoreText).setVisibility(View.VISIBLE);
                            ((BaseTextView) holder.itemView.findViewById(ViewIds.horizontalViewMoreText)).setFont(5);
                            holder.itemView.findViewById(ViewIds.horizontalSubtitle).setVisibility(View.GONE);
                            holder.itemView.findViewById(ViewIds.horizontalTitle).setVisibility(View.GONE);
                        } else {
                            holder.itemView.findViewById(ViewIds.horizontalInfoLayout).setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    // Regular items hide the view-more overlay and fill title, subtitle, remaining
                    // time, image and labels.
                    holder.itemView.findViewById(ViewIds.viewMoreLayout).setVisibility(View.INVISIBLE);
                    if (!verticalStyle) {
                        holder.itemView.findViewById(ViewIds.horizontalViewMoreText).setVisibility(View.INVISIBLE);
                        ((BaseTextView) holder.itemView.findViewById(ViewIds.horizontalTitle)).setFont(5);
                        if (showTitle) {
                            String title = item.getString("title");
                            String name = title;
                            // A name field, when present, is shown instead of the title.
                            if (item.has("name")) {
                                name = item.getString("name");
                            }
                            holder.itemView.findViewById(ViewIds.horizontalInfoLayout).setVisibility(View.VISIBLE);
                            holder.itemView.findViewById(ViewIds.horizontalTitle).setVisibility(View.VISIBLE);
                            ((BaseTextView) holder.itemView.findViewById(ViewIds.horizontalTitle)).setText(name);
                            ((BaseTextView) holder.itemView.findViewById(ViewIds.horizontalTitle)).setFont(5);

                            // The horizontal subtitle is built only when subTitles is present.
                            if (item.has("subTitles")) {
                                String subTitle = PlaybackUtils.buildSubtitleText(item, false);
                                ((BaseTextView) holder.itemView.findViewById(ViewIds.horizontalSubtitle)).setVisibility(View.VISIBLE);
                                ((BaseTextView) holder.itemView.findViewById(ViewIds.horizontalSubtitle)).setText(subTitle);
                                ((BaseTextView) holder.itemView.findViewById(ViewIds.horizontalSubtitle)).setFont(4);
                            } else {
                                holder.itemView.findViewById(ViewIds.horizontalSubtitle).setVisibility(View.GONE);
                            }
                        } else {
                            holder.itemView.findViewById(ViewIds.horizontalInfoLayout).setVisibility(View.GONE);
                        }
                    } else {
                        holder.itemView.findViewById(ViewIds.verticalViewMoreText).setVisibility(View.INVISIBLE);
                        if (showTitle) {
                            String title = item.getString("title");
                            String name = title;
                            if (item.has("name")) {
                                name = item.getString("name");
                            }
                            holder.itemView.findViewById(ViewIds.verticalInfoLayout).setVisibility(View.VISIBLE);
                            holder.itemView.findViewById(ViewIds.titleText).setVisibility(View.VISIBLE);
                            ((BaseTextView) holder.itemView.findViewById(ViewIds.titleText)).setText(name);
                            ((BaseTextView) holder.itemView.findViewById(ViewIds.titleText)).setFont(5);
                            // The vertical subtitle is hidden when the built text is empty.
                            String subTitle = PlaybackUtils.buildSubtitleText(item, true);
                            if (!subTitle.isEmpty()) {
                                ((BaseTextView) holder.itemView.findViewById(ViewIds.verticalSubtitle)).setVisibility(View.VISIBLE);
                                ((BaseTextView) holder.itemView.findViewById(ViewIds.verticalSubtitle)).setText(subTitle);
                                ((BaseTextView) holder.itemView.findViewById(ViewIds.verticalSubtitle)).setFont(4);
                            } else {
                                holder.itemView.findViewById(ViewIds.verticalSubtitle).setVisibility(View.GONE);
                            }
                        } else {
                            holder.itemView.findViewById(ViewIds.verticalInfoLayout).setVisibility(View.INVISIBLE);
                        }
                    }
                    // Remaining time is written into the subtitle view of the current layout,
                    // replacing the subtitle set above.
                    int idRemain = 0;
                    if (verticalStyle) {
                        idRemain = ViewIds.verticalSubtitle;
                    } else {
                        idRemain = ViewIds.horizontalSubtitle;
                    }
                    // Shown when programStartTime is present and not negative, or remain is
                    // present, unless showRemainTitle is present and not 1.
                    if ((item.has("programStartTime") && item.getLongOr("programStartTime", 0) >= 0) || item.has("remain")) {
                        boolean isShow = true;
                        // showRemainTitle defaults to 1 when unreadable, which keeps the text
                        // shown.
                        if (item.has("showRemainTitle")) {
                            if (item.getInt("showRemainTitle", 1) != 1)
                                isShow = false;
                        }
                        PlaybackUtils.logDebug("showRemainTitle=>" + isShow);
                        if (!isShow) {
                            holder.itemView.findViewById(idRemain).setVisibility(View.INVISIBLE);
                        } else {
                            ((BaseTextView) holder.itemView.findViewById(idRemain)).setText(PlaybackUtils.formatRemainingTime(item));
                            holder.itemView.findViewById(idRemain).setVisibility(View.VISIBLE);
                        }
                    }
                    // Clips the image frame to a rectangle with rounded corners of radius
                    // scale(20).
                    holder.itemView.findViewById(ViewIds.imageFrame).setClipToOutline(true);
                    holder.itemView.findViewById(ViewIds.imageFrame).setOutlineProvider(new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DeviceInfo2.scale(20));
                        }
                    });
                    ((BaseImageView) holder.itemView.findViewById(ViewIds.itemImage)).setImageCallback(new BaseImageView.ImageCallback() {
                        @Override
                        public void onImageRemove(BaseImageView view) {
                            // When the image is removed the default image is shown instead, and
                            // image-style rows also show the item title over it.
                            holder.itemView.findViewById(ViewIds.defaultImage).setVisibility(View.VISIBLE);
                            holder.itemView.findViewById(ViewIds.itemImage).setVisibility(View.INVISIBLE);
                            ((BaseImageView) holder.itemView.findViewById(ViewIds.defaultImage)).setImageResource(BuildFlags.useAltPlaceholder ? ResourceIds.placeholderImageAlt : ResourceIds.placeholderImage);

                            // Only menu image styles have the fallback title layout.
                            if (hasImageStyle()) {
                                holder.itemView.findViewById(ViewIds.fallbackTitleLayout).setVisibility(View.VISIBLE);
                                ((BaseTextView) holder.itemView.findViewById(ViewIds.fallbackTitleText)).setFont(12);
                                ((BaseTextView) holder.itemView.findViewById(ViewIds.fallbackTitleText)).setText(item.getString("title", ""));
                            }
                        }

                        @Override
                        public void onImageSet(BaseImageView view) {
                            // A set image hides the default image and, for image styles, the
                            // fallback title.
                            holder.itemView.findViewById(ViewIds.defaultImage).setVisibility(View.INVISIBLE);
                            holder.itemView.findViewById(ViewIds.itemImage).setVisibility(View.VISIBLE);
                            if (hasImageStyle()) {
                                holder.itemView.findViewById(ViewIds.fallbackTitleLayout).setVisibility(View.GONE);

                            }
                        }
                    });
                    // Menu items have no image, so no image field is chosen or loaded.
                    if (!Objects.equals(showType, "menu")) {
                        String imageUrlField = contentType;
                        // channel-catalog and favourite-channel content reads thumbnail; otherwise
                        // the showType picks the field, with vertical or horizontal image as the
                        // default.
                        switch (imageUrlField) {
                            case "channel-catalog":
                            case "favourite-channel":
                                imageUrlField = "thumbnail";
                                break;
                            default:
                                if (Objects.equals(showType, "list-horizontal-big-image")) {
                                    imageUrlField = "horizontalBigImage";
                                } else if (isCircleImageStyle()) {
                                    imageUrlField = "circleImage";

                                } else if (isWithImageStyle()) {
                                    imageUrlField = "image";

                                } else if (Objects.equals(showType, "banner-square")) {
                                    imageUrlField = "squareImage";
                                } else {
                                    imageUrlField = verticalStyle ? "verticalImage" : "horizontalImage";
                                }
                                break;
                        }

                        // A missing field gives an empty string.
                        String image = getItem(position).getString(imageUrlField, "");
                        // Image styles show the title text when the item has no image URL.
                        if ((image == null || image.isEmpty()) && hasImageStyle()) {
                            holder.itemView.findViewById(ViewIds.fallbackTitleLayout).setVisibility(View.VISIBLE);
                            ((BaseTextView) holder.itemView.findViewById(ViewIds.fallbackTitleText)).setFont(12);
                            ((BaseTextView) holder.itemView.findViewById(ViewIds.fallbackTitleText)).setText(item.getString("title", ""));
                        }
                        // The load runs even with an empty URL; the image callback above then
                        // decides what is shown.
                        AppUtils.loadImageWithEmptyCallback(DeviceInfo2.currentActivity, ((ImageView) holder.itemView.findViewById(ViewIds.itemImage)), image);
                    }
                    // Labels come from labels.left and labels.right; vertical layouts never show
                    // the right label.
                    if (item.has("labels")) {
                        JsonWrapper labels = getItem(position).getJson("labels");
                        JsonWrapper left = labels.getJson("left");
                        JsonWrapper right = labels.getJson("right");
                        if (left != null && left.arrayLength() > 0) {
                            holder.itemView.findViewById(ViewIds.leftLabel).setVisibility(View.VISIBLE);
                            ((LabelSpotlightView) holder.itemView.findViewById(ViewIds.leftLabel)).setLabelData(left, 1);
                        } else {
                            holder.itemView.findViewById(ViewIds.leftLabel).setVisibility(View.INVISIBLE);
                        }

                        // A null or empty right array hides the right label.
                        if (right != null && right.arrayLength() > 0 && !verticalStyle) {
                            holder.itemView.findViewById(ViewIds.rightLabel).setVisibility(View.VISIBLE);
                            ((LabelSpotlightView) holder.itemView.findViewById(ViewIds.rightLabel)).setLabelData(right, 2);
                        } else {
                            holder.itemView.findViewById(ViewIds.rightLabel).setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.itemView.findViewById(ViewIds.leftLabel).setVisibility(View.INVISIBLE);
                        holder.itemView.findViewById(ViewIds.rightLabel).setVisibility(View.INVISIBLE);
                    }
                }
            }
            // Records the view for focus styling; views was sized to the item count, which matches
            // getItemCount.
            views.set(position, holder.itemView);
        }

        @Override
        public TVRecycleGridViewLb.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is the layout id from getItemViewType, so it is inflated directly.
            View view = AppUtils.inflateLayout(DeviceInfo2.currentActivity, viewType, null);
            return new TVRecycleGridViewLb.ItemViewHolder(view);
        }
    }
}
