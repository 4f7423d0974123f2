/*
 * Runs the main product-list screen: a list of products for one selected category, a drag-out
 * drawer with a grid of categories, a full-screen dialog for ingredient filters and sort order,
 * and toolbar actions that open other screens, dialogs, calls and videos. Product and category
 * data are read from ProductListSingleton, and the chosen ingredient chips are kept as chip
 * indexes in FilterSingleton. onEventFilter and initRecyclerView turn those into the adapter's
 * list. EventBus events (search text, category choice, add/remove product, item click) arrive
 * while the fragment is between onResume and onPause. init expects the host to be MainActivity,
 * and toolbar and chipGroup must be set before any filter or search handler runs.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.Manifest;
import android.animation.Animator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.appunite.appunitevideoplayer.PlayerActivity;
import com.appunite.appunitevideoplayer.VideoStreamInfo;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.github.salomonbrys.kodein.TypesKt;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galmevio.shifu.R;
import com.galmevio.shifu.Singleton.FilterSingleton;
import com.galmevio.shifu.Singleton.ProductListSingleton;
import com.galmevio.shifu.callbacks.AnimationEndListener;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.DeliveryTerminal;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.Gift;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.MenuType;
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable;
import com.galmevio.shifu.data.preference.IPreferencesManager;
import com.galmevio.shifu.data.utils.AppLogger;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.domain.interactor.BasketUseCase;
import com.galmevio.shifu.domain.model.shifu.Categories;
import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.domain.model.shifu.SelectedCategories;
import com.galmevio.shifu.domain.model.shifu.firebaseModel.CitiesAvailable;
import com.galmevio.shifu.presenter.impl.ProductListPresenter;
import com.galmevio.shifu.view.activity.base.BaseActivity;
import com.galmevio.shifu.view.activity.impl.AwardsActivity;
import com.galmevio.shifu.view.activity.impl.BonusLevelActivity;
import com.galmevio.shifu.view.activity.impl.LogInActivity;
import com.galmevio.shifu.view.activity.impl.MainActivity;
import com.galmevio.shifu.view.activity.impl.MasterClassesActivity;
import com.galmevio.shifu.view.activity.impl.NotificationListActivity;
import com.galmevio.shifu.view.activity.impl.ReservationTableActivity;
import com.galmevio.shifu.view.activity.impl.ReviewsActivity;
import com.galmevio.shifu.view.activity.impl.VerboxChatActivity;
import com.galmevio.shifu.view.activity.impl.WishListActivity;
import com.galmevio.shifu.view.adapter.adapters.NawDrawAdapterGridView;
import com.galmevio.shifu.view.adapter.adapters.ProductListAdapter;
import com.galmevio.shifu.view.adapter.controllers.ProductListScrollDirectionListener;
import com.galmevio.shifu.view.customView.CustomDrawerView.DragLayout;
import com.galmevio.shifu.view.customView.CustomDrawerView.DraggedDrawer;
import com.galmevio.shifu.view.customView.FilterButtonView;
import com.galmevio.shifu.view.customView.FlexibleToolbar;
import com.galmevio.shifu.view.customView.RoundedCornersButton;
import com.galmevio.shifu.view.dialog.GiftDialog;
import com.galmevio.shifu.view.dialog.PredictionDialog;
import com.galmevio.shifu.view.dialog.ShowAlert;
import com.galmevio.shifu.view.event_manager.callback.BtnAllReviewsClickEvent;
import com.galmevio.shifu.view.event_manager.callback.EventAddProductDB;
import com.galmevio.shifu.view.event_manager.callback.EventCategoriesId;
import com.galmevio.shifu.view.event_manager.callback.EventRemoveProductDB;
import com.galmevio.shifu.view.event_manager.callback.EventShowAlert;
import com.galmevio.shifu.view.event_manager.callback.ItemClickEvent;
import com.galmevio.shifu.view.event_manager.callback.SearchText;
import com.galmevio.shifu.view.fragment.base.BaseFragment;
import com.galmevio.shifu.view.utils.constants.Constants;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Acts as the toolbar's event observer, the drag layout's drawer listener and the gift dialog's
 * listener, so toolbar item ids, drawer slide and state changes, and gift confirmation all come
 * back to this fragment.
 */
public class MainDrawerFragment extends BaseFragment implements FlexibleToolbar.OnToolbarEventObserver, DragLayout.DrawerListener, GiftDialog.GiftDialogListener {

    public final String TAG = "TAG";
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    /**
     * Filled only by initModifireLayout from the check_modifire layout.
     */
    RecyclerView recyclerSpinnerModifire;
    RecyclerView recyclerIngridientModifire;
    @BindView(R.id.shadow_drawer) View mDrawerShadow;
    @BindView(R.id.gridView) RecyclerView mGridViewCategories;
    @BindView(R.id.left_big) DraggedDrawer mDraggedDrawer;
    protected FlexibleToolbar toolbar;
    @BindView(R.id.drawer_layout) DragLayout mLeftDrawer;
    @BindView(R.id.swipeToRefresh) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.btn_filter_view) FilterButtonView filterButtonView;
    /**
     * Captured from the root view in init. showRateAppAlert uses it to launch the store intent
     * after the dialog has closed.
     */
    private  Context mContext;
    /**
     * The filter dialog built by searchFilterButton. The title, submit and clear handlers dismiss
     * it, so it must exist before any of them can fire.
     */
    private  Dialog dialog;
    /**
     * Shared inflated layout. initFilterButton and initModifireLayout each overwrite it, and the
     * dialog shows whichever was inflated last.
     */
    private  View view;
    /**
     * Static, so the saved scroll state outlives this instance and is restored by the next
     * instance created with replace or on recreation. It is written in onPause and read in
     * onResume.
     */
    private static Bundle mBundleViewState;
    private final String KEY_STATE = "view_state";
    private Button btnSubmitFilter;
    private AppCompatTextView btnRemoveAllFilter;
    private RadioButton rBntDown;
    private RadioButton rBtnUp;
    private RadioButton rBtnDefault;
    private TextView mDialogTitle;
    private TextView tv_ingredients;
    @BindView(R.id.btn_open_chat) FloatingActionButton openChatView;
    /**
     * Whether the filter button currently sits in its resting position. It is set only when a
     * slide animation ends, and setFilterVisibility uses it to skip repeat animations in the same
     * direction.
     */
    private boolean isFabOnScreen;

    /**
     * Instance initializer blocks run before the constructor body, so every Kodein-provided
     * dependency below is ready by onCreate.
     */
    Constants mConstants;
    {
        mConstants = KodeinX.kodein.Instance(TypesKt.TT(Constants.class),null);
    }

    @BindView(R.id.lottie_animation) LottieAnimationView mLottieAnimationView;
    private ChipGroup chipGroup;

    BasketUseCase mBasketUseCase;
    {
        mBasketUseCase = KodeinX.kodein.Instance(TypesKt.TT(BasketUseCase.class),null);
    }

    ProductListPresenter mPresenter;
    {
        mPresenter = KodeinX.kodein.Instance(TypesKt.TT(ProductListPresenter.class),null);
    }

    GoogleAnalytics mGoogleAnalytics;
    AppEventsLogger mAppEventsLogger;
    FirebaseAnalytics mFirebaseAnalytics;
    Flowable<Constants> mConstantsFlowable;
    {
        mGoogleAnalytics = KodeinX.kodein.Instance(TypesKt.TT(GoogleAnalytics.class),null);;
        mAppEventsLogger = KodeinX.kodein.Instance(TypesKt.TT(AppEventsLogger.class),null);
        mFirebaseAnalytics = KodeinX.kodein.Instance(TypesKt.TT(FirebaseAnalytics.class),null);;
        // A stream of Constants updates. init subscribes to it once to refresh the toolbar menu.
        mConstantsFlowable =  KodeinX.INSTANCE.constants();
    }

    IPreferencesManager mPreferencesManager;
    {
        mPreferencesManager = KodeinX.kodein.Instance(TypesKt.TT(IPreferencesManager.class),null);
    }
    ProductListSingleton mProductListSingleton;
    {
        mProductListSingleton = KodeinX.kodein.Instance(TypesKt.TT(ProductListSingleton.class),null);
    }

    /**
     * Collects subscriptions that must end with the fragment. It is disposed in onDestroy.
     */
    private final RxCompositeDisposable mDisposables = new RxCompositeDisposable();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A screen-view hit is sent only when statistics are enabled in the constants.
        if (mConstants.isSaveStatisticToGAI()) {
            final Tracker tracker = mGoogleAnalytics.newTracker(mConstants.getAnalyticsId());
            tracker.setScreenName("Product list");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        long cd = mPreferencesManager.getLastActiveDate();
        long date = new Date().getTime();
        // Rounds the current time down to a whole day in UTC milliseconds. For example,
        // 129,600,000 ms (1.5 days) becomes 129,600,000 / 86,400,000 = 1, and 1 * 86,400,000 =
        // 86,400,000. The "userLogin" event is therefore logged at most once per UTC day, on the
        // first screen creation after the stored date.
        long reference = date / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000);
        if (reference > cd) {
            mPreferencesManager.setLastActiveDate(reference);
            mFirebaseAnalytics.logEvent("userLogin", null);
        }
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.tab_bar_fragment;
    }

    @Override
    protected void init(View v) {
        mPresenter.setView(this);
        mContext = v.getContext();
        // Casts the host context to MainActivity, so this fragment can only be hosted there. The
        // shared toolbar is restyled and rewired to this fragment each time the view is built.
        toolbar = ((MainActivity) getContext()).getToolbar();
        toolbar.setMainStyle();
        toolbar.setContext(getActivity());
        toolbar.setOnToolbarEventObserver(this);
        initToolBarSpinner();
        // Pull-to-refresh is turned off. The layout only wraps the list in it.
        swipeRefreshLayout.setEnabled(false);
        mLeftDrawer.setDrawerListener(this);
        isFabOnScreen = true;
        // Scrolling up brings the filter button and chat button back, and scrolling down hides
        // both.
        final ProductListScrollDirectionListener directionListener = new ProductListScrollDirectionListener() {
            @Override
            public void onScrollDirectionChanged(@NotNull ScrollDirection scrollDirection) {
                setFilterVisibility(scrollDirection == ScrollDirection.UP);
                setOpenChatVisibility(scrollDirection == ScrollDirection.UP);
            }
        };
        recyclerView.addOnScrollListener(directionListener);
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_animation_from_bottom);
        recyclerView.setLayoutAnimation(animationController);
        // Tells the RecyclerView its size does not depend on adapter content, so adapter changes
        // skip a full relayout.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The category grid and product list are filled only when the shared product map and
        // category list are both non-null and non-empty. Otherwise the screen starts empty until
        // initUI or onEventFilter finds data.
        if (ProductListSingleton.getInstance().getProductList() != null
                && ProductListSingleton.getInstance().getCategoriesList() != null
                && ProductListSingleton.getInstance().getProductList().size() != 0
                && ProductListSingleton.getInstance().getCategoriesList().size() != 0) {
            NawDrawAdapterGridView nawDrawAdapterGridView = new NawDrawAdapterGridView(ProductListSingleton.getInstance().getCategoriesList());
            // The drawer shows categories three per row.
            mGridViewCategories.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            mGridViewCategories.setAdapter(nawDrawAdapterGridView);

            initRecyclerView(ProductListSingleton.getInstance().getProductList(), ProductListSingleton.getInstance().getSelectedCategories());
        }
        filterButtonView.setCountFilterText(String.valueOf(FilterSingleton.getInstance().getList().size()));
        // Inflates the filter dialog layout now, so chipGroup exists before the chip loop below
        // and before onEventFilter reads chips by index.
        initFilterButton();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < Constants.Companion.getInstance().getFilterIngredientsList().size(); i++) {
            Chip chip = (Chip) inflater.inflate(R.layout.chip_item, null, false);
            chip.setText(Constants.Companion.getInstance().getFilterIngredientsList().get(i));
            // The chip id equals its position, and FilterSingleton stores these positions. Chip
            // index and ingredient index must therefore line up.
            chip.setId(i);
            chip.setOnCloseIconClickListener(chipGroup::removeView);
            chipGroup.addView(chip);
        }
        // Applies any ingredient filter and sort already held in FilterSingleton to the first
        // render.
        onEventFilter();
        if (Constants.Companion.getInstance().getCurrentOrder()) {
            mPresenter.getMyCurrentOrders();
        }
        if (Constants.Companion.getInstance().isFilter()) {
            filterButtonView.setVisibility(View.VISIBLE);
        }

        // The rate prompt shows only if the app was not rated yet, at least one order was counted,
        // it has not been shown in this app session, and the fragment is still attached.
        if (!mPresenter.getPreferencesManager().isRate() && mPresenter.getPreferencesManager().getCountOrders() >= 1) {
            if (!ProductListSingleton.getInstance().isRateShow() && isAdded() && getActivity() != null) {
                showRateAppAlert();
            }
        }

        // Each tap rebuilds the dialog from a fresh layout: initFilterButton inflates it and
        // searchFilterButton adds chips, restores checks and shows it. The ingredients caption is
        // hidden when there are no ingredients to offer.
        filterButtonView.setOnClickListener(v12 -> {
            hideKeyboard();
            initFilterButton();
            searchFilterButton();
            if (Constants.Companion.getInstance().getFilterIngredientsList().size() == 0) {
                tv_ingredients.setVisibility(View.GONE);
            }
        });


        // The drawer starts closed, so its shadow starts fully transparent. onDrawerSlide then
        // drives the alpha.
        mDrawerShadow.setAlpha(0f);

        if (mConstants.getProductScreenAnimEnable()) {
            mLottieAnimationView.setAnimationFromUrl(mConstants.getProductScreenAnimUrl());
            mLottieAnimationView.setVisibility(View.VISIBLE);
            mLottieAnimationView.playAnimation();
        }

        // Takes only the first Constants emission to update the toolbar menu and then completes.
        // Errors are swallowed, so a failed load leaves the menu as it was.
        mDisposables.add(mConstantsFlowable
                .subscribeOn(Schedulers.io())
                .firstOrError() //so that the Subscriber is not eternal
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        constants -> toolbar.updateMenu(constants),
                        error -> {}
                ));

        // The chat button appears only when chat is active for the city and the user has a stored
        // phone number. setOpenChatVisibility applies the same test on scroll.
        if (mConstants.getCity().getVerboxChat().getActive() && !mPreferencesManager.getUserNumber().isEmpty()) {
            openChatView.setVisibility(View.VISIBLE);
            openChatView.setOnClickListener(v1 -> onOpenChatBtn());
        }
    }

    /**
     * Fills the toolbar spinner with either active pickup points or menu types, with points taking
     * priority, and preselects the entry stored in preferences. Picking a point restarts the app.
     * Picking a menu type narrows the categories and rebuilds this fragment.
     */
    protected void initToolBarSpinner(){
        if (mConstants.getShowPointsOnProductsScreen()) {

            final String lastPointId = mPreferencesManager.getPointStoreId();
            final List<DeliveryTerminal> points = new ArrayList<>();
            for (final DeliveryTerminal point : mConstants.getPointStoreList()) {
                // Checks for null before unboxing getActive, so a point with no active flag is
                // skipped instead of throwing.
                if (point.getActive() != null && point.getActive()) points.add(point);
            }
            // A one-element array lets the anonymous list initializer write the selected index.
            // Arguments are evaluated left to right, so pos[0] is read after the loop has run. If
            // no stored id matches, the first entry stays selected.
            final int[] pos = {0};

            toolbar.showPointStoreList(new ArrayList<String>() {{
                for (int i = 0; i < points.size(); i++) {
                    final DeliveryTerminal point = points.get(i);
                    // Only the first line of a multi-line address is shown in the spinner.
                    add(point.getAddress().split("\n")[0]);
                    if (point.getId() != null && point.getId().equals(lastPointId)) {
                        pos[0] = i;
                    }
                }
            }}, pos[0], (view, position, id, item) -> {
                mPreferencesManager.setPointStoreId(points.get(position).getId());
                // The stored point id is what the rest of the app reads, so the whole activity is
                // restarted to reload for the new point.
                restart();
            });
        } else if (mConstants.getMenuTypes() != null) {
            final String lastTypeId = mPreferencesManager.getMenuTypeId();
            final int[] pos = {0};

            toolbar.showPointStoreList(new ArrayList<String>() {{
                for (int i = 0; i < mConstants.getMenuTypes().size(); i++) {
                    final MenuType menuType = mConstants.getMenuTypes().get(i);
                    add(menuType.getName());
                    if (menuType.getId() != null && menuType.getId().equals(lastTypeId)) {
                        pos[0] = i;
                    }
                }
            }}, pos[0], (view, position, id, item) -> {
                final MenuType type = mConstants.getMenuTypes().get(position);
                mPreferencesManager.setMenuTypeId(type.getId());

                // Keeps the full category list in the singleton and picks out those whose ids the
                // chosen menu type lists, in the full list's order.
                final List<Categories> typeCategories = new ArrayList<>();
                for (final Categories categories : mProductListSingleton.getCategoryList()) {
                    if (type.getCategoriesIds().contains(categories.getCategoryId())) {
                        typeCategories.add(categories);
                    }
                }

                mProductListSingleton.setCategoriesList(typeCategories);
                // The first category of the type becomes the selection. With none, the selection
                // gets id "-5" and an empty name.
                if (typeCategories.size() > 0) {
                    mProductListSingleton.setSelectedCategories(new SelectedCategories(
                            typeCategories.get(0).getCategoryId(),
                            typeCategories.get(0).getCategoryName(),
                            true
                    ));
                } else {
                    mProductListSingleton.setSelectedCategories(new SelectedCategories("-5","",true));
                }

                if (getActivity() != null) {
                    final int containerId = ((MainActivity)getActivity()).getContainerId();
                    // Replaces this fragment with a fresh instance, so init reruns against the
                    // updated singleton. Committing while allowing state loss avoids an exception
                    // when the activity has already saved its state.
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(containerId, new MainDrawerFragment())
                            .commitAllowingStateLoss();
                }
            });
        }
    }

    /**
     * Re-renders the selected category's unfiltered list from the singleton under the same
     * non-empty guard as init. It is used on resume and when no ingredient filter is set.
     */
    private void initUI() {
        if (ProductListSingleton.getInstance().getProductList() != null
                && ProductListSingleton.getInstance().getCategoriesList() != null
                && ProductListSingleton.getInstance().getProductList().size() != 0
                && ProductListSingleton.getInstance().getCategoriesList().size() != 0) {

            initRecyclerView(ProductListSingleton.getInstance().getProductList(), ProductListSingleton.getInstance().getSelectedCategories());
        }
    }

    /**
     * Marks the prompt as shown and resets the order counter before building the dialog, so it is
     * not offered again in this session and needs new orders before it can return.
     */
    private void showRateAppAlert() {
        ProductListSingleton.getInstance().setRate(true);
        mPresenter.getPreferencesManager().setCountOrdersZero();

        Objects.requireNonNull(getActivity());
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View promptView = getLayoutInflater().inflate(R.layout.rate_app_activity, null);
        dialogBuilder.setView(promptView);
        final AlertDialog alert = dialogBuilder.create();

        AppCompatImageView close = promptView.findViewById(R.id.close);
        RoundedCornersButton btnRate = promptView.findViewById(R.id.btnRate);
        AppCompatTextView tv = promptView.findViewById(R.id.tv);
        // Message text is assembled from three resource strings with the app name in the middle.
        tv.setText(getString(R.string.like) + " " + getActivity().getResources().getString(R.string.app_name) + getString(R.string.rate_app_in_play_market));

        close.setOnClickListener(v -> alert.cancel());
        btnRate.setOnClickListener(v -> {
            alert.cancel();

            Uri uri = Uri.parse("market://details?id=com.example.menuapp");
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);

            // The store screen opens as a separate task and is not kept in back history.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);


            // The app is marked as rated before launching. If no store app handles the market
            // scheme, the same listing opens over HTTP instead.
            try {
                mPresenter.getPreferencesManager().setRate();
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException anf) {
                mPresenter.getPreferencesManager().setRate();
                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + "com.example.menuapp")));
            }
        });
        alert.show();
    }


    /**
     * Inflates a new filter dialog layout and rebinds every dialog widget field to it. Earlier
     * references to chips and radio buttons point at the old layout after this call.
     */
    private void initFilterButton() {
        view = getLayoutInflater().inflate(R.layout.full_screen_dialog, null);
        chipGroup = view.findViewById(R.id.chipGroupFilter);
        btnSubmitFilter = view.findViewById(R.id.btn_add_filter);

        mDialogTitle = view.findViewById(R.id.dialogTitle);
        tv_ingredients = view.findViewById(R.id.tv_ingredients);
        LinearLayout filterLayout = view.findViewById(R.id.filterLayout);

        // The ingredient section is shown only when ingredient filtering is enabled in the
        // constants.
        if (Constants.Companion.getInstance().isFilterIngredients()) {
            filterLayout.setVisibility(View.VISIBLE);
        } else {
            filterLayout.setVisibility(View.GONE);
        }

        btnRemoveAllFilter = view.findViewById(R.id.btn_clear_filter);

        //RadioButton
        rBntDown = view.findViewById(R.id.radioBtnDown);
        rBtnUp = view.findViewById(R.id.radioBtnUp);
        rBtnDefault = view.findViewById(R.id.radioBtnDefault);
    }

    private void initModifireLayout() {
        view = getLayoutInflater().inflate(R.layout.check_modifire, null);
        recyclerIngridientModifire = view.findViewById(R.id.rv_modifire_ingridient);
        recyclerSpinnerModifire = view.findViewById(R.id.rv_modifire_spinner);
    }


    /**
     * Sort codes used here and in initRecyclerView: 1 is price ascending, 2 is price descending, 3
     * is the default order. Any other stored value leaves every radio button unchecked.
     */
    private void searchFilterButton() {
        if (mConstants.getSort() == 3) {
            rBtnDefault.setChecked(true);
        } else if (mConstants.getSort() == 1) {
            rBtnUp.setChecked(true);
        } else if (mConstants.getSort() == 2) {
            rBntDown.setChecked(true);
        }

        for (int i = 0; i < Constants.Companion.getInstance().getFilterIngredientsList().size(); i++) {
            Chip chip = (Chip) LayoutInflater.from(getActivity()).inflate(R.layout.chip_item, null, false);
            chip.setText(Constants.Companion.getInstance().getFilterIngredientsList().get(i));
            chip.setId(i);
            // Closing a chip here unchecks and hides it, leaving it in the group. Chip indexes
            // stay aligned with the ingredient list.
            chip.setOnCloseIconClickListener(v -> {
                ((Chip) v).setChecked(false);
                v.setVisibility(View.GONE);
            });
            chipGroup.addView(chip);
        }

        // Restores checked chips from the stored indexes, which assumes each index is below the
        // chip count.
        for (int i = 0; i < FilterSingleton.getInstance().getList().size(); i++) {
            ((Chip) chipGroup.getChildAt(FilterSingleton.getInstance().getList().get(i))).setChecked(true);
        }

        // On submit, the stored selection is rebuilt from the chips' check state by position. For
        // example, chips 0 and 2 checked gives [0, 2] and a badge of "2". Then the sort radio is
        // copied into the constants and the list is refiltered.
        btnSubmitFilter.setOnClickListener(view -> {
            FilterSingleton.getInstance().getList().clear();
            for (int i = 0; i < chipGroup.getChildCount(); i++) {
                if (((Chip) chipGroup.getChildAt(i)).isChecked()) {
                    FilterSingleton.getInstance().getList().add(i);
                }
            }

            if (rBtnDefault.isChecked()) {
                Constants.Companion.getInstance().setSort(3);
            } else if (rBtnUp.isChecked()) {
                Constants.Companion.getInstance().setSort(1);
            } else if (rBntDown.isChecked()) {
                Constants.Companion.getInstance().setSort(2);
            }

            dialog.dismiss();
            onEventFilter();
            filterButtonView.setCountFilterText(String.valueOf(FilterSingleton.getInstance().getList().size()));
        });


        if (getActivity() != null) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
            // Applies the custom window animation style to the full-screen dialog's open and
            // close.
            Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.DialogTheme;
            dialog.setContentView(view);
            dialog.show();
        }

        mDialogTitle.setOnClickListener(v -> dialog.dismiss());

        // Clears every chip and stored index and returns to the default sort. Since the default
        // radio was just checked, the chain below always stores 3.
        btnRemoveAllFilter.setOnClickListener(v -> {
            chipGroup.clearCheck();
            FilterSingleton.getInstance().getList().clear();
            rBtnDefault.setChecked(true);
            rBntDown.setChecked(false);
            rBtnUp.setChecked(false);
            filterButtonView.setCountFilterText("0");

            if (rBtnDefault.isChecked()) {
                Constants.Companion.getInstance().setSort(3);
            } else if (rBtnUp.isChecked()) {
                Constants.Companion.getInstance().setSort(1);
            } else if (rBntDown.isChecked()) {
                Constants.Companion.getInstance().setSort(2);
            }
            onEventFilter();
            dialog.dismiss();
        });
    }

    /**
     * Holds the latest ingredient-filtered list under the selected category id. onEventFilter
     * clears it before each run, so it has at most one entry.
     */
    private ArrayMap<String, ArrayList<Product>> mProductLists = new ArrayMap<>();

    /**
     * Looks up the selected category's list by id and renders it. A category with no list leaves
     * the current adapter untouched.
     */
    private void initRecyclerView(ArrayMap<String, ArrayList<Product>> productLists, SelectedCategories mSelectedCategories) {
        final ArrayList<Product> products = productLists.get(mSelectedCategories.getCategoryId());
        if (products != null) {
            initRecyclerView(products);
        }
    }

    /**
     * Sorts the given list in place and sets a new adapter with the layout animation, so each call
     * replays the slide-in animation. Because sorting is in place, the new order also stays in
     * whichever list the caller passed, including the singleton's own lists.
     */
    private void initRecyclerView(final ArrayList<Product> products) {
        SelectedCategories selectedCategories = ProductListSingleton.getInstance().getSelectedCategories();
        if (selectedCategories != null) {
            toolbar.setNameCategories(selectedCategories.getCategoryName());
        }

        if (mConstants.getSort() == 1) {
            // For example, prices 300, 120 and 250 become 120, 250, 300.
            Collections.sort(products, (product, product2) -> Double.compare(product.getPrice(), product2.getPrice()));
        } else if (mConstants.getSort() == 3) {
            // The default order puts the largest stock leftover first when leftovers are tracked.
            // Otherwise it follows each product's orderSort value from smallest to largest.
            if (mConstants.isStorageLeftovers()) {
                Collections.sort(products, (o1, o2) -> Double.compare(o2.getStorageLeftovers(), o1.getStorageLeftovers()));
            } else {
                Collections.sort(products, (o1, o2) -> Double.compare(o1.getOrderSort(), o2.getOrderSort()));
            }
        } else {
            // Reached for sort code 2 and for any unknown code: price from highest to lowest.
            Collections.sort(products, (o1, o2) -> Double.compare(o2.getPrice(), o1.getPrice()));
        }

        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_from_bottom));
        recyclerView.setAdapter(new ProductListAdapter(products, mBasketUseCase, getFragmentManager(), mPreferencesManager));
    }

    @Override
    public void onToolbarItemClick(int id) {
        switch (id) {

            case 3:
                // Search closes the drawer so results are visible, and logs a search event to both
                // analytics services.
                mLeftDrawer.closeAllDrawers(true);
                mFirebaseAnalytics.logEvent("search", null);
                mAppEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED);
                break;

            case 8:
                startActivity(new Intent(getActivity(), NotificationListActivity.class));
                break;

            case 5:
                startActivity(new Intent(getActivity(), WishListActivity.class));
                break;

            case 9: {
                final List<String> phones = mConstants.getPhone();
                new AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.dialog_call_phone_title))
                        .setItems(phones.toArray(new String[0]), (di, i) -> callNumber(phones.get(i)))
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                        .show();
                break;
            }
            case 10:
                // With several streams the user picks one by title. With exactly one it plays at
                // once. With none nothing happens.
                final List<VideoStreamInfo> videos = Constants.Companion.getInstance().getVideoStreams();

                // If there is more then one video to show
                if (videos.size() > 1) {
                    List<String> titles = new ArrayList<>();
                    for (VideoStreamInfo info : videos) {
                        titles.add(info.getTitle());
                    }

                    new AlertDialog.Builder(getContext())
                            .setItems(titles.toArray(new String[0]),
                                    (di, i) -> startActivity(PlayerActivity.newIntent(getContext(), videos.get(i))))
                            .setNegativeButton(android.R.string.cancel, null)
                            .create()
                            .show();

                // If there is just one video, start it immediately
                } else if (videos.size() == 1){
                    startActivity(PlayerActivity.newIntent(getContext(), videos.get(0)));
                }
                break;

            case 14:
                mAppEventsLogger.logEvent("btn_prediction_click");
                mFirebaseAnalytics.logEvent("btn_prediction_click", null);
                final PredictionDialog predictionDialog = new PredictionDialog();
                predictionDialog.show(getFragmentManager(), null);
                break;

            case 11:
                startActivity(new Intent(getContext(), BonusLevelActivity.class));
                break;

            case 12: {
                final List<String> cities = new ArrayList<>();
                for (CitiesAvailable city : mConstants.getCitiesAvailable()) {
                    cities.add(city.getCityName());
                }

                new AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.choose_city))
                        .setItems(cities.toArray(new String[0]), (di, i) -> {
                            mPreferencesManager.setUserCityName(cities.get(i));
                            mPreferencesManager.setPointStoreId(null);
                            mConstants.setPointShowed(false);
                            restart();
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .create()
                        .show();
                break;
            }
            case 13:
                startActivity(new Intent(getContext(), AwardsActivity.class));
                break;

            case 15:
                // Reservation needs a stored phone number. Without one, a dialog offers the login
                // screen, using the filter button's context for both dialog and launch.
                if (mPreferencesManager.getUserNumber().isEmpty()) {
                    new AlertDialog.Builder(filterButtonView.getContext())
                            .setMessage(R.string.fragment_products_auth_to_reservation_msg)
                            .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                                Context context = filterButtonView.getContext();
                                context.startActivity(new Intent(context, LogInActivity.class));
                            })
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                } else {
                    startActivity(new Intent(getContext(), ReservationTableActivity.class));
                }
                break;
            case 16:
                onBtnShowMasterClassesClick();
                break;

        }
    }

    private void onBtnShowMasterClassesClick() {
        startActivity(new Intent(getContext(), MasterClassesActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-renders and refilters on each resume, picking up changes made to the shared lists or
        // filters while the fragment was paused.
        initUI();
        onEventFilter();


        // Registers only if not already registered, because EventBus rejects a second registration
        // of the same subscriber.
        if (!EventBus.getDefault().isRegistered(MainDrawerFragment.this)) {
            EventBus.getDefault().register(MainDrawerFragment.this);
        }

        // Puts back the list scroll position saved by the last onPause. Any failure during restore
        // is ignored and the list keeps its default position.
        if (mBundleViewState != null) {
                Parcelable state = mBundleViewState.getParcelable(KEY_STATE);
                try {
                    recyclerView.getLayoutManager().onRestoreInstanceState(state);
                } catch (Exception e) {

                }
        }

        // The point picker opens by itself once, one second after resume, when the constants
        // request it. The flag is set just before it opens so later resumes skip it, and onPause
        // disposes the pending timer.
        if (!mConstants.isPointShowed() && mConstants.showMenuTerminalPickerOnStart()) {
            mDisposable = Observable.timer(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(tick -> mConstants.setPointShowed(true))
                    .subscribe(tick -> {showPointsSpinner();});
        }


    }

    protected void showPointsSpinner() {
        toolbar.getPointsSpinner().expand();
    }

    /**
     * Builds the ingredient names from the checked chip indexes and keeps each product of the
     * selected category whose description mentions every chosen ingredient. It then renders the
     * result. Chip text is read from the current chipGroup, so initFilterButton must have run
     * first.
     */
    private void onEventFilter() {
        final List<String> ingridietList = new ArrayList<>();
        final ArrayList<Integer> integers = FilterSingleton.getInstance().getList();
        for (int i = 0; i < integers.size(); i++) {
            ingridietList.add((String) ((Chip) chipGroup.getChildAt(integers.get(i))).getText());
        }
        final ArrayList<Product> productList = new ArrayList<>();
        final ArrayMap<String, ArrayList<Product>> listProductsArrayMap = ProductListSingleton.getInstance().getProductList();

        SelectedCategories selectedCategories = ProductListSingleton.getInstance().getSelectedCategories();
        if (selectedCategories != null) {
            mProductLists.clear();
            mProductLists.put(selectedCategories.getCategoryId(), productList);
            if (listProductsArrayMap.get(selectedCategories.getCategoryId()) != null) {
                // fromIterable without a scheduler emits synchronously, so forEach has finished
                // and productList is complete before the disposal and the render below.
                Observable.fromIterable(listProductsArrayMap.get(selectedCategories.getCategoryId()))
                        .forEach(product -> {
                            final List<String> chipArrayList = new ArrayList<>();
                            // A case-insensitive set counts each matched ingredient once, however
                            // many description lines mention it.
                            Set<String> listProduct = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

                            for (int i = 0; i < ingridietList.size(); i++) {
                                if (product.getDescription() != null) {
                                    for (int j = 0; j < product.getDescription().size(); j++) {
                                        if (product.getDescription().get(j).toLowerCase().contains(ingridietList.get(i).toLowerCase())) {
                                            chipArrayList.add(ingridietList.get(i).toLowerCase());
                                            listProduct.addAll(chipArrayList);
                                        }
                                    }
                                }
                            }

                            final List<String> listProductSet = new ArrayList<>(listProduct);
                            // For example, with ingredients Cheese and Salmon and a description of
                            // "salmon roll" and "cream cheese", the set is {cheese, salmon}. Its
                            // size of 2 is at least 2, so the product is kept. With no chosen
                            // ingredients, 0 <= 0 keeps every product.
                            if (ingridietList.size() <= listProductSet.size()) {
                                productList.add(product);
                                mProductLists.put(selectedCategories.getCategoryId(), productList);
                            }

                        }).dispose();

                initRecyclerView(mProductLists, selectedCategories);
                // With no ingredient filter, the list is rendered again from the singleton's own
                // category list.
                if (integers.size() == 0) {
                    initUI();
                }
            }
        }
    }


    /**
     * Tapping the drawer handle toggles the drawer, with animation, between open and closed.
     */
    @OnClick(R.id.left_big)
    protected void onClickNawDraw() {
        if (mLeftDrawer.hasVisibleDrawer()) {
            mLeftDrawer.closeAllDrawers(true);
        } else {
            mLeftDrawer.openDrawer(mDraggedDrawer, true);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventListening(SearchText e) {
        final Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, e.getNewText());
        mAppEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, params);

        ArrayMap<String, ArrayList<Product>> PRODUCT_LISTS = ProductListSingleton.getInstance().getProductList();
        SelectedCategories selectedCategories = ProductListSingleton.getInstance().getSelectedCategories();
        if (PRODUCT_LISTS != null && selectedCategories != null) {
            ArrayList<Product> newList = new ArrayList<>();
            ArrayList<Product> currentList = PRODUCT_LISTS.get(selectedCategories.getCategoryId());
            if (currentList == null)
                return;
            String text = e.getNewText();
            // An empty query shows the category list again, filtered by the chosen ingredients and
            // in the current sort.
            if (TextUtils.isEmpty(text)) {
                onEventFilter();
                return;
            }
            for (Product product : currentList) {
                if (product.getName().toLowerCase().contains(text.toLowerCase())) {
                    newList.add(product);
                }
            }
            // Matches are shown in the current sort order because initRecyclerView sorts them.
            initRecyclerView(newList);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShowAlert(EventShowAlert eventShowAlert) {
        // If the user agrees, the main menu is set as the first screen and the login activity is
        // launched.
        ShowAlert showAlert = new ShowAlert(i -> {
            if (i) {
                MainActivity.FirstFragmentIdHolder.setFirstFragmentId(MainActivity.MENU_ID);
                ((BaseActivity) Objects.requireNonNull(getActivity())).runActivity(LogInActivity.class, false);
            }
        });
        // Wish-list actions get their own sign-in message. Other actions get the general one.
        if (eventShowAlert.isWish()) {
            Objects.requireNonNull(getActivity());
            showAlert.showCustomAlert(getActivity(), getString(R.string.please_authorization_wish), getString(android.R.string.ok), getString(R.string.cancel));
        } else {
            Objects.requireNonNull(getActivity());
            showAlert.showCustomAlert(getActivity(), getString(R.string.please_authorization), getString(android.R.string.ok), getString(R.string.cancel));
        }

    }


    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventListening(EventCategoriesId e) {
        toolbar.setTextSearch("");
        AppLogger.withTag("EventCategoriesId", e.getCategories().getCategoryId());
        ProductListSingleton.getInstance().setSelectedCategories(e.getCategories());
        if (ProductListSingleton.getInstance().getProductList() != null) {
            initRecyclerView(ProductListSingleton.getInstance().getProductList(), ProductListSingleton.getInstance().getSelectedCategories());
        } else {
            initRecyclerView(mProductLists, ProductListSingleton.getInstance().getSelectedCategories());
        }
        mLeftDrawer.closeDrawer(mDraggedDrawer);
    }


    @Override
    public void onDrawerSlide(View view, float v) {
        // The slide offset runs from 0 when closed to 1 when open, so the shadow darkens as the
        // drawer comes out.
        mDrawerShadow.setAlpha(v);
    }

    @Override
    public void onDrawerOpened(View view) {
        // While the drawer is open, search is disabled and the toolbar shows the category name in
        // place of the point spinner.
        toolbar.clickableSearch(false);
        toolbar.showCategoryName();
    }

    @Override
    public void onDrawerClosed(View view) {
        toolbar.clickableSearch(true);
        toolbar.showPointsSpinner();
        // The filter button returns only when filtering is enabled, undoing the hide in
        // onDrawerOpening.
        if (Constants.Companion.getInstance().isFilter()) {
            filterButtonView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDrawerStateChanged(int i) {

    }

    @Override
    public void onDrawerOpening(View view) {
        hideKeyboard();
        // INVISIBLE hides the button while keeping its layout space, so it can reappear without a
        // relayout.
        filterButtonView.setVisibility(View.INVISIBLE);
    }

    /**
     * Add and remove requests from list items are passed to the presenter.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRemoveProductDB event) {
        mPresenter.removeProductDB(event.getProduct());
    }


    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventAddProductDB event) {
        mPresenter.addProductDB(event.getProduct());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops event delivery while paused. onResume registers again.
        EventBus.getDefault().unregister(MainDrawerFragment.this);
        mBundleViewState = new Bundle();
        try {
            // Saves the list's scroll position into the static bundle for the next onResume. Any
            // failure while saving is ignored.
            Parcelable listState = recyclerView.getLayoutManager() != null
                    ? recyclerView.getLayoutManager().onSaveInstanceState()
                    : null;
            mBundleViewState.putParcelable(KEY_STATE, listState);
        } catch (Exception e) {

        }

        // Refreshes the filter count badge from the stored selection.
        filterButtonView.setCountFilterText(String.valueOf(FilterSingleton.getInstance().getList().size()));

        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    protected void inject() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter and ends the constants subscription once the fragment is gone.
        mPresenter.unbindView();
        mDisposables.dispose();
        EventBus.getDefault().unregister(MainDrawerFragment.this);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBtnAllReviewsClick(BtnAllReviewsClickEvent event) {
        // Opens the reviews screen for the tapped product, passing its id under the "product_id"
        // extra.
        startActivity(new Intent(getActivity(), ReviewsActivity.class)
                .putExtra("product_id", event.getProduct().getIdProduct()));
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(ItemClickEvent clickEvent) {
        // A tap on a list item hides the keyboard and, if search is active, clears the query.
        hideSoftKeyboard();
        if (toolbar.isSearchEnable()) {
            toolbar.setTextSearch("");
        }

    }

    /**
     * The one-second timer that opens the point picker from onResume. It is disposed in onPause.
     */
    private Disposable mDisposable;

    /**
     * Finishes the current activity with no transition, empties the basket database and starts
     * MainActivity again in a new task. City and point changes call this, so each one empties the
     * basket.
     */
    protected void restart() {
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
        mBasketUseCase.clearBasketDB();
        startActivity(new Intent(getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void hideSoftKeyboard() {
        final Context activity = getActivity();
        if (activity != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            // The keyboard is hidden only when the input manager is active and some view holds
            // focus, because hiding needs that view's window token.
            if (inputManager != null && inputManager.isActive()) {

                View currentFocusedView = getActivity().getCurrentFocus();
                if (currentFocusedView != null) {
                    inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
                }
            }
        }
    }


    /**
     * Records a call event when statistics are enabled, then asks for the call permission. If
     * granted, the number is called directly. If denied, the dialer opens with the number filled
     * in. The rationale step simply continues the request.
     */
    private void callNumber(final String phoneNumber) {
        if (mConstants.isSaveStatisticToGAI()) {
            final Tracker tracker = mGoogleAnalytics.newTracker(mConstants.getAnalyticsId());
            tracker.send(new HitBuilders.EventBuilder().setCategory("default").setAction("call").build());
        }

        Dexter.withActivity(getActivity())
                .withPermission(Manifest.permission.CALL_PHONE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent intent = new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:"+phoneNumber)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Intent intent = new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:"+phoneNumber)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                })
                .check();
    }

    /**
     * Shows the gift dialog with this fragment as its listener, so confirming it reaches
     * onBtnOkClick.
     */
    public void showGift(Gift gift, Product product) {
        GiftDialog.Companion.newInstance(this, gift, product, true)
                .show(getFragmentManager(), null);
    }

    /**
     * Slides the filter button back to its resting place, or down out of view. The shift equals
     * the button height plus its bottom margin: for a 56-pixel button with a 16-pixel margin it
     * moves 72 pixels. The isFabOnScreen check skips a call that matches the button's current
     * place.
     */
    private void setFilterVisibility(boolean visible) {
        if (visible && !isFabOnScreen) {
            filterButtonView.animate()
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator(2))
                    .setListener(new AnimationEndListener() {
                        @Override
                        public void onAnimationEnd(@NotNull Animator animation) {
                            isFabOnScreen = true;
                        }
                    })
                    .start();
        } else if (!visible && isFabOnScreen) {
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)filterButtonView.getLayoutParams();

            filterButtonView.animate()
                    .translationY(filterButtonView.getHeight() + layoutParams.bottomMargin)
                    .setInterpolator(new AccelerateInterpolator(2))
                    .setListener(new AnimationEndListener() {
                        @Override
                        public void onAnimationEnd(@NotNull Animator animation) {
                            isFabOnScreen = false;
                        }
                    })
                    .start();
        }
    }

    @Override
    public void onBtnOkClick(Gift gift, Product product) {
        mFirebaseAnalytics.logEvent("shareFirstOrder",null);

        final String appLink = mConstants.getApp().getBranchLink();
        final String currency = getString(R.string.currency);
        String message;

        switch (gift.getType()) {
            case 1:
                message = getString(R.string.dialog_gift_share_first_order_product, product.getName(), appLink);
                break;

            case 2:
                message = getString(R.string.dialog_gift_share_first_order_discount, gift.getParameter(), appLink);
                break;

            case 3:
                message = getString(R.string.dialog_gift_share_first_order_sum, gift.getParameter(), currency, appLink);
                break;

            default:
                throw new IllegalStateException("Unknown gift type " + gift.getType());
        }

        startActivity(new Intent()
                .setAction(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, message)
                .setType("text/plain")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void onOpenChatBtn() {
        startActivity(new Intent(getContext(), VerboxChatActivity.class));
    }

    /**
     * Uses the FAB's own show and hide animations. Scrolling up shows the chat button only under
     * the same chat-active and phone-number test used in init.
     */
    private void setOpenChatVisibility(boolean visible) {
        if (visible && mConstants.getCity().getVerboxChat().getActive() && !mPreferencesManager.getUserNumber().isEmpty()) {
            openChatView.show();
        } else {
            openChatView.hide();
        }
    }
}
