/*
 * Connects the search screen's views to a SearchViewModel. setViewModel and invalidateAll mark the
 * binding dirty under its lock and ask for a rebind. executeBindings then removes the previous
 * bind's observers, links the keyword and keyboard-label LiveData to their text views, and points
 * the keyboard buttons at the model's actions. Nothing is bound until the root view's tree has a
 * LifecycleOwner.
 */
package vn.eldevik.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import vn.eldevik.tv.R;
import vn.eldevik.tv.presentation.features.search.viewmodel.SearchViewModel;
import vn.eldevik.tv.presentation.features.search.widget.KeyboardRecyclerView;

/**
 * Binding of layout search_fragment: the suggestions, the typed keyword, the keyboard with its
 * backspace, layout switch and bottom buttons (space, clear, search), and the row of results. The
 * keyword and the switch's label follow the ViewModel for as long as the screen's view lives.
 */
public class SearchFragmentBinding extends ViewDataBinding {
  public final ViewGroup layoutCenter;
  public final VerticalGridView listSuggestions;
  public final TextView textKeyword;
  public final KeyboardRecyclerView listKeys;
  public final View buttonBackspace;
  public final TextView textSwitchKeyboard;
  public final View buttonBottomStart;
  public final View buttonBottomCenter;
  public final View buttonBottomEnd;
  public final View layoutMediaResults;
  public final HorizontalGridView listResults;

  private SearchViewModel mViewModel;
  /**
   * Set by setViewModel and invalidateAll, cleared at the start of executeBindings, and reported
   * by hasPendingBindings.
   */
  private boolean mDirty;
  /**
   * Removes the observers added by the last bind; it is null before the first bind and right after
   * it has run.
   */
  private Runnable mUnbindObservers;

  public SearchFragmentBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    this.layoutCenter = root.findViewById(R.id.layout_center);
    this.listSuggestions = root.findViewById(R.id.list_suggestions);
    this.textKeyword = root.findViewById(R.id.text_keyword);
    this.listKeys = root.findViewById(R.id.list_keys);
    this.buttonBackspace = root.findViewById(R.id.button_backspace);
    this.textSwitchKeyboard = root.findViewById(R.id.text_switch_keyboard);
    this.buttonBottomStart = root.findViewById(R.id.button_bottom_start);
    this.buttonBottomCenter = root.findViewById(R.id.button_bottom_center);
    this.buttonBottomEnd = root.findViewById(R.id.button_bottom_end);
    this.layoutMediaResults = root.findViewById(R.id.layout_media_results);
    this.listResults = root.findViewById(R.id.list_results);
  }

  public static SearchFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return new SearchFragmentBinding(null, inflater.inflate(R.layout.search_fragment, root, attachToRoot));
  }

  public void setViewModel(SearchViewModel viewModel) {
    synchronized (this) {
      mViewModel = viewModel;
      mDirty = true;
    }
    // Called outside the lock; requestRebind schedules executeBindings instead of running it here,
    // so several calls in a row lead to one bind.
    requestRebind();
  }

  public SearchViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    SearchViewModel viewModel;
    synchronized (this) {
      // The model is copied out under the lock, so the rest of the bind works on one value; a
      // setViewModel call after this point sets the flag again and schedules a new bind.
      viewModel = mViewModel;
      mDirty = false;
    }
    // Removing the old observers first stops a rebind, such as one after a new model, from leaving
    // two observers writing into the same text view.
    if (mUnbindObservers != null) {
      mUnbindObservers.run();
      mUnbindObservers = null;
    }
    // This is null until a lifecycle owner is set on this root or one of its parents; the bind
    // then stops with the old observers already removed.
    LifecycleOwner owner = ViewTreeLifecycleOwner.get(getRoot());
    if (viewModel == null || owner == null) {
      return;
    }
    Runnable unbindKeyword = observe(viewModel.getKeywordLiveData(), owner, textKeyword::setText);
    Runnable unbindKeyboard = observe(viewModel.getKeyboardLiveData(), owner, textSwitchKeyboard::setText);
    mUnbindObservers = () -> {
      unbindKeyword.run();
      unbindKeyboard.run();
    };
    buttonBackspace.setOnClickListener(v -> viewModel.onDelete());
    textSwitchKeyboard.setOnClickListener(v -> viewModel.onKeyboardChange());
    buttonBottomStart.setOnClickListener(v -> viewModel.onSpaceClick());
    buttonBottomCenter.setOnClickListener(v -> viewModel.onClearKeyword());
    buttonBottomEnd.setOnClickListener(v -> viewModel.onSearch());
  }

  /**
   * Observing through the owner also removes the observer when the owner is destroyed; the
   * returned Runnable removes the same observer object sooner, at the next bind.
   */
  private static <T> Runnable observe(LiveData<T> liveData, LifecycleOwner owner, Observer<? super T> observer) {
    liveData.observe(owner, observer);
    return () -> liveData.removeObserver(observer);
  }
}
