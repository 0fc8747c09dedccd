/*
 * Shows a VOD title's details on a TV screen that is driven by D-pad focus. initData takes the
 * title from a serialized extra or requests it by id, then observes the view model's LiveData.
 * That data fills the banner, the info list, the episode row (castList), the page row
 * (similarList) and the related row (reviewList). The rows are rebuilt and scroll, so the three
 * currentFocused fields remember the last focused view in each row, and the handle methods relink
 * the buttons and rows to them so that vertical moves land on that item. onResume calls initFocus,
 * which seeds those links once the lists have laid out.
 */
package com.velrilio.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velrilio.model.VODDetailsModel;
import com.velrilio.model.VODRelateModel;
import com.velrilio.newbase.NewBaseActivity;
import com.velrilio.viewmodel.VODDetailsViewModel;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.adapters.EpisodeAdapter;
import com.altevel.obsfucated.adapters.InfoAdapter;
import com.altevel.obsfucated.adapters.PageAdapter;
import com.altevel.obsfucated.adapters.VodRelateAdapter;
import com.altevel.obsfucated.binding.VodDetailsBinding;
import com.altevel.obsfucated.drawing.ColorStops;
import com.altevel.obsfucated.drawing.CornerConfig;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.drawing.GradientStyle;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.popup.PopupConfirm;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;

import java.util.List;

/**
 * M is the item type of the shared click and focus callbacks; the episode and page adapters report
 * focus here, and each callback branches on the item's runtime class.
 */
public class VODDetailsActivity<M> extends NewBaseActivity<VodDetailsBinding, VODDetailsViewModel>
        implements FocusableViewHolder.ItemClickListener<M>, FocusableViewHolder.ItemFocusListener<M> {

    /**
     * Last focused view in the episode, page and related rows; each stays null until its row first
     * reports a laid-out view, and the handle methods chain focus links between them.
     */
    private BaseView currentFocusedChapter, currentFocusedGroupChapter, currentFocusedVODRelate;

    private EpisodeAdapter chapterAdapter;
    private PageAdapter groupChapterAdapter;
    private VodRelateAdapter vodRelateAdapter;

    /**
     * Pages from the latest details, kept so that a clicked page can be found again in similarList
     * after the episode row settles.
     */
    private List<VODDetailsModel.Page> pageList;

    @Override
    protected VodDetailsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return VodDetailsBinding.inflate(layoutInflater, viewGroup, true);
    }

    @Override
    protected void initView() {
        initFocusViewListeners();
        initClickListeners();
    }

    @Override
    protected void initData() {
        // The serialized detail extra wins over the id extra; an empty string counts as absent,
        // and with neither present no data is loaded.
        if (getIntent().getStringExtra("detail") != null && !getIntent().getStringExtra("detail").isEmpty()) {
            viewModel.setVODDetailsData(getIntent().getStringExtra("detail"));
        }
        else if (getIntent().getStringExtra("id") != null && !getIntent().getStringExtra("id").isEmpty()){
            viewModel.requestGetVODDetails(getIntent().getStringExtra("id"));
        }
        viewModel.getFavoriteLiveData().observe(this, isSubscribed -> binding.setSubscribed(isSubscribed));
        viewModel.getContinuingStateLiveData().observe(this, isFavourite -> binding.setFavourite(isFavourite));
        // Each details emission redraws the banner and rebuilds the info and chapter lists;
        // getPageList must not return null, since whether it is empty decides the layout.
        viewModel.getVodDetailsLiveData().observe(this, detail -> {
            binding.setVodDetails(detail);
            // Banner and thumbnail fade from the same color code through three stops (alpha
            // argument 0, alpha argument 90, then the color as parsed), the banner along 180
            // degrees and the thumbnail along 270.
            if (detail.getBackgroundColorCode() != null) {
                DrawingUtils.applyGradientBackground(binding.bannerImage, 0, new GradientStyle(
                        new ColorStops(DrawingUtils.parseRgbaWithAlpha(detail.getBackgroundColorCode(), 0), DrawingUtils.parseRgbaWithAlpha(detail.getBackgroundColorCode(), 90), DrawingUtils.parseRgbaColor(detail.getBackgroundColorCode())),
                        GradientStyle.GradientType.LINEAR, 180
                ), new CornerConfig(0.0F));

                DrawingUtils.applyGradientBackground(binding.thumbnailImage, 0, new GradientStyle(
                        new ColorStops(DrawingUtils.parseRgbaWithAlpha(detail.getBackgroundColorCode(), 0), DrawingUtils.parseRgbaWithAlpha(detail.getBackgroundColorCode(), 90), DrawingUtils.parseRgbaColor(detail.getBackgroundColorCode())),
                        GradientStyle.GradientType.LINEAR, 270
                ), new CornerConfig(0.0F));
            }

            // Clicks on info rows reach an empty callback, so they trigger nothing.
            InfoAdapter adapter = new InfoAdapter(detail.getInfoList(), (view, model, selected) -> {

            });
            binding.episodeList.setAdapter(adapter);

            if (!detail.getPageList().isEmpty()) {
                showMultipleChapter(detail);
            } else {
                showSingleChapter();
            }
        });

        // Every related-list emission replaces the adapter; its focus callback records the focused
        // related item so that it and the page row link to each other.
        viewModel.getVodRelateListLiveData().observe(this, vodRelateList -> {
            vodRelateAdapter = new VodRelateAdapter(vodRelateList, this);
            vodRelateAdapter.setFocusListener(new VodRelateAdapter.FocusListener() {
                @Override
                public void onFocus(View view, VODRelateModel.Data item, int rowPosition, int columnPosition) {
                    handleFocusedVodRelate(rowPosition, columnPosition);
                }

                @Override
                public void onLoseFocus(View view, VODRelateModel.Data item, int rowPosition, int columnPosition) {
                }
            });
            binding.reviewList.setAdapter(vodRelateAdapter);
        });

        // A separate page-list emission rebuilds the page row, replacing the adapter set by
        // showMultipleChapter.
        viewModel.getVodPageListLiveData().observe(this, pageList -> {
            groupChapterAdapter = new PageAdapter(pageList, this);
            groupChapterAdapter.setOnItemFocusListener(VODDetailsActivity.this);
            binding.similarList.setAdapter(groupChapterAdapter);
        });
    }

    @Override
    protected Class<VODDetailsViewModel> getViewModelClass() {
        return VODDetailsViewModel.class;
    }


    /**
     * Each button tints its paired icon and text black while focused and white otherwise.
     */
    private void initFocusViewListeners() {
        binding.secondaryButton.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                binding.logoImage.setColorFilter(Color.BLACK);
                binding.durationText.setTextColor(Color.BLACK);
            }

            @Override
            public void onUnFocus() {
                binding.logoImage.setColorFilter(Color.WHITE);
                binding.durationText.setTextColor(Color.WHITE);
            }
        });

        binding.primaryButton.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                binding.posterImage.setColorFilter(Color.BLACK);
                binding.subtitleText.setTextColor(Color.BLACK);
            }

            @Override
            public void onUnFocus() {
                binding.posterImage.setColorFilter(Color.WHITE);
                binding.subtitleText.setTextColor(Color.WHITE);
            }
        });

        binding.ratingView.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                binding.backdropImage.setBackgroundResource(ResourceIds.focusedButtonBackground);
                binding.backdropImage.setColorFilter(Color.BLACK);
            }

            @Override
            public void onUnFocus() {
                binding.backdropImage.setBackgroundResource(ResourceIds.unfocusedButtonBackground);
                binding.backdropImage.setColorFilter(Color.WHITE);
            }
        });
        // Clicking the rating view shows descriptionLabel and hides scrollView; onBackPressed
        // undoes this same pair before it lets the activity close.
        binding.ratingView.setOnClickViewListener(view -> {
            if (binding.descriptionLabel.getVisibility() == View.GONE) {
                binding.descriptionLabel.setVisibility(View.VISIBLE);
            }
            if (binding.scrollView.getVisibility() == View.VISIBLE) {
                binding.scrollView.setVisibility(View.GONE);
            }
        });
    }

    private void initClickListeners() {
        binding.secondaryButton.setOnClick(view -> viewModel.play());
        // Favoriting needs a login. A signed-out user gets a confirm popup whose confirm runs
        // quickLogin and requests the favorite in its callback, while cancel puts focus back on
        // the primary button.
        binding.primaryButton.setOnClick(view -> {
            if (!PlaybackUtils.isLoggedIn()) {
                PopupConfirm popupConfirm = new PopupConfirm(VODDetailsActivity.this, getString(StringIds.loginPromptTitle), getString(StringIds.loginPromptMessage));
                popupConfirm.setClickListeners(confirmView -> {
                    PlaybackUtils.quickLogin(() -> {
                        viewModel.requestFavorite();
                    });
                }, cancelView -> {
                    clearCurrentFocus();
                    binding.primaryButton.requestFocus();
                });
                popupConfirm.show();
            } else viewModel.requestFavorite();
        });
    }


    /**
     * Runs on every resume, so the button links and the starting focus on secondaryButton are
     * restored after returning from another screen.
     */
    private void initFocus() {
        binding.ratingView.linkDown(binding.secondaryButton, true);
        binding.secondaryButton.linkRight(binding.primaryButton, true);
        binding.primaryButton.setTopFocus(binding.ratingView);

        clearCurrentFocus();
        binding.secondaryButton.requestFocus();

        // Posting waits until the row has laid out, because findViewByPosition gives null for
        // views not yet created; the first item then becomes the target of the initial links.
        binding.castList.post(() -> {
            if (chapterAdapter != null && chapterAdapter.getItemCount() > 0) {
                handleFocusedChapter(0);
            }
        });

        binding.similarList.post(() -> {
            if (groupChapterAdapter != null && groupChapterAdapter.getItemCount() > 0) {
                handleFocusedGroupChapter(0);
            }
        });
    }


    /**
     * Chapter layout: shows the episode and page rows and gives both adapters this activity as
     * click and focus listener.
     */
    private void showMultipleChapter(VODDetailsModel.VODDetails detail) {
        binding.synopsisText.setVisibility(View.VISIBLE);
        binding.castList.setVisibility(View.VISIBLE);
        binding.similarList.setVisibility(View.VISIBLE);

        chapterAdapter = new EpisodeAdapter(detail.getEpisodeList(), this);
        chapterAdapter.setOnItemFocusListener(this);
        binding.castList.setAdapter(chapterAdapter);

        groupChapterAdapter = new PageAdapter(detail.getPageList(), VODDetailsActivity.this);
        groupChapterAdapter.setOnItemFocusListener(VODDetailsActivity.this);
        binding.similarList.setAdapter(groupChapterAdapter);

        pageList = detail.getPageList();
    }

    /**
     * Without pages, the synopsis, episode and page rows are hidden and no adapters are built.
     */
    private void showSingleChapter() {
        binding.synopsisText.setVisibility(View.GONE);
        binding.castList.setVisibility(View.GONE);
        binding.similarList.setVisibility(View.GONE);
    }

    /**
     * Back first closes an open description and restores scrollView; it leaves the activity only
     * when the description is already hidden.
     */
    @Override
    public void onBackPressed() {
        if (binding.descriptionLabel.getVisibility() == View.VISIBLE) {
            binding.descriptionLabel.setVisibility(View.GONE);
            if (binding.scrollView.getVisibility() == View.GONE) {
                binding.scrollView.setVisibility(View.VISIBLE);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onFocus(View view, M item, int position) {
        if (item instanceof VODDetailsModel.Episode) {
            VODDetailsModel.Episode episode = (VODDetailsModel.Episode) item;
            // The first episode focus reveals the related row, seeds its link on the first related
            // item once laid out, and scrolls so that the episode row sits at the top.
            if (binding.reviewList.getVisibility() == View.GONE) {
                binding.reviewList.setVisibility(View.VISIBLE);
                binding.reviewList.post(() -> {
                    if (vodRelateAdapter != null && vodRelateAdapter.getItemCount() > 0) {
                        handleFocusedVodRelate(0, 0);
                    }
                });
                binding.scrollView.post(() -> binding.scrollView.smoothScrollTo(0, binding.castList.getTop()));
            }

            // Episode numbers are 1-based and page indices 0-based, so a page with start 10 and
            // end 19 holds episodes 11 to 20; focusing episode 21 activates the next group and
            // episode 10 the previous one.
            if (viewModel.getActivatedPage() != null) {
                VODDetailsModel.Page page = viewModel.getActivatedPage();
                if (episode.getEpisode() > page.getEndIndex() + 1) {
                    viewModel.activateNextGroup();
                } else if (episode.getEpisode() < (page.getStartIndex() + 1)) {
                    viewModel.activatePreviousGroup();
                }
            }
            handleFocusedChapter(position);
        } else if (item instanceof VODDetailsModel.Page) {
            handleFocusedGroupChapter(position);
        }
    }

    @Override
    public void onLoseFocus(View view, M item, int position) {

    }

    /**
     * Episode clicks play that episode and related clicks play that title by id; page clicks move
     * the episode row instead of playing anything.
     */
    @Override
    public void onItemClick(View view, M item, boolean someThing) {
        if (item instanceof VODDetailsModel.Episode) {
            DeviceInfo2.currentActivity.getLocalClassName();
            VODDetailsModel.Episode episode = (VODDetailsModel.Episode) item;
            episode.getTitle();
            viewModel.playChapter(episode.getId(), episode.getTitle(), episode.getEpisode());
        } else if (item instanceof VODDetailsModel.Page) {
            VODDetailsModel.Page page = (VODDetailsModel.Page) item;
            DeviceInfo2.currentActivity.getLocalClassName();
            page.getTitle();
            // Scrolls the episode row to the middle of the page: start 10 and end 19 give 10 + 10
            // / 2 = 15.
            int centerPosition = (page.getStartIndex() + (page.getEndIndex() - page.getStartIndex() + 1) / 2);
            binding.castList.smoothScrollToPosition(centerPosition);
            groupChapterAdapter.selectPage(page);
            // Once scrolling stops, relinks focus to the centered episode and puts focus back on
            // the clicked page, then removes itself so that later scrolls don't repeat this.
            RecyclerView.OnScrollListener settleListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        handleFocusedChapter(centerPosition);
                        View itemView = binding.similarList.getLayoutManager().findViewByPosition(pageList.indexOf(item));
                        if (itemView != null)
                            itemView.requestFocus();
                        // Remove the listener after the scroll is complete
                        binding.castList.removeOnScrollListener(this);
                    }
                }
            };
            binding.castList.addOnScrollListener(settleListener);
            // When the target is already in place no scroll starts, so settle on the next frame.
            binding.castList.postOnAnimation(() -> {
                if (binding.castList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)
                    settleListener.onScrollStateChanged(binding.castList, RecyclerView.SCROLL_STATE_IDLE);
            });
        } else if (item instanceof VODRelateModel.Data) {
            DeviceInfo2.currentActivity.getLocalClassName();
            VODRelateModel.Data data = (VODRelateModel.Data) item;
            data.getTitle();
            viewModel.playVODRelate(data.getId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initFocus();
    }

    /**
     * Points secondaryButton and primaryButton down at the episode view at this position and
     * chains it down to the current page view; if that position has no laid-out view, the previous
     * links stay.
     */
    private void handleFocusedChapter(int position) {
        if (binding.castList.getLayoutManager() != null) {
            currentFocusedChapter = (BaseView) binding.castList.getLayoutManager().findViewByPosition(position);
            if (currentFocusedChapter != null) {
                binding.secondaryButton.linkDown(currentFocusedChapter, true);
                binding.primaryButton.setDownFocus(currentFocusedChapter);
                if (currentFocusedGroupChapter != null)
                    currentFocusedChapter.linkDown(currentFocusedGroupChapter, true);
            }
        }
    }

    /**
     * Links the page view at this position up to the current episode and down to the current
     * related item, and keeps the old links when no view is found.
     */
    private void handleFocusedGroupChapter(int position) {
        if (binding.similarList.getLayoutManager() != null) {
            currentFocusedGroupChapter = (BaseView) binding.similarList.getLayoutManager().findViewByPosition(position);
            if (currentFocusedGroupChapter != null) {
                currentFocusedGroupChapter.linkTop(currentFocusedChapter, true);
                if (currentFocusedVODRelate != null)
                    currentFocusedGroupChapter.linkDown(currentFocusedVODRelate, true);
            }
        }
    }

    /**
     * Related items are addressed by row and column, so the view comes from the adapter rather
     * than the layout manager; it is then linked up to the current page view.
     */
    private void handleFocusedVodRelate(int rowPosition, int itemPosition) {
        if (binding.reviewList.getLayoutManager() != null) {
            currentFocusedVODRelate = (BaseView) vodRelateAdapter.getViewAt(rowPosition, itemPosition);
            if (currentFocusedVODRelate != null)
                currentFocusedVODRelate.linkTop(currentFocusedGroupChapter, true);
        }
    }
}
