/*
 * Maps Android layout resource ids to data binding classes for the layouts listed here. A static
 * table turns each resource id into a local number from 1 to 57. getDataBinder looks that number
 * up, insists the inflated root view carries a tag, and hands off to one of two factory methods by
 * number range, 1 to 50 or 51 to 57. Each factory case checks that the tag is the expected
 * "layout/<name>_0" string before building the paired binding class, and throws otherwise.
 * collectDependencies names two further mappers for the data binding framework to register
 * alongside this one.
 */
package com.norsato.onTV;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.altevel.obsfucated.binding.BooleanIconBinding;
import com.altevel.obsfucated.binding.ChannelInfoBindingImpl;
import com.altevel.obsfucated.binding.CategoryBindingImpl;
import com.altevel.obsfucated.binding.CategoryItemBindingImpl;
import com.altevel.obsfucated.binding.ContainerBindingImpl;
import com.altevel.obsfucated.binding.ContainerListBinding;
import com.altevel.obsfucated.binding.DebugModeInfoBinding;
import com.altevel.obsfucated.binding.DetailInfoBindingImpl;
import com.altevel.obsfucated.binding.DetailsListBindingImpl;
import com.altevel.obsfucated.binding.DeviceInfoBindingImpl;
import com.altevel.obsfucated.binding.DualTextBinding;
import com.altevel.obsfucated.binding.DualTextBodyBinding;
import com.altevel.obsfucated.binding.EventItemBindingImpl;
import com.altevel.obsfucated.binding.HeaderBodyBinding;
import com.altevel.obsfucated.binding.HeaderListBinding2;
import com.altevel.obsfucated.binding.ImageBodyBindingImpl;
import com.altevel.obsfucated.binding.ImageCardBinding;
import com.altevel.obsfucated.binding.ImageTextBindingImpl;
import com.altevel.obsfucated.binding.ImageTitleBindingImpl;
import com.altevel.obsfucated.binding.InfoBindingImpl;
import com.altevel.obsfucated.binding.ItemIconTitleScheduleBinding;
import com.altevel.obsfucated.binding.LabelTextBinding;
import com.altevel.obsfucated.binding.ListItemBindingImpl;
import com.altevel.obsfucated.binding.MyTextBindingImpl;
import com.altevel.obsfucated.binding.PageDetailBindingImpl;
import com.altevel.obsfucated.binding.PageTitleBinding;
import com.altevel.obsfucated.binding.PaymentButtonBindingImpl;
import com.altevel.obsfucated.binding.PaymentContainerBindingImpl;
import com.altevel.obsfucated.binding.PaymentMethodItemBindingImpl;
import com.altevel.obsfucated.binding.PaymentPlansBinding;
import com.altevel.obsfucated.binding.PlanItemBindingImpl;
import com.altevel.obsfucated.binding.PriceBinding;
import com.altevel.obsfucated.binding.PriceDetailsBindingImpl;
import com.altevel.obsfucated.binding.PriceHeaderBinding;
import com.altevel.obsfucated.binding.PriceInfoBindingImpl;
import com.altevel.obsfucated.binding.PriceTextBindingImpl;
import com.altevel.obsfucated.binding.ProductDetailBinding;
import com.altevel.obsfucated.binding.ProgramInfoBindingImpl;
import com.altevel.obsfucated.binding.ProgramTimeBindingImpl;
import com.altevel.obsfucated.binding.RecyclerBindingImpl;
import com.altevel.obsfucated.binding.RecyclerTitleBindingImpl;
import com.altevel.obsfucated.binding.SectionListBindingImpl;
import com.altevel.obsfucated.binding.StandoutItemBindingImpl;
import com.altevel.obsfucated.binding.StandoutListBindingImpl;
import com.altevel.obsfucated.binding.TextViewBinding;
import com.altevel.obsfucated.binding.TimeSelectionBindingImpl;
import com.altevel.obsfucated.binding.TimeSelectionBindingImpl2;
import com.altevel.obsfucated.binding.TitleBindingImpl;
import com.altevel.obsfucated.binding.TitleListBinding2;
import com.altevel.obsfucated.binding.VodCardBindingImpl;
import com.altevel.obsfucated.binding.VodDetailsBindingImpl;
import com.altevel.obsfucated.binding.VodEpisodeBindingImpl;
import com.altevel.obsfucated.binding.VodPaymentBindingImpl;
import com.altevel.obsfucated.binding.VodPreviewBindingImpl;
import com.altevel.obsfucated.binding.VodRelateBindingImpl;
import com.altevel.obsfucated.binding.VodTitleBindingImpl;
import com.altevel.obsfucated.binding.WebViewBindingImpl;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.LayoutIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state; every lookup goes through the shared static table, so one instance can
 * serve any number of calls.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by layout resource id, valued by local number 1 to 57; the constructor argument 57 sizes
   * it for exactly the entries put below. SparseIntArray.get returns 0 for a key that was never
   * put, so 0 is never used as a local number and callers test id > 0 to spot an unknown layout.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(57);

  static {
    // Filled once when the class loads, before any getDataBinder call can read it. The local
    // numbers must match the case labels in the two factory methods and run without gaps. Adding a
    // layout means a new put here and a new case in the right factory. Past 100 it also needs a
    // third group in getDataBinder's switch, since 101 gives (101 - 1) / 50 = 2, which has no
    // case.
    layoutIds.put(LayoutIds.activity_device_info, 1);
    layoutIds.put(LayoutIds.activity_payment_plans, 2);
    layoutIds.put(LayoutIds.activity_vod_details, 3);
    layoutIds.put(LayoutIds.btn_tab, 4);
    layoutIds.put(LayoutIds.fragment_external_payment, 5);
    layoutIds.put(LayoutIds.fragment_horizontal_menu, 6);
    layoutIds.put(LayoutIds.fragment_package_selection, 7);
    layoutIds.put(LayoutIds.fragment_payment_and_time_selection, 8);
    layoutIds.put(LayoutIds.fragment_payment_selection, 9);
    layoutIds.put(LayoutIds.fragment_payment_web_view, 10);
    layoutIds.put(LayoutIds.grid_category, 11);
    layoutIds.put(LayoutIds.header_show_quick_menu, 12);
    layoutIds.put(LayoutIds.item_banner, 13);
    layoutIds.put(LayoutIds.item_category, 14);
    layoutIds.put(LayoutIds.item_chapter_group, 15);
    layoutIds.put(LayoutIds.item_chapter_new, 16);
    layoutIds.put(LayoutIds.item_column_new_channel, 17);
    layoutIds.put(LayoutIds.item_dot_title_schedule, 18);
    layoutIds.put(LayoutIds.item_icon_title_schedule, 19);
    layoutIds.put(LayoutIds.item_image_horizontal_menu, 20);
    layoutIds.put(LayoutIds.item_image_title_horizontal_menu, 21);
    layoutIds.put(LayoutIds.item_info, 22);
    layoutIds.put(LayoutIds.item_label_vod, 23);
    layoutIds.put(LayoutIds.item_new_channel, 24);
    layoutIds.put(LayoutIds.item_package, 25);
    layoutIds.put(LayoutIds.item_package_description, 26);
    layoutIds.put(LayoutIds.item_package_selection, 27);
    layoutIds.put(LayoutIds.item_package_selection_content_description, 28);
    layoutIds.put(LayoutIds.item_package_selection_description, 29);
    layoutIds.put(LayoutIds.item_payment_selection, 30);
    layoutIds.put(LayoutIds.item_recommend, 31);
    layoutIds.put(LayoutIds.item_search_result, 32);
    layoutIds.put(LayoutIds.item_small_time_selection, 33);
    layoutIds.put(LayoutIds.item_text, 34);
    layoutIds.put(LayoutIds.item_text_title_schedule, 35);
    layoutIds.put(LayoutIds.item_time_selection, 36);
    layoutIds.put(LayoutIds.item_vod, 37);
    layoutIds.put(LayoutIds.item_vod_relate, 38);
    layoutIds.put(LayoutIds.layout_banner, 39);
    layoutIds.put(LayoutIds.layout_debug_mode, 40);
    layoutIds.put(LayoutIds.layout_debug_mode_info, 41);
    layoutIds.put(LayoutIds.layout_full_payment_info_container, 42);
    layoutIds.put(LayoutIds.layout_left_header, 43);
    layoutIds.put(LayoutIds.layout_package, 44);
    layoutIds.put(LayoutIds.layout_payment_info, 45);
    layoutIds.put(LayoutIds.layout_payment_info_container, 46);
    layoutIds.put(LayoutIds.layout_payment_plans_tab_item, 47);
    layoutIds.put(LayoutIds.layout_price, 48);
    layoutIds.put(LayoutIds.layout_standout_list, 49);
    // Number 50 is the last that createFirstLayoutBinding handles: (50 - 1) / 50 = 0.
    layoutIds.put(LayoutIds.layout_time_and_title, 50);
    // From here on numbers are routed to createSecondLayoutBinding: (51 - 1) / 50 = 1.
    layoutIds.put(LayoutIds.layout_time_selection, 51);
    layoutIds.put(LayoutIds.layout_time_selection_price, 52);
    layoutIds.put(LayoutIds.layout_title_and_large_value, 53);
    layoutIds.put(LayoutIds.layout_title_and_value, 54);
    layoutIds.put(LayoutIds.popup_new_channels, 55);
    layoutIds.put(LayoutIds.popup_package, 56);
    // 57 is the highest number, and (57 - 1) / 50 = 1, so the second group has room up to 100
    // before getDataBinder's switch needs another case.
    layoutIds.put(LayoutIds.popup_schedule, 57);
  }

  /**
   * Builds the binding for local numbers 1 to 50. Each case compares the view tag with the fixed
   * string for its layout and only then constructs the paired class from the component and view.
   * Any other tag, such as one from a different layout or with a different trailing suffix, raises
   * IllegalArgumentException quoting the received tag. Calling equals on the literal means a null
   * tag fails the comparison instead of throwing NullPointerException, though getDataBinder
   * rejects a null tag first.
   */
  private final ViewDataBinding createFirstLayoutBinding(DataBindingComponent bindingComponent,
      View view, int localizedLayoutId, Object tag) {
    // localizedLayoutId is the value read from layoutIds, not the raw resource id. Passing a
    // resource id here would match no case or the wrong one.
    switch(localizedLayoutId) {
      case  1: {
        // For example, a view inflated from activity_device_info carries the tag
        // "layout/activity_device_info_0" and gets a DeviceInfoBindingImpl; any other tag reaches
        // the throw below.
        if ("layout/activity_device_info_0".equals(tag)) {
          return new DeviceInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_info is invalid. Received: " + tag);
      }
      case  2: {
        if ("layout/activity_payment_plans_0".equals(tag)) {
          return new PaymentPlansBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_payment_plans is invalid. Received: " + tag);
      }
      case  3: {
        if ("layout/activity_vod_details_0".equals(tag)) {
          return new VodDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_vod_details is invalid. Received: " + tag);
      }
      case  4: {
        if ("layout/btn_tab_0".equals(tag)) {
          return new TextViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for btn_tab is invalid. Received: " + tag);
      }
      case  5: {
        if ("layout/fragment_external_payment_0".equals(tag)) {
          return new ContainerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_external_payment is invalid. Received: " + tag);
      }
      case  6: {
        if ("layout/fragment_horizontal_menu_0".equals(tag)) {
          return new ListItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_horizontal_menu is invalid. Received: " + tag);
      }
      case  7: {
        if ("layout/fragment_package_selection_0".equals(tag)) {
          return new DetailsListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_package_selection is invalid. Received: " + tag);
      }
      case  8: {
        if ("layout/fragment_payment_and_time_selection_0".equals(tag)) {
          return new PaymentContainerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_payment_and_time_selection is invalid. Received: " + tag);
      }
      case  9: {
        if ("layout/fragment_payment_selection_0".equals(tag)) {
          return new RecyclerTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_payment_selection is invalid. Received: " + tag);
      }
      case  10: {
        if ("layout/fragment_payment_web_view_0".equals(tag)) {
          return new WebViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_payment_web_view is invalid. Received: " + tag);
      }
      case  11: {
        if ("layout/grid_category_0".equals(tag)) {
          return new CategoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for grid_category is invalid. Received: " + tag);
      }
      case  12: {
        if ("layout/header_show_quick_menu_0".equals(tag)) {
          return new PriceHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for header_show_quick_menu is invalid. Received: " + tag);
      }
      case  13: {
        if ("layout/item_banner_0".equals(tag)) {
          return new ImageCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_banner is invalid. Received: " + tag);
      }
      case  14: {
        if ("layout/item_category_0".equals(tag)) {
          return new CategoryItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_category is invalid. Received: " + tag);
      }
      case  15: {
        if ("layout/item_chapter_group_0".equals(tag)) {
          return new PageTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_chapter_group is invalid. Received: " + tag);
      }
      case  16: {
        if ("layout/item_chapter_new_0".equals(tag)) {
          return new VodEpisodeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_chapter_new is invalid. Received: " + tag);
      }
      case  17: {
        if ("layout/item_column_new_channel_0".equals(tag)) {
          return new SectionListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_column_new_channel is invalid. Received: " + tag);
      }
      case  18: {
        if ("layout/item_dot_title_schedule_0".equals(tag)) {
          return new ProgramTimeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_dot_title_schedule is invalid. Received: " + tag);
      }
      case  19: {
        if ("layout/item_icon_title_schedule_0".equals(tag)) {
          return new ItemIconTitleScheduleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_icon_title_schedule is invalid. Received: " + tag);
      }
      case  20: {
        if ("layout/item_image_horizontal_menu_0".equals(tag)) {
          return new ImageTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_image_horizontal_menu is invalid. Received: " + tag);
      }
      case  21: {
        if ("layout/item_image_title_horizontal_menu_0".equals(tag)) {
          return new PriceInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_image_title_horizontal_menu is invalid. Received: " + tag);
      }
      case  22: {
        if ("layout/item_info_0".equals(tag)) {
          return new InfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_info is invalid. Received: " + tag);
      }
      case  23: {
        if ("layout/item_label_vod_0".equals(tag)) {
          return new TitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_label_vod is invalid. Received: " + tag);
      }
      case  24: {
        if ("layout/item_new_channel_0".equals(tag)) {
          return new ImageTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_new_channel is invalid. Received: " + tag);
      }
      case  25: {
        if ("layout/item_package_0".equals(tag)) {
          return new ProductDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_package is invalid. Received: " + tag);
      }
      case  26: {
        if ("layout/item_package_description_0".equals(tag)) {
          return new LabelTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_package_description is invalid. Received: " + tag);
      }
      case  27: {
        if ("layout/item_package_selection_0".equals(tag)) {
          return new PlanItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_package_selection is invalid. Received: " + tag);
      }
      case  28: {
        if ("layout/item_package_selection_content_description_0".equals(tag)) {
          return new BooleanIconBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_package_selection_content_description is invalid. Received: " + tag);
      }
      case  29: {
        if ("layout/item_package_selection_description_0".equals(tag)) {
          return new VodTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_package_selection_description is invalid. Received: " + tag);
      }
      case  30: {
        if ("layout/item_payment_selection_0".equals(tag)) {
          return new PaymentMethodItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_payment_selection is invalid. Received: " + tag);
      }
      case  31: {
        if ("layout/item_recommend_0".equals(tag)) {
          return new VodRelateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_recommend is invalid. Received: " + tag);
      }
      case  32: {
        if ("layout/item_search_result_0".equals(tag)) {
          return new VodCardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search_result is invalid. Received: " + tag);
      }
      case  33: {
        if ("layout/item_small_time_selection_0".equals(tag)) {
          // Number 33 builds TimeSelectionBindingImpl and number 36 builds
          // TimeSelectionBindingImpl2. The pairing lives in the case, so swapping the two numbers
          // in the table would hand each layout the other class and fail its tag check.
          return new TimeSelectionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_small_time_selection is invalid. Received: " + tag);
      }
      case  34: {
        if ("layout/item_text_0".equals(tag)) {
          return new MyTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text is invalid. Received: " + tag);
      }
      case  35: {
        if ("layout/item_text_title_schedule_0".equals(tag)) {
          return new ProgramInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_title_schedule is invalid. Received: " + tag);
      }
      case  36: {
        if ("layout/item_time_selection_0".equals(tag)) {
          return new TimeSelectionBindingImpl2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_time_selection is invalid. Received: " + tag);
      }
      case  37: {
        if ("layout/item_vod_0".equals(tag)) {
          return new StandoutListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_vod is invalid. Received: " + tag);
      }
      case  38: {
        if ("layout/item_vod_relate_0".equals(tag)) {
          return new HeaderListBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_vod_relate is invalid. Received: " + tag);
      }
      case  39: {
        if ("layout/layout_banner_0".equals(tag)) {
          return new ContainerListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_banner is invalid. Received: " + tag);
      }
      case  40: {
        if ("layout/layout_debug_mode_0".equals(tag)) {
          return new DebugModeInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_debug_mode is invalid. Received: " + tag);
      }
      case  41: {
        if ("layout/layout_debug_mode_info_0".equals(tag)) {
          return new DualTextBodyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_debug_mode_info is invalid. Received: " + tag);
      }
      case  42: {
        if ("layout/layout_full_payment_info_container_0".equals(tag)) {
          return new VodPaymentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_full_payment_info_container is invalid. Received: " + tag);
      }
      case  43: {
        if ("layout/layout_left_header_0".equals(tag)) {
          return new ImageBodyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_left_header is invalid. Received: " + tag);
      }
      case  44: {
        if ("layout/layout_package_0".equals(tag)) {
          return new ChannelInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_package is invalid. Received: " + tag);
      }
      case  45: {
        if ("layout/layout_payment_info_0".equals(tag)) {
          return new DetailInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_info is invalid. Received: " + tag);
      }
      case  46: {
        if ("layout/layout_payment_info_container_0".equals(tag)) {
          return new PaymentButtonBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_info_container is invalid. Received: " + tag);
      }
      case  47: {
        if ("layout/layout_payment_plans_tab_item_0".equals(tag)) {
          return new PriceTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_plans_tab_item is invalid. Received: " + tag);
      }
      case  48: {
        if ("layout/layout_price_0".equals(tag)) {
          return new PriceDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_price is invalid. Received: " + tag);
      }
      case  49: {
        if ("layout/layout_standout_list_0".equals(tag)) {
          return new StandoutItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_standout_list is invalid. Received: " + tag);
      }
      // Last case of this group. Its number must stay at 50 or below to be reached, because 51 and
      // up are routed to the second factory.
      case  50: {
        if ("layout/layout_time_and_title_0".equals(tag)) {
          return new EventItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_time_and_title is invalid. Received: " + tag);
      }
    }
    // Reached only for a number with no case here, and getDataBinder passes this null on. With the
    // current table every number from 1 to 50 has a case.
    return null;
  }

  /**
   * Same pattern as createFirstLayoutBinding, for local numbers 51 to 57. A number from 58 to 100
   * would also be routed here and return null until a case is added.
   */
  private final ViewDataBinding createSecondLayoutBinding(DataBindingComponent bindingComponent,
      View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  51: {
        // Example: layout_time_selection maps to 51, and (51 - 1) / 50 = 1 routes it here. The tag
        // "layout/layout_time_selection_0" then yields a TitleListBinding2.
        if ("layout/layout_time_selection_0".equals(tag)) {
          return new TitleListBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_time_selection is invalid. Received: " + tag);
      }
      case  52: {
        if ("layout/layout_time_selection_price_0".equals(tag)) {
          return new PriceBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_time_selection_price is invalid. Received: " + tag);
      }
      case  53: {
        if ("layout/layout_title_and_large_value_0".equals(tag)) {
          return new HeaderBodyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_title_and_large_value is invalid. Received: " + tag);
      }
      case  54: {
        if ("layout/layout_title_and_value_0".equals(tag)) {
          return new DualTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_title_and_value is invalid. Received: " + tag);
      }
      case  55: {
        if ("layout/popup_new_channels_0".equals(tag)) {
          return new VodPreviewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for popup_new_channels is invalid. Received: " + tag);
      }
      case  56: {
        if ("layout/popup_package_0".equals(tag)) {
          return new RecyclerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for popup_package is invalid. Received: " + tag);
      }
      case  57: {
        if ("layout/popup_schedule_0".equals(tag)) {
          return new PageDetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for popup_schedule is invalid. Received: " + tag);
      }
    }
    // Reached for a number in this group that has no case, which the current table never produces.
    return null;
  }

  /**
   * Returns a new two-element list on every call, sized exactly for the entries added below. The
   * first entry is the base adapters mapper from the data binding library, and the second is a
   * core package's mapper. Both are constructed anew each time, and none is kept here. The
   * framework registers the mappers in this list as well, so a layout absent from layoutIds can
   * still be served by one of them.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> binders = new ArrayList<DataBinderMapper>(2);
    binders.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    binders.add(new com.talribex.sctv.core.DataBinderMapperImpl());
    return binders;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Translates the resource id. An unknown id yields 0 and skips straight to the final null,
    // which leaves the layout to other registered mappers.
    int id = layoutIds.get(layoutId);
    if(id > 0) {
      // The tag is read only once the layout is known to this table, so views of unrelated layouts
      // are not required to carry one.
      Object tag = view.getTag();
      if(tag == null) {
        // The tag string is the only check that the view really came from the layout the id names.
        // A null tag would fail every case, so it is rejected here with a clearer message.
        throw new RuntimeException("view must have a tag");
      }
      // Local ids are split into groups of 50, one factory method per group
      int category = (id - 1) / 50;
      // Ids 1 to 50 give category 0 and ids 51 to 100 give category 1. Subtracting 1 first keeps
      // 50 in the first group, since 50 / 50 alone would be 1. Any other category has no case and
      // falls through to null.
      switch(category) {
        case 0: {
          return createFirstLayoutBinding(bindingComponent, view, id, tag);
        }
        case 1: {
          return createSecondLayoutBinding(bindingComponent, view, id, tag);
        }
      }
    }
    // Unknown layouts and unrouted categories both end here, and the caller cannot tell which case
    // occurred.
    return null;
  }

  /**
   * Multi-view form, which takes an array of root views. A null or empty array returns null before
   * any lookup. For a layout in the table, a missing tag on the first view throws. Every path that
   * does not throw returns null, since no case here builds a binding from an array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view form; 0 for an unknown layout skips the tag check.
    int id = layoutIds.get(layoutId);
    if(id > 0) {
      // Only the first view's tag is consulted, and the remaining views in the array are not
      // inspected.
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached for unknown layouts and for known layouts whose first view has a tag alike.
    return null;
  }
}
