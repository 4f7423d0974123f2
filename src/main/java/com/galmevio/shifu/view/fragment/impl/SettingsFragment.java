/*
 * Runs the settings screen hosted by MainActivity. On init it binds the presenter, titles the
 * toolbar, and shows or hides each row, link and bonus block from Constants flags and the user
 * data held in preferences. Clicks open external links through ACTION_VIEW intents, start app
 * activities, compose a support email, or choose between login and profile by backend flag. User
 * data, new-notification counts and a hide-progress signal arrive over EventBus on the main
 * thread. The fragment registers for them in onResume and unregisters in onDestroyView, where it
 * also unbinds the presenter.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.github.salomonbrys.kodein.TypesKt;
import com.galmevio.shifu.R;
import com.galmevio.shifu.Singleton.ProductListSingleton;
import com.galmevio.shifu.data.preference.IPreferencesManager;
import com.galmevio.shifu.data.utils.AppLogger;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.domain.model.poster.WriteToUs;
import com.galmevio.shifu.domain.model.shifu.User;
import com.galmevio.shifu.presenter.impl.SettingsFragmentPresenter;
import com.galmevio.shifu.view.activity.base.BaseActivity;
import com.galmevio.shifu.view.activity.impl.AboutUsActivity;
import com.galmevio.shifu.view.activity.impl.ChangeLanguageActivity;
import com.galmevio.shifu.view.activity.impl.LogInActivity;
import com.galmevio.shifu.view.activity.impl.MainActivity;
import com.galmevio.shifu.view.activity.impl.OnBoardingActivity;
import com.galmevio.shifu.view.activity.impl.PushNotificationActivity;
import com.galmevio.shifu.view.activity.impl.SavedAddressActivity;
import com.galmevio.shifu.view.activity.impl.UserProfileActivity;
import com.galmevio.shifu.view.adapter.adapters.LinkAdapter;
import com.galmevio.shifu.view.customView.FlexibleToolbar;
import com.galmevio.shifu.view.event_manager.callback.HideProgress;
import com.galmevio.shifu.view.event_manager.callback.NewNotificationsAvailableEvent;
import com.galmevio.shifu.view.fragment.base.BaseFragment;
import com.galmevio.shifu.view.fragment.impl.factory.FragmentFactory;
import com.galmevio.shifu.view.utils.TextHelper;
import com.galmevio.shifu.view.utils.constants.Constants;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Settings fragment that also observes the shared toolbar, so it must live inside MainActivity,
 * whose toolbar and container it uses.
 */
public class SettingsFragment extends BaseFragment implements FlexibleToolbar.OnToolbarEventObserver {

    @BindView(R.id.llVkontakte) LinearLayout llVkontakte;
    @BindView(R.id.llTelegram) LinearLayout llTelegram;
    @BindView(R.id.versionApp) AppCompatTextView mVersionApp;
    @BindView(R.id.userName) AppCompatTextView mUserName;
    @BindView(R.id.tvPoints) AppCompatTextView mTvPoints;
    @BindView(R.id.tvBonus) AppCompatTextView mTvBonus;
    @BindView(R.id.logInButton) AppCompatTextView logInButton;
    @BindView(R.id.wantThisApp) AppCompatButton wantThisApp;
    @BindView(R.id.instagram) AppCompatTextView mInstagram;
    @BindView(R.id.facebook) AppCompatTextView mFacebook;
    @BindView(R.id.vkontakte) AppCompatTextView mVkontakte;
    @BindView(R.id.viber) AppCompatTextView mViber;
    @BindView(R.id.howWorkUp) AppCompatTextView mHowWorkUp;
    @BindView(R.id.saveAddress) AppCompatTextView mSaveAddress;
    @BindView(R.id.offerAgreementLink) TextView offerAgreementLink;
    @BindView(R.id.relativeProfile) ViewGroup mRelativeProfile;
    @BindView(R.id.tv1) TextView tv1;
    @BindView(R.id.imgLoading) ProgressBar mProgressBar;
    @BindView(R.id.imgLevel) AppCompatImageView mImgLevel;
    @BindView(R.id.writeMe) View mBtnWriteMe;
    @BindView(R.id.btn_loyalty_conditions) AppCompatTextView mBtnLoyaltyConditions;
    @BindView(R.id.btn_want_to_team) AppCompatTextView btnWantToTeam;
    @BindView(R.id.bonus_container) View mBonusContainer;
    @BindView(R.id.contact_us) View mBtnContactUs;
    @BindView(R.id.btn_delivery_conditions) AppCompatTextView mBtnDeliveryConditions;
    @BindView(R.id.profile_image_container) View mProfileImageContainer;
    @BindView(R.id.item_notifications) View mItemNotifications;
    @BindView(R.id.textViewNewNotificationCount) TextView mTextViewNewNotificationCount;
    @BindView(R.id.btn_language) View mBtnLanguage;

    @BindView(R.id.recyclerLink) RecyclerView recyclerLink;
    @BindView(R.id.llOthers) LinearLayout mLlOthers;

    /**
     * Dependencies come from the Kodein container in field initializers, so they are resolved when
     * the fragment object is constructed, before init(View) runs.
     */
    protected Constants mConstants = KodeinX.kodein.Instance(TypesKt.TT(Constants.class), null);
    protected IPreferencesManager mPreferencesManager = KodeinX.kodein.Instance(TypesKt.TT(IPreferencesManager.class),
            null);
    protected ProductListSingleton mProductListSingleton = KodeinX.kodein.Instance(TypesKt.TT(ProductListSingleton.class),
            null);
    protected SettingsFragmentPresenter mSettingsFragmentPresenter = KodeinX.kodein.Instance(TypesKt.TT(SettingsFragmentPresenter.class),
            null);

    /**
     * Nothing to inject here because every dependency is already resolved by the field
     * initializers above.
     */
    @Override protected void inject() {
    }

    /**
     * The host activity must be MainActivity: the cast throws ClassCastException otherwise, and
     * requireNonNull throws when the fragment is detached. The presenter gets its view first, so
     * presenter callbacks made during setup can reach this fragment.
     */
    @Override
    protected void init(View v) {
        mSettingsFragmentPresenter.setView(this);
        FlexibleToolbar toolbar = ((MainActivity)Objects.requireNonNull(getActivity())).getToolbar();
        toolbar.setTextStyle(getString(R.string.settings), "", "");
        toolbar.setOnToolbarEventObserver(this);
        // Calls the private no-argument init(), which sets the visibility of the menu rows and the
        // bonus block before the checks below run.
        init();
        String version = getString(R.string.app_name) + " (1.0)";
        mVersionApp.setText(version);
        initLinkRecyclerView();

        // The offer agreement row appears only when the feature flag is on and a link is
        // configured; otherwise it keeps its layout visibility.
        if (Constants.Companion.getInstance().getOfferAgreement() && !Constants.Companion.getInstance()
                .getOfferAgreementLink().isEmpty()) {
            offerAgreementLink.setVisibility(View.VISIBLE);
        }

        // Picks the profile picture drawable from the isPictureInSettings flag; showLoginButton
        // and setUserData may replace it later.
        if (Constants.Companion.getInstance().isPictureInSettings()) {
            mImgLevel.setImageDrawable(Objects.requireNonNull(getActivity()).getResources()
                    .getDrawable(R.drawable.ic_no_user_photo));
        } else {
            mImgLevel.setImageDrawable(
                    Objects.requireNonNull(getActivity()).getResources().getDrawable(R.drawable.baby));
        }

        // Checks like this one only hide views. Rows that are never hidden keep the visibility set
        // in the layout.
        if (mConstants.getHideProfileImage()) mProfileImageContainer.setVisibility(View.GONE);

        if (TextUtils.isEmpty(mConstants.getTelegramJobLink()))
            btnWantToTeam.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mConstants.getLoyaltyConditionsLink()))
            mBtnLoyaltyConditions.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mConstants.getEmail())) mBtnWriteMe.setVisibility(View.GONE);
        // The null check on the selected terminal comes first so getContactForm is never called on
        // null; the contact button is shown only with a non-empty form link.
        if (mConstants.getSelectedTerminal() != null && !TextUtils.isEmpty(
                mConstants.getSelectedTerminal().getContactForm())) {
            mBtnContactUs.setVisibility(View.VISIBLE);
        }
        // TextUtils.isEmpty treats both null and "" as empty, so a city without delivery
        // conditions hides the button.
        if (TextUtils.isEmpty(mConstants.getCity().getDeliveryConditions()))
            mBtnDeliveryConditions.setVisibility(View.GONE);

        if (mConstants.getApp().getEnablePushNotifications()) mItemNotifications.setVisibility(View.VISIBLE);
        if (!mConstants.getLanguageSettings().getActive()) mBtnLanguage.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Without a loaded product list the screen can't work, so restart MainActivity
        if (mProductListSingleton.getProductList() == null && getActivity() != null) {
            getActivity().finish();
            getActivity().overridePendingTransition(0, 0);
            startActivity(new Intent(getActivity(), MainActivity.class).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @OnClick(R.id.offerAgreementLink) void clickOfferAgreementLink(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(Constants.Companion.getInstance().getOfferAgreementLink()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * One handler serves eleven ids and dispatches on the clicked view's id; every listed id has a
     * matching case.
     */
    @OnClick({
            R.id.wantThisApp, R.id.aboutUs, R.id.writeMe, R.id.profile, R.id.saveAddress,
            R.id.telegram, R.id.howWorkUp, R.id.facebook, R.id.instagram, R.id.vkontakte,
            R.id.pushNotification
    })
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.pushNotification:
                // Places the fragment the factory builds for id 22 into MainActivity's container;
                // the cast relies on the host being MainActivity.
                BaseActivity.Companion.showFragment(Objects.requireNonNull(getActivity()),
                        FragmentFactory.Companion.getInstance()
                                .createFragment(22),
                        ((MainActivity) getActivity()).getContainerId(), null, true);
                break;
            case R.id.wantThisApp:
                openWantAppDialog();
                break;
            case R.id.howWorkUp:
                openOnBoarding();
                break;
            case R.id.aboutUs:
                openAboutUs();
                break;
            case R.id.writeMe:
                sendEmail();
                break;
            case R.id.profile:
                openProfile();
                break;
            case R.id.saveAddress:
                openSavedAddress();
                break;
            case R.id.telegram:
                openTelegram();
                break;
            case R.id.vkontakte:
                openVkontakte();
                break;
            case R.id.facebook:
                openFacebook();
                break;
            case R.id.instagram:
                openInstagram();
                break;
        }
    }

    /**
     * Has no null check: it relies on init showing this button only when a selected terminal with
     * a non-empty contact form exists.
     */
    @OnClick(R.id.contact_us) void onBtnContactUsClick() {
        String contactUsUrl = mConstants.getSelectedTerminal().getContactForm();
        startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(contactUsUrl))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Opens the configured job link in any app that handles it; if no app can, the exception is
     * caught and nothing happens.
     */
    @OnClick(R.id.btn_want_to_team) void onWantToTeamBtnClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(
                Uri.parse(mConstants.getTelegramJobLink())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Same pattern as the job link, for the loyalty conditions page, whose button init hides when
     * no link is set.
     */
    @OnClick(R.id.btn_loyalty_conditions) void onLoyaltyConditionsBtnClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(
                Uri.parse(mConstants.getLoyaltyConditionsLink()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    @OnClick(R.id.item_notifications) void onItemNotificationsClick() {
        startActivity(new Intent(getContext(), PushNotificationActivity.class));
    }

    @OnClick(R.id.btn_language) void onLanguageBtnClick() {
        startActivity(new Intent(getContext(), ChangeLanguageActivity.class));
    }

    /**
     * Fills the social link list from Constants. The adapter's click callback must return a value,
     * so the lambda returns null after passing the link on.
     */
    private void initLinkRecyclerView(){
        LinkAdapter adapter = new LinkAdapter(link -> {
            openSocialLink(link.getLink());
            return null;
        });

        recyclerLink.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerLink.setAdapter(adapter);
        // Data is set after the adapter is attached, so the list renders from the configured
        // social links.
        adapter.setData(mConstants.getSocialLinkList());
    }

    /**
     * Only links that pass isValidURL are opened; anything else, such as a value without a scheme,
     * shows the error dialog instead.
     */
    private void openSocialLink(String link){
        if (isValidURL(link)) {
            Uri uri = Uri.parse(link);
            Intent intentSocial = new Intent(Intent.ACTION_VIEW, uri);

            try {
                startActivity(intentSocial);
            } catch (ActivityNotFoundException ignored) {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } else {
            showErrorAlert();
        }
    }

    private boolean isValidURL(String urlString){
        try {
            URL url = new URL(urlString);
            url.toURI();
            return true;
        } catch (MalformedURLException | URISyntaxException exception) {
            return false;
        }
    }

    /**
     * Shows a one-button dialog with the link error; OK just cancels it. It is built on
     * getActivity(), so it needs an attached activity.
     */
    private void showErrorAlert() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.error_link)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> dialog.cancel())
                .create().show();
    }

    /**
     * The screen defines no toolbar actions, so item clicks are ignored.
     */
    @Override public void onToolbarItemClick(int toolbarItemId) {
    }

    private void openSavedAddress() {
        startActivity(new Intent(getActivity(), SavedAddressActivity.class));
    }

    /**
     * Unlike the other social helpers, no package is set, so any app that handles the Telegram
     * link may open it.
     */
    private void openTelegram() {
        Intent intentInstagram = new Intent(Intent.ACTION_VIEW,
                Uri.parse(Constants.Companion.getInstance().getTelegram()));
        try {
            startActivity(intentInstagram);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void openAboutUs() {
        startActivity(new Intent(getActivity(), AboutUsActivity.class));
    }

    private void runUserProfileActivity(){
        startActivity(new Intent(getActivity(), UserProfileActivity.class));
    }

    /**
     * Checks backends in a fixed order: iiko, then Firebase, then FrontPad, then the default.
     * Being logged in means a non-empty iiko user id for iiko, a stored phone number for Firebase
     * and FrontPad, and User.isAuthorized otherwise. Logged-in users get UserProfileActivity.
     * Others get LogInActivity, with MENU_ID recorded in FirstFragmentIdHolder first.
     */
    private void openProfile() {
        if (Constants.Companion.getInstance().isIiko()) {
            if (!mSettingsFragmentPresenter.getPreferencesManager().getUserIdIiko().isEmpty())
                runUserProfileActivity();
            else {
                MainActivity.FirstFragmentIdHolder.setFirstFragmentId(MainActivity.MENU_ID);
                ((MainActivity) Objects.requireNonNull(getActivity())).runActivity(
                        LogInActivity.class, false);
            }
        } else if (Constants.Companion.getInstance().isFirebase()) {
            if (mSettingsFragmentPresenter.getPreferencesManager().getUserNumber().isEmpty()) {
                MainActivity.FirstFragmentIdHolder.setFirstFragmentId(MainActivity.MENU_ID);
                ((MainActivity) Objects.requireNonNull(getActivity())).runActivity(
                        LogInActivity.class, false);
            } else {
                runUserProfileActivity();
            }
        } else if (Constants.Companion.getInstance().isFrontPad()) {
            if (mSettingsFragmentPresenter.getPreferencesManager().getUserNumber().isEmpty()) {
                MainActivity.FirstFragmentIdHolder.setFirstFragmentId(MainActivity.MENU_ID);
                ((MainActivity) Objects.requireNonNull(getActivity())).runActivity(
                        LogInActivity.class, false);
            } else {
                runUserProfileActivity();
            }
        } else {
            if (mSettingsFragmentPresenter.getPreferencesManager().getUser().isAuthorized()) {
                runUserProfileActivity();
            } else {
                MainActivity.FirstFragmentIdHolder.setFirstFragmentId(MainActivity.MENU_ID);
                ((MainActivity) Objects.requireNonNull(getActivity())).runActivity(
                        LogInActivity.class, false);
            }
        }
    }

    /**
     * Collects the support email fields. The subject joins the support label, app name,
     * manufacturer and model with no space between the last two (for example "Google" and "Pixel
     * 7" give "GooglePixel 7"), then " v. 1.0". User info is "city, number, name" only when a
     * phone number is stored, and otherwise empty.
     */
    private WriteToUs getEmailStore() {
        String email = Constants.Companion.getInstance().getEmail();
        String subject = requireActivity().getString(R.string.supports) + " " + requireActivity()
                .getString(R.string.app_name) + " " + Build.MANUFACTURER + Build.MODEL
                + " v. 1.0";
        String userInfo = !mPreferencesManager.getUserNumber()
                .isEmpty() ? mPreferencesManager.getUserCityName() + ", "
                + mPreferencesManager.getUserNumber() + ", " + mPreferencesManager.getUserName()
                : "";

        return new WriteToUs(email, subject, "1.0", userInfo);
    }

    /**
     * ACTION_SENDTO with a mailto URI offers only apps that handle mailto. Each part is passed
     * through Uri.encode, so characters such as '&' or '?' in the user info cannot break the
     * query. The body begins with blank lines so the user info sits below the space left for the
     * message.
     */
    private void sendEmail() {
        WriteToUs writeToUs = getEmailStore();
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(
                Uri.parse("mailto:" + Uri.encode(writeToUs.getEmail()) + "?subject=" + Uri.encode(
                        writeToUs.getVersionApp()) + "&body=" + Uri.encode(
                        "\n" + " " + "\n" + " " + "\n" + " " + "\n" + writeToUs.getUserInfo())));
        // Wrapping the intent in a chooser lets the user pick the mail app each time, under the
        // support service title.
        startActivity(
                Intent.createChooser(intent, getString(R.string.support_service)));
    }

    private void openOnBoarding() {
        startActivity(new Intent(getActivity(), OnBoardingActivity.class));
    }

    /**
     * Tries the VK app first by pinning the package; if it is not installed, the same URI is
     * opened without a package by any handler, usually a browser.
     */
    private void openVkontakte() {
        Uri uri = Uri.parse(Constants.Companion.getInstance().getVkontakte());
        Intent intentVK = new Intent(Intent.ACTION_VIEW, uri);
        intentVK.setPackage("com.vkontakte.android");
        try {
            startActivity(intentVK);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Same app-first, generic-fallback pattern as VK, pinned to the package named below.
     */
    private void openFacebook() {
        Uri uri = Uri.parse(Constants.Companion.getInstance().getFacebook());
        Intent intentFb = new Intent(Intent.ACTION_VIEW, uri);
        intentFb.setPackage("com.facebook.android");
        try {
            startActivity(intentFb);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * App-first with a generic fallback, as for VK and Facebook, so the profile opens in the
     * Instagram app when one is installed.
     */
    private void openInstagram() {
        Uri uri = Uri.parse(Constants.Companion.getInstance().getInstagram());
        Intent intentInstagram = new Intent(Intent.ACTION_VIEW, uri);
        intentInstagram.setPackage("com.instagram.android");
        try {
            startActivity(intentInstagram);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Pins the Viber package first and falls back to a generic view of the same URI; init shows
     * this row only when a Viber link is set.
     */
    @OnClick(R.id.viber) void onViberClick() {
        Uri uri = Uri.parse(mConstants.getViber());
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage("com.viber.voip"));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * No catch here: the button is shown only when delivery conditions are non-empty, and the
     * value is opened as a URI.
     */
    @OnClick(R.id.btn_delivery_conditions) void onBtnDeliverConditionsClick() {
        Uri uri = Uri.parse(mConstants.getCity().getDeliveryConditions());
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Sets row visibility from config and user state. In discount mode the profile block shows and
     * the bonus container is hidden. Otherwise the profile block shows only when needShowBonuses
     * is true. Inside it, the points view and its label are hidden for iiko or when bonus levels
     * are off.
     */
    private void init() {
        if (Constants.Companion.getInstance().getWantThisApp()) {
            wantThisApp.setVisibility(View.VISIBLE);
        } else {
            wantThisApp.setVisibility(View.GONE);
        }
        mHowWorkUp.setVisibility(
                Constants.Companion.getInstance().isHowToWorkAppEnable() ? View.VISIBLE : View.GONE);
        // Saved addresses appear only when the feature is enabled and a phone number is stored, so
        // users who are not logged in never see the row.
        mSaveAddress.setVisibility(
                    mConstants.isSaveAddresses() &&
                        !mPreferencesManager.getUserNumber().isEmpty() ?
                View.VISIBLE : View.GONE);
        // Telegram is the only social row set both ways here; Facebook, Instagram and VK are only
        // switched on, so their layout default applies otherwise.
        if (Constants.Companion.getInstance().getTelegram() != null
                && !Constants.Companion.getInstance().getTelegram().isEmpty()) {
            llTelegram.setVisibility(View.VISIBLE);
        } else {
            llTelegram.setVisibility(View.GONE);
        }

        if (Constants.Companion.getInstance().getFacebook() != null) {
            if (!Constants.Companion.getInstance().getFacebook().isEmpty()) {
                mFacebook.setVisibility(View.VISIBLE);
            }
        }
        if (Constants.Companion.getInstance().getInstagram() != null) {
            if (!Constants.Companion.getInstance().getInstagram().isEmpty()) {
                mInstagram.setVisibility(View.VISIBLE);
            }
        }
        if (Constants.Companion.getInstance().getVkontakte() != null) {
            if (!Constants.Companion.getInstance().getVkontakte().isEmpty()) {
                llVkontakte.setVisibility(View.VISIBLE);
            }
        }

        // Nothing later in this method makes the bonus container visible again, so without a
        // stored phone number it stays hidden in every branch.
        if (TextUtils.isEmpty(mPreferencesManager.getUserNumber())) {
            mBonusContainer.setVisibility(View.GONE);
        }
        if (mConstants.isDiscounts()) {
            mRelativeProfile.setVisibility(View.VISIBLE);
            mBonusContainer.setVisibility(View.GONE);
        } else {
            if (needShowBonuses()) {
                mRelativeProfile.setVisibility(View.VISIBLE);
                if (mConstants.isIiko() || !mConstants.getApp().getBonusesLevelsEnable()) {
                    tv1.setVisibility(View.GONE);
                    mTvPoints.setVisibility(View.GONE);
                }
            } else {
                mRelativeProfile.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(mConstants.getViber())) {
            mViber.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a link carrying the stored phone number as a query parameter, appends the name when
     * one is stored, then opens it in any handler; a missing handler is caught and ignored.
     */
    private void openWantAppDialog() {
        String link = "http://want-app.example" + "?phone=" + mSettingsFragmentPresenter.getPreferencesManager().getUserNumber();

        if (!mSettingsFragmentPresenter.getPreferencesManager().getUserName().isEmpty()) {
            link += "&name=" + mSettingsFragmentPresenter.getPreferencesManager().getUserName();
        }

        link = !mSettingsFragmentPresenter.getPreferencesManager().getUserName().isEmpty()
                ? link + "&email=" + mSettingsFragmentPresenter.getPreferencesManager().getUserEmail() : link;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Supplies the layout that BaseFragment inflates for this screen.
     */
    @Override protected int setLayoutRes() {
        return R.layout.settings_fragment;
    }

    /**
     * Switches the header to the logged-out state: the profile block is hidden and the login
     * button shown. The placeholder photo is restored only when profile images are not hidden and
     * a context exists, since getResources needs an attached fragment.
     */
    public void showLoginButton() {
        mRelativeProfile.setVisibility(View.GONE);
        logInButton.setVisibility(View.VISIBLE);
        if (!mConstants.getHideProfileImage() && getContext() != null) {
            mProfileImageContainer.setVisibility(View.VISIBLE);
            mImgLevel.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_user_photo));
        }
    }
    /**
     * Shows the loading spinner; it is hidden again by hideProgress, which the HideProgress event
     * also calls.
     */
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread because it touches views. The count is always written, but the badge
     * is visible only above zero: 0 hides it and 3 shows "3".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showThatNewNotificationsAvailable(NewNotificationsAvailableEvent event) {
        mTextViewNewNotificationCount.setText(String.valueOf(event.getCount()));
        mTextViewNewNotificationCount.setVisibility(event.getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Any HideProgress event posted on the bus hides the spinner, whatever the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void isSend(HideProgress hideProgress) {
        hideProgress();
    }

    /**
     * Fills the profile header from a User posted on the bus. A null or empty bonus counts as 0;
     * otherwise it is parsed as a double (for example "12.5" gives 12.5), formatted, and given the
     * currency suffix. A non-numeric bonus makes parseDouble throw NumberFormatException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void setUserData(User user) {
        AppLogger.asJson("user", user);
        String s = user.getFirstName() + " " + user.getLastName();
        double bonus = TextUtils.isEmpty(user.getBonus()) ? 0 : Double.parseDouble(user.getBonus());
        String sd = TextHelper.getInstance().formatDoubleToBonusesString(bonus) + " " + getActivity().getResources().getString(R.string.currency);

        mUserName.setText(s);
        mTvBonus.setText(sd);

        mTvPoints.setText(String.valueOf(user.getTotalPayedSum()));

        mImgLevel.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_user_photo));
    }

    /**
     * The isRegistered guard is needed because EventBus throws when an already registered
     * subscriber registers again, and onResume runs on every return to the screen while
     * registration lasts until onDestroyView.
     */
    @Override public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters before the view goes away so no bus event reaches views that are no longer
     * bound, then detaches the presenter set in init.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        mSettingsFragmentPresenter.unbindView();
    }

    /**
     * Bonuses are shown when the bonuses feature is on and not specifically hidden for this
     * screen.
     */
    private boolean needShowBonuses() {
        return mConstants.isBonuses() && !mConstants.getHideBonusesFromSettingsFragment();
    }

    /**
     * A long press on the version text shows the stored instance id; the Copy button puts it on
     * the clipboard with the label "instance_id". Without a context nothing is shown.
     */
    @OnLongClick(R.id.versionApp) void onAppVersionLongClick() {
        Context context = getContext();
        String instanceId = mPreferencesManager.getInstanceId();
        if(context != null) {
            new AlertDialog.Builder(context)
                    .setMessage(instanceId)
                    .setPositiveButton(android.R.string.copy, (dialog, which) -> {
                        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                                .setPrimaryClip(ClipData.newPlainText("instance_id", instanceId));
                    })
                    .show();
        }
    }
}
