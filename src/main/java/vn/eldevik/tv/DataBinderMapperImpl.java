/*
 * Maps layout resource ids to the generated binding classes for this module's 31 data-binding
 * layouts. A static block fills INTERNAL_LAYOUT_ID_LOOKUP, which maps each LayoutId value to one
 * of the internal constants 1 to 31. getDataBinder looks up the incoming id, requires the root
 * view's tag to equal the expected "layout/<name>_0" string, and builds the matching binding from
 * the given component and view. Ids that are not in the table yield null, and collectDependencies
 * lists three further mappers from the base adapters library and the core and tracker modules. The
 * table is filled once when the class loads and is only read afterwards.
 */
package vn.eldevik.tv;

import vn.eldevik.tv.databinding.HostMenuSubMenuItemBinding;
import vn.eldevik.tv.databinding.LoginFragmentBinding;
import vn.eldevik.tv.databinding.LoginPremiumFragmentBinding;
import vn.eldevik.tv.databinding.NativeAdsSplashPlayerFragmentBinding;
import vn.eldevik.tv.databinding.PlayerCommonMediaItemBinding;
import vn.eldevik.tv.databinding.PlayerControlViewBinding;
import vn.eldevik.tv.databinding.PlayerFragmentBinding;
import vn.eldevik.tv.databinding.PremiumKeywordItemBinding;
import vn.eldevik.tv.databinding.ProfileBitrateItemBinding;
import vn.eldevik.tv.databinding.SafeModePlayerControlViewBinding;
import vn.eldevik.tv.databinding.SafeModePlayerFragmentBinding;
import vn.eldevik.tv.databinding.SearchFragmentBinding;
import vn.eldevik.tv.databinding.SearchKeywordItemBinding;
import vn.eldevik.tv.databinding.AdsSplashPlayerControlViewBinding;
import vn.eldevik.tv.databinding.SearchMediaResultItemBinding;
import vn.eldevik.tv.databinding.AdsSplashPlayerFragmentBinding;
import vn.eldevik.tv.databinding.SearchSuggestionItemBinding;
import vn.eldevik.tv.databinding.ContentCommonItemBinding;
import vn.eldevik.tv.databinding.SplashFragmentBinding;
import vn.eldevik.tv.databinding.ContentFragmentBinding;
import vn.eldevik.tv.databinding.WatchedMediaCommonItemBinding;
import vn.eldevik.tv.databinding.EpgItemBinding;
import vn.eldevik.tv.databinding.WatchedMediaFragmentBinding;
import vn.eldevik.tv.databinding.HomeCategoryItemBinding;
import vn.eldevik.tv.databinding.HomeFragmentBinding;
import vn.eldevik.tv.databinding.HomeMediaItemBinding;
import vn.eldevik.tv.databinding.HomeTrendingItemBinding;
import vn.eldevik.tv.databinding.HomeTrendingMediaItemBinding;
import vn.eldevik.tv.databinding.HostActivityBinding2;
import vn.eldevik.tv.databinding.HostMenuAccountItemBinding;
import vn.eldevik.tv.databinding.HostMenuMenuItemBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import res.LayoutId;

/**
 * Every lookup goes through INTERNAL_LAYOUT_ID_LOOKUP, so adding a layout means adding a constant,
 * a put in the static block and a switch case together. A constant with no put is never reached,
 * and a put with no case makes getDataBinder fall through to null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids start at 1 because SparseIntArray.get returns 0 for a missing key. A value of 0
   * therefore means "not one of this module's layouts", and the > 0 checks in both getDataBinder
   * overloads rely on that. Each value must stay unique, since the switch dispatches on it.
   */
  final static int LAYOUT_ADSSPLASHPLAYERCONTROLVIEW = 1;

  final static int LAYOUT_ADSSPLASHPLAYERFRAGMENT = 2;

  final static int LAYOUT_CONTENTCOMMONITEM = 3;

  final static int LAYOUT_CONTENTFRAGMENT = 4;

  final static int LAYOUT_EPGITEM = 5;

  final static int LAYOUT_HOMECATEGORYITEM = 6;

  final static int LAYOUT_HOMEFRAGMENT = 7;

  final static int LAYOUT_HOMEMEDIAITEM = 8;

  final static int LAYOUT_HOMETRENDINGITEM = 9;

  final static int LAYOUT_HOMETRENDINGMEDIAITEM = 10;

  final static int LAYOUT_HOSTACTIVITY = 11;

  final static int LAYOUT_HOSTMENUACCOUNTITEM = 12;

  final static int LAYOUT_HOSTMENUMENUITEM = 13;

  final static int LAYOUT_HOSTMENUSUBMENUITEM = 14;

  final static int LAYOUT_LOGINFRAGMENT = 15;

  final static int LAYOUT_LOGINPREMIUMFRAGMENT = 16;

  final static int LAYOUT_NATIVEADSSPLASHPLAYERFRAGMENT = 17;

  final static int LAYOUT_PLAYERCOMMONMEDIAITEM = 18;

  final static int LAYOUT_PLAYERCONTROLVIEW = 19;

  final static int LAYOUT_PLAYERFRAGMENT = 20;

  final static int LAYOUT_PREMIUMKEYWORDITEM = 21;

  final static int LAYOUT_PROFILEBITRATEITEM = 22;

  final static int LAYOUT_SAFEMODEPLAYERCONTROLVIEW = 23;

  final static int LAYOUT_SAFEMODEPLAYERFRAGMENT = 24;

  final static int LAYOUT_SEARCHFRAGMENT = 25;

  final static int LAYOUT_SEARCHKEYWORDITEM = 26;

  final static int LAYOUT_SEARCHMEDIARESULTITEM = 27;

  final static int LAYOUT_SEARCHSUGGESTIONITEM = 28;

  final static int LAYOUT_SPLASHFRAGMENT = 29;

  final static int LAYOUT_WATCHEDMEDIACOMMONITEM = 30;

  final static int LAYOUT_WATCHEDMEDIAFRAGMENT = 31;

  /**
   * The initial capacity of 31 equals the number of puts below, so the array does not grow while
   * the static block runs. Keys are LayoutId resource ids and values are the constants above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(31);

  static {
    // This runs once during class initialisation, which Java completes before any method of the
    // class can read the table. Each key must appear only once, because a second put for the same
    // resource id would overwrite the earlier internal id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.ads_splash_player_control_view, LAYOUT_ADSSPLASHPLAYERCONTROLVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.ads_splash_player_fragment, LAYOUT_ADSSPLASHPLAYERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.content_common_item, LAYOUT_CONTENTCOMMONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.content_fragment, LAYOUT_CONTENTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.epg_item, LAYOUT_EPGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.home_category_item, LAYOUT_HOMECATEGORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.home_fragment, LAYOUT_HOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.home_media_item, LAYOUT_HOMEMEDIAITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.home_trending_item, LAYOUT_HOMETRENDINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.home_trending_media_item, LAYOUT_HOMETRENDINGMEDIAITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.host_activity, LAYOUT_HOSTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.host_menu_account_item, LAYOUT_HOSTMENUACCOUNTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.host_menu_menu_item, LAYOUT_HOSTMENUMENUITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.host_menu_sub_menu_item, LAYOUT_HOSTMENUSUBMENUITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.login_fragment, LAYOUT_LOGINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.login_premium_fragment, LAYOUT_LOGINPREMIUMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.native_ads_splash_player_fragment, LAYOUT_NATIVEADSSPLASHPLAYERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.player_common_media_item, LAYOUT_PLAYERCOMMONMEDIAITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.player_control_view, LAYOUT_PLAYERCONTROLVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.player_fragment, LAYOUT_PLAYERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.premium_keyword_item, LAYOUT_PREMIUMKEYWORDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.profile_bitrate_item, LAYOUT_PROFILEBITRATEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.safe_mode_player_control_view, LAYOUT_SAFEMODEPLAYERCONTROLVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.safe_mode_player_fragment, LAYOUT_SAFEMODEPLAYERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.search_fragment, LAYOUT_SEARCHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.search_keyword_item, LAYOUT_SEARCHKEYWORDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.search_media_result_item, LAYOUT_SEARCHMEDIARESULTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.search_suggestion_item, LAYOUT_SEARCHSUGGESTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.splash_fragment, LAYOUT_SPLASHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.watched_media_common_item, LAYOUT_WATCHEDMEDIACOMMONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutId.watched_media_fragment, LAYOUT_WATCHEDMEDIAFRAGMENT);
  }

  /**
   * Returns a new list on each call, holding fresh instances of the base adapters mapper and the
   * core and tracker mappers. Layouts defined in those modules are resolved there, not by the
   * switch in getDataBinder. The capacity of 3 matches the three adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new vn.eldevik.tv.core.DataBinderMapperImpl());
    result.add(new vn.eldevik.tv.tracker.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a binding for a layout with a single root view. Example: layoutId = LayoutId.epg_item
   * gives localizedLayoutId 5, which selects LAYOUT_EPGITEM. If view.getTag() equals
   * "layout/epg_item_0" an EpgItemBinding is built; otherwise an IllegalArgumentException reports
   * the tag that was received. An id that is not in the table gives 0, and the method returns null
   * without reading the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong to this module, so views from other
      // modules' layouts never reach this exception. For a known layout, a null tag causes a
      // RuntimeException rather than a null return.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with equals against a string literal, so a tag that is not a
      // String fails the match and throws IllegalArgumentException. Every layout in this switch
      // accepts only its "_0" tag.
      switch(localizedLayoutId) {
        // The cases follow the constant values from 1 to 31. Their order has no effect on
        // dispatch, but it keeps each case easy to match against its put in the static block.
        case  LAYOUT_ADSSPLASHPLAYERCONTROLVIEW: {
          if("layout/ads_splash_player_control_view_0".equals(tag)) {
            return new AdsSplashPlayerControlViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ads_splash_player_control_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ADSSPLASHPLAYERFRAGMENT: {
          if("layout/ads_splash_player_fragment_0".equals(tag)) {
            return new AdsSplashPlayerFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ads_splash_player_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTCOMMONITEM: {
          if("layout/content_common_item_0".equals(tag)) {
            return new ContentCommonItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for content_common_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTFRAGMENT: {
          if("layout/content_fragment_0".equals(tag)) {
            return new ContentFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for content_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_EPGITEM: {
          if("layout/epg_item_0".equals(tag)) {
            return new EpgItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for epg_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMECATEGORYITEM: {
          if("layout/home_category_item_0".equals(tag)) {
            return new HomeCategoryItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for home_category_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEFRAGMENT: {
          if("layout/home_fragment_0".equals(tag)) {
            return new HomeFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for home_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEMEDIAITEM: {
          if("layout/home_media_item_0".equals(tag)) {
            return new HomeMediaItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for home_media_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMETRENDINGITEM: {
          if("layout/home_trending_item_0".equals(tag)) {
            return new HomeTrendingItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for home_trending_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMETRENDINGMEDIAITEM: {
          if("layout/home_trending_media_item_0".equals(tag)) {
            return new HomeTrendingMediaItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for home_trending_media_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOSTACTIVITY: {
          if("layout/host_activity_0".equals(tag)) {
            // Binding class names do not always follow the layout name. host_activity maps to
            // HostActivityBinding2,.
            return new HostActivityBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for host_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_HOSTMENUACCOUNTITEM: {
          if("layout/host_menu_account_item_0".equals(tag)) {
            return new HostMenuAccountItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for host_menu_account_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOSTMENUMENUITEM: {
          if("layout/host_menu_menu_item_0".equals(tag)) {
            return new HostMenuMenuItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for host_menu_menu_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOSTMENUSUBMENUITEM: {
          if("layout/host_menu_sub_menu_item_0".equals(tag)) {
            return new HostMenuSubMenuItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for host_menu_sub_menu_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINFRAGMENT: {
          if("layout/login_fragment_0".equals(tag)) {
            return new LoginFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for login_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINPREMIUMFRAGMENT: {
          if("layout/login_premium_fragment_0".equals(tag)) {
            return new LoginPremiumFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for login_premium_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NATIVEADSSPLASHPLAYERFRAGMENT: {
          if("layout/native_ads_splash_player_fragment_0".equals(tag)) {
            return new NativeAdsSplashPlayerFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for native_ads_splash_player_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERCOMMONMEDIAITEM: {
          if("layout/player_common_media_item_0".equals(tag)) {
            return new PlayerCommonMediaItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for player_common_media_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERCONTROLVIEW: {
          if("layout/player_control_view_0".equals(tag)) {
            return new PlayerControlViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for player_control_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERFRAGMENT: {
          if("layout/player_fragment_0".equals(tag)) {
            return new PlayerFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for player_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PREMIUMKEYWORDITEM: {
          if("layout/premium_keyword_item_0".equals(tag)) {
            return new PremiumKeywordItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for premium_keyword_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PROFILEBITRATEITEM: {
          if("layout/profile_bitrate_item_0".equals(tag)) {
            return new ProfileBitrateItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_bitrate_item is invalid. Received: " + tag);
        }
        // The safe-mode player layouts have their own constants and cases, separate from
        // player_control_view and player_fragment. A view tagged "layout/player_control_view_0"
        // that is passed with the safe_mode_player_control_view id is rejected, not mapped across.
        case  LAYOUT_SAFEMODEPLAYERCONTROLVIEW: {
          if("layout/safe_mode_player_control_view_0".equals(tag)) {
            return new SafeModePlayerControlViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for safe_mode_player_control_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SAFEMODEPLAYERFRAGMENT: {
          if("layout/safe_mode_player_fragment_0".equals(tag)) {
            return new SafeModePlayerFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for safe_mode_player_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHFRAGMENT: {
          if("layout/search_fragment_0".equals(tag)) {
            return new SearchFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for search_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHKEYWORDITEM: {
          if("layout/search_keyword_item_0".equals(tag)) {
            return new SearchKeywordItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for search_keyword_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHMEDIARESULTITEM: {
          if("layout/search_media_result_item_0".equals(tag)) {
            return new SearchMediaResultItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for search_media_result_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHSUGGESTIONITEM: {
          if("layout/search_suggestion_item_0".equals(tag)) {
            return new SearchSuggestionItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for search_suggestion_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SPLASHFRAGMENT: {
          if("layout/splash_fragment_0".equals(tag)) {
            return new SplashFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for splash_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_WATCHEDMEDIACOMMONITEM: {
          if("layout/watched_media_common_item_0".equals(tag)) {
            return new WatchedMediaCommonItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for watched_media_common_item is invalid. Received: " + tag);
        }
        // This is the last case and the highest id, 31. There is no default branch, so a localized
        // id without a case would leave the switch and reach the null return.
        case  LAYOUT_WATCHEDMEDIAFRAGMENT: {
          if("layout/watched_media_fragment_0".equals(tag)) {
            return new WatchedMediaFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for watched_media_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids that are not in the table; null tells the caller that this mapper does
    // not handle the layout.
    return null;
  }

  /**
   * Overload for layouts whose root is made of several views. A null or empty array returns null
   * at once. For a known id it only checks that the first view has a tag, throwing
   * RuntimeException if it does not. In every case it then returns null, so none of this module's
   * layouts produce a binding through this overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the other elements of the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
