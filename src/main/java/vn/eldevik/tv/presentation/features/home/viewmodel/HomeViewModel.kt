/*
 * Drives a TV home screen or a category-detail screen by loading pages of feed categories, filling
 * in categories that arrive without media, and loading more items for single rows or trending
 * entries on demand. The published `categories` list is fed by categoryInput, which replaces it,
 * and by loadMoreItem, which appends to it; other updates write a fresh list copy back to it.
 * initialize must run first, because every loader reads the lateinit args. Running requests are
 * kept in loadingJobs and loadMoreJob so that a repeat request is dropped while one is active, and
 * click handlers check permission before they emit events, navigate and track.
 */
package vn.eldevik.tv.presentation.features.home.viewmodel

import android.app.Application
import android.view.View
import androidx.collection.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.Navigation
import common.AppNavigator
import common.RecommendItem
import common.RecommendMapper
import common.VtvGoRecommendManager
import dispatcher.AppCoroutineDispatcher
import result.ApiResult
import event.Event
import homeitems.HomeCategory
import homeitems.HomeFeedMapper
import homeitems.HomeMediaItem
import homeitems.MediaMapper
import homeitems.TrendingItem
import homeitems.TrendingMapper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import navargs.PlayerRequest
import navargs.ScreenArgs
import tracking.TrackEvent
import vn.eldevik.tv.domain.media.model.HomeFeed
import vn.eldevik.tv.domain.media.model.HomeFeedType
import vn.eldevik.tv.domain.media.model.MediaPermission
import vn.eldevik.tv.domain.media.usecase.FetchHomeFeedUseCase
import vn.eldevik.tv.domain.media.usecase.FetchMediaByChannelIdUseCase
import vn.eldevik.tv.domain.media.usecase.FetchMediaInfoUseCase
import vn.eldevik.tv.domain.media.usecase.VTVTrackUseCase
import vn.eldevik.tv.domain.premium.usecase.status.PremiumStatusUseCase

class HomeViewModel(
  private val context: Application,
  private val savedStateHandle: SavedStateHandle,

  private val appCoroutineDispatchers: AppCoroutineDispatcher,
  private val fetchMediaByChannelIdUseCase: FetchMediaByChannelIdUseCase,
  private val fetchHomeFeedUseCase: FetchHomeFeedUseCase,
  private val fetchMediaInfoUseCase: FetchMediaInfoUseCase,
  private val eldeVikRecommendManager: VtvGoRecommendManager,
  private val premiumStatusUseCase: PremiumStatusUseCase,
  private val vtvTrackUseCase: VTVTrackUseCase,
) : ViewModel() {
  /**
   * Set once by initialize, and reading it earlier throws. A categoryId of -1 marks the home
   * screen; any other value marks a category-detail screen.
   */
  private lateinit var args: ScreenArgs

  /**
   * The latest page request, checked by isLoadingMore so that only one feed page loads at a time.
   */
  private var loadMoreJob: Job? = null
  /**
   * Row positions per category, held only in memory rather than in SavedStateHandle; unknown ids
   * read as 0.
   */
  private val categoryPositions = ArrayMap<Int, Int>()
  private val actionEvents = MutableLiveData<Event<Unit>>()
  private val permissionEvents = MutableLiveData<Event<MediaPermission>>()

  private val loadingState = MutableLiveData<Boolean>(false)
  /**
   * The next feed page to request; it starts at 1 and rises after each successful fetchData or
   * loadMoreCategory, so the first load asks for page 1 and the next load-more asks for page 2.
   */
  private var loadedPage = 1
  /**
   * Keyed by category id, or by the Int form of a trending item id for media-info lookups.
   */
  private val loadingJobs = hashMapOf<Int, Job>()
  /**
   * The next page per category for loadMoreMediasByCatId; a missing entry means page 2.
   */
  private val categoryPages = hashMapOf<Int, Int>()

  val categories = MediatorLiveData<List<HomeCategory>>()

  private val loadMoreItem = MutableLiveData<List<HomeCategory>>()

  private val categoryInput = MutableLiveData<List<HomeCategory>>()

  init {
    categories.addSource(categoryInput) {
      categories.value = it
    }
    // Each further page of categories is appended to the current list.
    categories.addSource(loadMoreItem) {
      categories.value = (categories.value ?: emptyList()) + it
    }
  }

  /**
   * Removes by equality from a copy and publishes the copy; it returns false only when no list
   * exists yet, which stops the fetchCategoryItems chain.
   */
  private fun removeCategory(categoryItem: HomeCategory): Boolean {
    val categories = getCategoriesCopy() ?: return false
    categories.remove(categoryItem)
    this.categories.value = categories
    return true
  }

  private fun findTrendingCategory(): HomeCategory.Trending? {
    // Trending is looked for only at index 0, and a duplicate is returned so that edits reach the
    // published list only when written back.
    return getCategoriesCopy()?.getOrNull(0)?.duplicate() as? HomeCategory.Trending
  }

  private fun recommendFromNewsFeed(list: List<HomeFeed>) {
    // Takes the first VOD feed whose title equals this text, ignoring case, and passes its media
    // on only when there are any.
    val newsFeed =
      list.firstOrNull { it.type == HomeFeedType.VOD && it.title.equals("Tin Tức", true) }
    val medias: List<RecommendItem>? = newsFeed?.medias?.let { RecommendMapper.toRecommendItems(it) }
    if (!medias.isNullOrEmpty()) eldeVikRecommendManager.recommend(medias)
  }

  fun isCategoryLoading(catId: Int): Boolean {
    // Only an active job counts, so finished or cancelled jobs left in the map read as not
    // loading.
    return loadingJobs[catId]?.let { job -> job.isActive && (!job.isCompleted || !job.isCancelled) }
      ?: false
  }

  /**
   * Works only on detail screens. It gathers Videos categories with no items, in list order, and
   * fetches them one after another.
   */
  fun loadEmptyCategories() {
    if (!isVideoDetail()) return
    val emptyCategoriesVideos = linkedMapOf<Int, HomeCategory.Videos>()
    val categories = getCategoriesCopy() ?: return
    if (categories.size < 1) return
    categories.forEach { cat ->
      if (cat is HomeCategory.Videos && cat.items.isEmpty()) emptyCategoriesVideos[cat.id] = cat
    }
    fetchCategoryItems(emptyCategoriesVideos.keys.iterator(), emptyCategoriesVideos)
  }

  fun fetchTrendingMediaInfo(index: Int) {
    val trendingCat = findTrendingCategory() ?: return
    val item = trendingCat.items.getOrNull(index) ?: return
    // An item that already has a link needs no lookup.
    if (item.link.isNotEmpty()) return
    val itemId = item.id.toInt()
    if (isCategoryLoading(itemId)) return
    loadingJobs[itemId] = viewModelScope.launch {
      fetchMediaInfoUseCase(item.id, item.mediaType).let { result ->
        when (result) {
          is ApiResult.Success -> {
            val updatedItem = TrendingMapper.toTrendingItem(result.data)
            // The list is read again after the request, because it may have changed meanwhile; the
            // size check guards against a list that shrank below index.
            val currentTrendingCat = findTrendingCategory() ?: return@launch
            if (currentTrendingCat.items.size <= index) return@launch
            currentTrendingCat.items[index] = updatedItem
            val categories = getCategoriesCopy()
            if (categories != null) {
              // Written back at index 0, the only place findTrendingCategory looks.
              categories[0] = currentTrendingCat
              this@HomeViewModel.categories.value = categories
            }
          }

          is ApiResult.Error -> {
            Logger.logError(result.exception, "fetchMediaInfo")
            loadingJobs[itemId]?.cancel()
          }
        }
      }
    }
  }

  fun isLoadingMore(): Boolean {
    val job = loadMoreJob ?: return false
    return job.let { job -> job.isActive && (!job.isCompleted || !job.isCancelled) }
  }

  fun loadMoreCategory() {
    if (isLoadingMore()) return
    // On error the one-second delay keeps the job active, so isLoadingMore stays true and calls
    // made during that second are dropped.
    loadMoreJob = viewModelScope.launch {
      fetchHomeFeedUseCase(args.categoryId, args.menuType, loadedPage).let { result ->
        when (result) {
          is ApiResult.Error -> {
            delay(1000)
            loadMoreJob?.cancel()
            Logger.debug("no more data")
            loadEmptyCategories()
          }

          is ApiResult.Success -> {
            val list = HomeFeedMapper.toHomeCategories(result.data)
            // Appended to the current list through the mediator source set up in init.
            loadMoreItem.value = list
            loadedPage += 1
            Logger.debug("loadMoreCategory: ${list.size}")
            // A new page may bring categories without media, and these are filled in on detail
            // screens.
            loadEmptyCategories()
          }
        }
      }
    }
  }

  fun loadMoreMediasByCatId(catId: Int) {
    // Row paging runs only on the home screen, the reverse of loadEmptyCategories.
    if (isVideoDetail()) return
    val categories = getCategoriesCopy() ?: return
    val category = categories.firstOrNull { it.id == catId } as? HomeCategory.Videos ?: return
    // The first call asks for page 2 and success stores 3; an error stores nothing, so the next
    // call asks for the same page again.
    val page = categoryPages[catId] ?: 2
    if (isCategoryLoading(catId)) return
    loadingJobs[catId] = viewModelScope.launch {
      fetchMediaByChannelIdUseCase(catId, args.menuType, page).let { result ->
        when (result) {
          is ApiResult.Error -> {
            Logger.logError(result.exception, "loadMoreMedia: ")
            loadingJobs[catId]?.cancel()
          }

          is ApiResult.Success -> {
            val newItems = MediaMapper.toVideoItems(result.data, catId)
            // The copied list shares its category objects with the published one, so items added
            // here also appear in the copy written next.
            category.items.addAll(newItems)
            this@HomeViewModel.categories.value = getCategoriesCopy() ?: categories
            categoryPages[catId] = page + 1
            Logger.debug("loadMoreMediasByCatId $catId $page ${category.items.size}")
          }
        }
      }
    }
  }

  fun onMediaClick(view: View, item: HomeMediaItem) {
    when (item.permission) {
      // LOGIN and PREMIUM media are blocked unless premium content is allowed; the blocked
      // permission is then emitted and nothing navigates or is tracked.
      MediaPermission.LOGIN, MediaPermission.PREMIUM -> if (!premiumStatusUseCase.allowPremiumContent()) {
        permissionEvents.value = Event(item.permission)
        return
      }

      else -> {}
    }
    emitUnitEvent()
    // The action event fires even without directions, but navigation and tracking need directions.
    item.directions?.let { navDirections ->
      AppNavigator.navigate(Navigation.findNavController(view), navDirections)
      // A screen view is tracked as home, or as video_detail under the screen title.
      val isHome = args.categoryId == -1
      trackEvent {
        screenView()
        params(
          TrackEvent.TrackData(
            if (isHome) "home" else "video_detail",
            if (isHome) "Home" else args.title
          )
        )
      }
    }
  }

  fun onTrendingItemClick(view: View, item: TrendingItem) {
    emitUnitEvent()
    AppNavigator.navigate(
      Navigation.findNavController(view),
      PlayerRequest.create(
        item.id,
        item.link,
        item.mediaType,
        durationSeconds = item.duration,
        title = item.title
      )
    )
  }

  fun initialize(args: ScreenArgs) {
    // A view model kept over a recreated fragment already holds its categories and page.
    if (this::args.isInitialized) return
    this.args = args
    fetchData()
  }

  // Loads the first page of each empty category in turn; categories without media are removed.
  private fun fetchCategoryItems(
    ids: Iterator<Int>,
    emptyCatsVideos: Map<Int, HomeCategory.Videos>,
  ) {
    // Each call handles one id and launches the next only after its own result, so requests run
    // one at a time. An error or an empty result removes the category and moves on.
    viewModelScope.launch {
      if (!ids.hasNext()) return@launch
      val category = emptyCatsVideos[ids.next()] ?: return@launch
      fetchMediaByChannelIdUseCase(category.id, args.menuType, 1).let { result ->
        when (result) {
          is ApiResult.Error -> if (removeCategory(category)) fetchCategoryItems(
            ids,
            emptyCatsVideos
          )

          is ApiResult.Success -> {
            val medias = result.data
            if (medias.isEmpty()) {
              if (removeCategory(category)) fetchCategoryItems(ids, emptyCatsVideos)
              return@launch
            }
            val listItems = MediaMapper.toVideoItems(medias, category.id)
            val categories = getCategoriesCopy() ?: return@launch
            // Found by equality, and the filled duplicate replaces it at the same index; a
            // category already gone from the list ends the chain.
            val catIndex = categories.indexOf(category)
            if (catIndex == -1) return@launch
            val videos = categories[catIndex].duplicate() as? HomeCategory.Videos ?: return@launch
            videos.items.addAll(listItems)
            categories[catIndex] = videos
            this@HomeViewModel.categories.value = categories
            fetchCategoryItems(ids, emptyCatsVideos)
          }
        }
      }
    }
  }

  fun getCategoryIdAt(position: Int): Int? {
    return categories.value?.getOrNull(position)?.id
  }

  /**
   * A new list over the same elements, so changing the list leaves the published value alone until
   * it is assigned back.
   */
  private fun getCategoriesCopy(): MutableList<HomeCategory>? {
    return categories.value?.toMutableList()
  }

  /**
   * Kept in SavedStateHandle so that it survives recreation; null until set.
   */
  fun getLastFocusedId(): Int? {
    return savedStateHandle.get<Int>("LAST_FOCUSED_ID")
  }

  fun getCategoryPosition(catId: Int): Int {
    return categoryPositions[catId] ?: 0
  }

  fun getLastSelectedCategoryPosition(): Int {
    return savedStateHandle.get<Int>("LAST_SELECTED_CATEGORY_POSITION") ?: 0
  }

  fun getLastSelectedVideoItemPosition(): Int {
    return savedStateHandle.get<Int>("LAST_SELECTED_VIDEO_ITEM_POSITION") ?: 0
  }

  fun getPermissionEvents(): LiveData<Event<MediaPermission>> {
    return permissionEvents
  }

  fun getActionEvents(): LiveData<Event<Unit>> {
    return actionEvents
  }

  fun getLoadingStateLiveData(): LiveData<Boolean> {
    return loadingState
  }

  fun setCategoryPosition(catId: Int, position: Int) {
    categoryPositions[catId] = position
  }

  fun setLastFocusedId(id: Int) {
    savedStateHandle.set("LAST_FOCUSED_ID", id)
  }

  fun setLastSelectedCategoryPosition(position: Int) {
    savedStateHandle.set(
      "LAST_SELECTED_CATEGORY_POSITION",
      position
    )
  }

  fun setLastSelectedVideoItemPosition(position: Int) {
    savedStateHandle.set(
      "LAST_SELECTED_VIDEO_ITEM_POSITION",
      position
    )
  }

  private fun isVideoDetail(): Boolean {
    return args.categoryId != -1
  }

  private fun emitUnitEvent() {
    actionEvents.value = Event(Unit)
  }

  /**
   * Fire-and-forget in viewModelScope, so it is cancelled along with the view model.
   */
  private fun trackEvent(block: TrackEvent.Builder.() -> Unit) {
    viewModelScope.launch {
      val trackEvent = TrackEvent.Builder().apply(block).build()
      vtvTrackUseCase(trackEvent)
    }
  }

  fun fetchData() {
    viewModelScope.launch {
      // The loading flag is cleared on both results, and loadEmptyCategories runs after either
      // one, acting on whatever list exists.
      loadingState.value = true
      fetchHomeFeedUseCase(args.categoryId, args.menuType, loadedPage).let { result ->
        when (result) {
          is ApiResult.Error -> {
            loadingState.value = false
            Logger.logError(result.exception, "fetchTrending")
          }

          is ApiResult.Success -> { loadingState.value = false
            val list = HomeFeedMapper.toHomeCategories(result.data)
            categoryInput.value = list
            loadedPage += 1
            // Recommendation runs on the io dispatcher after the categories are published, and
            // this coroutine waits for it before filling empty categories.
            withContext(appCoroutineDispatchers.io) {
              recommendFromNewsFeed(result.data)
            }
          }
        }
      }
      loadEmptyCategories()
    }
  }

  companion object
}
