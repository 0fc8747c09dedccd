package vn.eldevik.tv.presentation;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import base.BaseFragment;
import baseapp.BaseApplication;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.tinder.StateMachine;
import common.AppNavigator;
import event.EventObserver;
import failover.FailOverState;
import java.util.ArrayList;
import navargs.ScreenArgs;
import vn.eldevik.tv.domain.config.model.MenuType;
import vn.eldevik.tv.domain.media.model.MediaPermission;
import vn.eldevik.tv.domain.media.usecase.FetchHomeFeedUseCase;
import java.util.List;
import kotlin.Unit;
import vn.eldevik.tv.R;
import vn.eldevik.tv.databinding.HostActivityBinding;
import vn.eldevik.tv.databinding.HostMenuAccountItemBinding;
import vn.eldevik.tv.databinding.HostMenuMenuItemBinding;
import vn.eldevik.tv.databinding.HostMenuSubMenuItemBinding;
import vn.eldevik.tv.presentation.features.login.LoginFragment;
import vn.eldevik.tv.presentation.features.safemode.SafeModePlayerFragment;

/**
 * The program's one activity: its screens run in the navigation host (the splash first), beside the
 * side menu that {@link HostViewModel} fills once the start-up checks pass.
 */
public class HostActivity extends AppCompatActivity implements AppNavigator {

    private HostActivityBinding binding;
    private HostViewModel viewModel;
    private final MenuAdapter menuAdapter = new MenuAdapter(position -> viewModel.onMenuItemSelected(position));
    private final MenuAdapter subMenuAdapter = new MenuAdapter(position -> viewModel.onSubMenuSelected(position));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = HostActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this, ((BaseApplication) getApplication()).getAppContainer().getViewModelFactory())
                .get(HostViewModel.class);
        binding.listMenu.setAdapter(menuAdapter);
        binding.listSubMenu.setAdapter(subMenuAdapter);
        observeViewModel();
        // when the focus leaves the menu for a screen, the menu's selected entry keeps its highlight
        binding.getRoot().getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
            if (newFocus != null && !isInMenu(newFocus)) {
                RecyclerView.ViewHolder selected = binding.listMenu.findViewHolderForAdapterPosition(menuAdapter.selected);
                if (selected != null && selected.itemView instanceof FocusableMenuItem) {
                    ((FocusableMenuItem) selected.itemView).setState(FocusableMenuItem.FocusState.HIGHLIGHT);
                }
            }
        });
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                BaseFragment<?> screen = currentScreen();
                if (screen != null) {
                    screen.onBackPressed();
                } else {
                    finish();
                }
            }
        });
    }

    private void observeViewModel() {
        viewModel.getLoadingLiveData().observe(this, loading -> binding.layoutLoading.setVisibility(loading ? View.VISIBLE : View.GONE));
        viewModel.getHostMenuLiveData().observe(this, menuAdapter::submit);
        viewModel.getSubMenuLiveData().observe(this, subMenus -> {
            subMenuAdapter.submit(subMenus);
            binding.listSubMenu.setSelectedPosition(0);
            binding.listSubMenu.setVisibility(subMenus.isEmpty() ? View.GONE : View.VISIBLE);
        });
        viewModel.getSelectedIndexLiveData().observe(this, new EventObserver<>(index -> {
            menuAdapter.select(index);
            binding.listMenu.setSelectedPosition(index);
            return Unit.INSTANCE;
        }));
        viewModel.getTransitionLiveData().observe(this, this::onTransition);
        viewModel.getMenuItemLiveData().observe(this, new EventObserver<>(item -> {
            openMenuScreen(item);
            return Unit.INSTANCE;
        }));
        // a media that needs premium, chosen without it: the premium screen asks for a code
        viewModel.getPremiumClickLiveData().observe(this, new EventObserver<>(required -> {
            viewModel.navigateToPremium();
            return Unit.INSTANCE;
        }));
        viewModel.getConfigLoadedLiveData().observe(this, new EventObserver<>(loaded -> {
            viewModel.setHostMenu();
            return Unit.INSTANCE;
        }));
        // the splash ad is loaded, then played by its own screen, which goes on with the start when it is left
        viewModel.getNativeAdIdsLiveData().observe(this, adIds -> new AdLoader.Builder(this, adIds.getAdUnitId())
                .forCustomFormatAd(adIds.getAdId(), viewModel::setNativeAd, null)
                .build().loadAd(new AdManagerAdRequest.Builder().build()));
        viewModel.getNativeAdLiveData().observe(this, ad ->
                NavHostFragment.findNavController(navHost()).navigate(R.id.nativeAdsSplashPlayerFragment));
        viewModel.getShowToastLiveData().observe(this, new EventObserver<>(code -> {
            int message;
            switch (code) {
                case 1: message = R.string.host_message_no_network; break;
                case 2: message = R.string.host_message_no_internet; break;
                case 4: message = R.string.host_message_service_error; break;
                default: message = R.string.host_message_no_stream; break;
            }
            showMessage(getString(message));
            return Unit.INSTANCE;
        }));
        viewModel.getUpdateLiveData().observe(this, new EventObserver<>(update -> {
            showMessage(getString(R.string.host_message_update));
            return Unit.INSTANCE;
        }));
        // safe mode, or the fail-over streams, play in the safe-mode player instead of the menus
        viewModel.getFailOverLiveData().observe(this, state -> {
            viewModel.setLoading(false);
            Bundle args = new Bundle();
            args.putBoolean(SafeModePlayerFragment.FAIL_OVER, state instanceof FailOverState.StreamFailOverState);
            openScreen(R.id.safeModePlayerFragment, args);
        });
    }

    private void onTransition(StateMachine.Transition<MenuStateMachine.State, MenuStateMachine.Event, Object> transition) {
        if (!(transition instanceof StateMachine.Transition.Valid)) {
            return;
        }
        Object toState = ((StateMachine.Transition.Valid<MenuStateMachine.State, MenuStateMachine.Event, Object>) transition).getToState();
        if (toState == MenuStateMachine.State.Login.INSTANCE) {
            setLoginVisible(true);
        } else if (toState == MenuStateMachine.State.Home.INSTANCE && binding.listMenu.getVisibility() != View.VISIBLE) {
            viewModel.setLoading(false);
            List<MenuItem> menu = viewModel.getHostMenuLiveData().getValue();
            int home = viewModel.findHomeMenuIndex();
            // the home feed takes the splash's place
            openHome(menu != null && home >= 0 ? menu.get(home).getTitle() : "");
            binding.listMenu.setVisibility(View.VISIBLE);
            binding.layoutContainer.setFullScreen(false);
            if (menu != null && home >= 0) {
                viewModel.selectMenuItem(menu.get(home));
            }
            binding.listMenu.requestFocus();
        } else if (toState == MenuStateMachine.State.Search.INSTANCE) {
            // search opens over the screen it was called from, which it goes back to
            NavHostFragment.findNavController(navHost()).navigate(R.id.searchFragment);
        } else if (toState == MenuStateMachine.State.Premium.INSTANCE) {
            openScreen(R.id.premiumFragment, null);
        }
    }

    /**
     * The screen of a chosen menu entry: the search (the one tab without a menu type), or, once the
     * search is left, the user's watched history (for a guest, the login), the home feed, or the
     * content of a tab or sub menu.
     */
    private void openMenuScreen(MenuItem item) {
        if (item instanceof MenuItem.UserMenuItem && !viewModel.isUserInfoLoaded()) {
            viewModel.checkLoginAndOpen();
        } else if (item instanceof MenuItem.TabMenuItem && ((MenuItem.TabMenuItem) item).getMenuType() == MenuType.NONE) {
            viewModel.navigateToSearch();
        } else {
            viewModel.navigateToHome();
            if (item instanceof MenuItem.UserMenuItem) {
                openScreen(R.id.watchedMediaFragment, null);
            } else if (item.isHome()) {
                openHome(item.getTitle());
            } else if (item instanceof MenuItem.SubMenuItem) {
                openScreen(R.id.contentFragment, new ScreenArgs(item.getId(), ((MenuItem.SubMenuItem) item).menuType(), item.getTitle()).toBundle());
            } else {
                openScreen(R.id.contentFragment, new ScreenArgs(item.getId(), ((ExpandableMenuItem) item).getMenuType(), item.getTitle()).toBundle());
            }
        }
    }

    private void openHome(String title) {
        openScreen(R.id.homeFragment, new ScreenArgs(FetchHomeFeedUseCase.HOME_FEED_FAKE_CAT_ID, MenuType.HOME, title).toBundle());
    }

    /** A menu's screen takes the place of every screen shown before it. */
    private void openScreen(int destination, Bundle args) {
        binding.textMessage.setVisibility(View.GONE);
        NavHostFragment.findNavController(navHost()).navigate(destination, args,
                new NavOptions.Builder().setPopUpTo(R.id.nav_host, false).build());
    }

    /** Leaves the search for the screen it was opened over; the menu takes the focus. */
    public void restoreActiveFragmentFromSearch() {
        NavHostFragment.findNavController(navHost()).popBackStack();
        viewModel.navigateToHome();
        focusMenu();
    }

    public boolean isMenuFocused() {
        return binding.listMenu.hasFocus() || binding.listSubMenu.hasFocus();
    }

    /** The splash is over: check the network and the service, and read who the user is. */
    @Override
    public void moveToLoginScreen() {
        viewModel.checkNetworkAndGoogle();
        viewModel.fetchUserInfo(true);
    }

    /** Shows the QR login panel beside the menu, or closes it and reads the user anew. */
    public void setLoginVisible(boolean visible) {
        Fragment login = getSupportFragmentManager().findFragmentById(R.id.layout_login);
        if (visible && login == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_login, new LoginFragment()).commitNow();
        } else if (!visible && login != null) {
            // removed after the current message, so the panel may still finish its own work
            getSupportFragmentManager().beginTransaction().remove(login).commit();
            viewModel.openLoginIfNeeded();
            viewModel.fetchUserInfo(false);
        }
        binding.layoutLogin.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** A screen beside the menu is shown: the content leaves room for the menu, or takes the whole screen. */
    public void initialize(boolean besideMenu) {
        binding.layoutContainer.setFullScreen(!besideMenu);
        // a screen of the whole screen (the player) hides the menu, which comes back beside the next screen
        binding.listMenu.setVisibility(besideMenu ? View.VISIBLE : View.GONE);
        binding.listSubMenu.setVisibility(besideMenu && subMenuAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** Leaves the screen's content for the side menu. */
    public void goBack() {
        focusMenu();
    }

    /** A screen's media needs a login or premium that the user lacks. */
    public void applyMediaPermission(MediaPermission permission) {
        viewModel.onMediaPermissionResult(permission);
    }

    public boolean isLoadingPage() {
        return binding.layoutLoading.getVisibility() == View.VISIBLE;
    }

    /** A message (no network, no service) stands where the content would be. */
    public boolean isEmptyState() {
        return binding.textMessage.getVisibility() == View.VISIBLE;
    }

    public void focusMenu() {
        binding.listMenu.requestFocus();
    }

    public void showMessage(String message) {
        binding.textMessage.setText(message);
        binding.textMessage.setVisibility(View.VISIBLE);
    }

    /**
     * A key on the screen goes to the screen, which moves its own selection: an arrow is used up
     * there, or Android would move the focus a second step. In the side menu (or the login panel
     * beside it) Android moves the focus.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BaseFragment<?> screen = currentScreen();
        if (screen != null && !isMenuFocused() && !binding.layoutLogin.hasFocus()) {
            screen.onKeyDown(keyCode);
            return keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_RIGHT
                    || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isInMenu(View view) {
        for (Object parent = view; parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == binding.listMenu) {
                return true;
            }
        }
        return false;
    }

    private Fragment navHost() {
        return getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    private BaseFragment<?> currentScreen() {
        Fragment screen = navHost().getChildFragmentManager().getPrimaryNavigationFragment();
        return screen instanceof BaseFragment ? (BaseFragment<?>) screen : null;
    }

    /** The side menu's entries: the user, the tabs, or one tab's sub menus. */
    private static final class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        interface OnSelected {
            void onSelected(int position);
        }

        private final OnSelected onSelected;
        private List<MenuItem> items = new ArrayList<>();
        private int selected = -1;

        MenuAdapter(OnSelected onSelected) {
            this.onSelected = onSelected;
        }

        void submit(List<? extends MenuItem> items) {
            this.items = new ArrayList<>(items);
            notifyDataSetChanged();
        }

        void select(int index) {
            int previous = selected;
            selected = index;
            if (previous >= 0) {
                notifyItemChanged(previous);
            }
            notifyItemChanged(index);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            MenuItem item = items.get(position);
            return item instanceof MenuItem.UserMenuItem ? 0 : item instanceof MenuItem.TabMenuItem ? 1 : 2;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = viewType == 0 ? HostMenuAccountItemBinding.inflate(inflater, parent, false).getRoot()
                    : viewType == 1 ? HostMenuMenuItemBinding.inflate(inflater, parent, false).getRoot()
                    : HostMenuSubMenuItemBinding.inflate(inflater, parent, false).getRoot();
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            MenuItem item = items.get(position);
            if (item instanceof MenuItem.UserMenuItem) {
                MenuItem.UserMenuItem user = (MenuItem.UserMenuItem) item;
                HostMenuAccountItemBinding binding = new HostMenuAccountItemBinding(null, view);
                binding.textTitle.setText(user.getTitle());
                binding.textPackage.setText(user.getPackageGroupName());
                Glide.with(view).load(user.getUserImageUrl()).placeholder(R.drawable.ic_avatar).into(binding.imageAvatar);
            } else if (item instanceof MenuItem.TabMenuItem) {
                MenuItem.TabMenuItem tab = (MenuItem.TabMenuItem) item;
                HostMenuMenuItemBinding binding = new HostMenuMenuItemBinding(null, view);
                binding.textTitle.setText(tab.getTitle());
                binding.imageIcon.setImageResource(tab.getIconResId());
            } else {
                new HostMenuSubMenuItemBinding(null, view).textTitle.setText(item.getTitle());
            }
            if (view instanceof FocusableMenuItem && !view.hasFocus()) {
                ((FocusableMenuItem) view).setState(position == selected
                        ? FocusableMenuItem.FocusState.HIGHLIGHT : FocusableMenuItem.FocusState.UNFOCUSED);
            }
            view.setOnClickListener(v -> onSelected.onSelected(holder.getBindingAdapterPosition()));
        }
    }
}
