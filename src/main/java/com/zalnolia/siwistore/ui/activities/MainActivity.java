package com.zalnolia.siwistore.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.zalnolia.siwistore.ExpertApplication;
import com.zalnolia.siwistore.R;
import com.zalnolia.siwistore.ui.drawer.Drawer;
import com.zalnolia.siwistore.ui.fragments.ArticleFragment;
import com.zalnolia.siwistore.ui.fragments.HomeFragment;
import com.zalnolia.siwistore.ui.fragments.JournalFragment;
import com.zalnolia.siwistore.ui.fragments.QuestionFragment;
import com.zalnolia.siwistore.ui.fragments.VideoFragment;
import com.zalnolia.siwistore.utilities.AppType;
import com.zalnolia.siwistore.utilities.UserPreferences;
import com.zalnolia.siwistore.utilities.UtilMethods;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

import java.util.HashMap;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Home activity with tabs and drawer.
 * This activity also checks for app updates and opens the screen requested by a push notification.
 */
public final class MainActivity extends BaseActivity {
    /**
     * Companion offers newIntent, the entry point other screens use to start this activity.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Shows the restart prompt once an update is downloaded. It is unregistered after the prompt
     * is shown, after a failed update flow and in onDestroy.
     */
    private final InstallStateUpdatedListener listener;
    private AppUpdateManager appUpdateManager;

    public MainActivity() {
        super();
        listener = new InstallStateUpdatedListener() {
            @Override
            public final void onStateUpdate(InstallState installState) {
                // Status 11 is the downloaded state, so the prompt appears only when the update is
                // ready to install.
                if (installState.installStatus() == 11) {
                    UtilMethods.INSTANCE.printLogInfo("MainActivity", "An update has been downloaded");
                    showSnackBarForCompleteUpdate();
                }
            }
        };
    }

    /**
     * Checks if an app update is available and then starts the immediate update flow
     */
    private final void checkForAppUpdate() {
        // Each check stores a fresh manager in the field, because the snack bar action, the update
        // flows and the unregister call all read appUpdateManager rather than a local.
        AppUpdateManager manager = AppUpdateManagerFactory.create(this);
        appUpdateManager = manager;
        // The result arrives asynchronously. If it fails, nothing happens and the activity carries
        // on without updating.
        Task<AppUpdateInfo> task = manager.getAppUpdateInfo();
        task.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public final void onSuccess(AppUpdateInfo appUpdateInfo) {
                // 2 means an update is available. Any other availability leaves the user in the
                // app with no prompt.
                if (appUpdateInfo.updateAvailability() == 2) {
                    MainActivity activity = MainActivity.this;
                    activity.startAppUpdateImmediate(appUpdateInfo);
                }
            }
        });
    }

    /**
     * This method will check if a downloaded update is waiting to be installed, then prompt the user.
     * If an update is still in progress, the immediate update flow is resumed.
     */
    private final void checkNewAppVersionState() {
        // Replaces the manager stored by earlier checks, so later calls use the one from the
        // latest resume.
        AppUpdateManager manager = AppUpdateManagerFactory.create(this);
        appUpdateManager = manager;
        Task<AppUpdateInfo> task = manager.getAppUpdateInfo();
        UtilMethods.INSTANCE.printLogInfo("MainActivity", "Checking for updates");
        task.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public final void onSuccess(AppUpdateInfo appUpdateInfo) {
                // A downloaded update that is still waiting to install prompts again on every
                // resume until the user completes it.
                if (appUpdateInfo.installStatus() == 11) {
                    UtilMethods.INSTANCE.printLogInfo("MainActivity", "Update complete");
                    showSnackBarForCompleteUpdate();
                }

                // 3 means an immediate update was started earlier and interrupted. Starting the
                // immediate flow again resumes it.
                if (appUpdateInfo.updateAvailability() == 3) {
                    UtilMethods.INSTANCE.printLogInfo("MainActivity", "Update is running... resume the update");
                    MainActivity activity = MainActivity.this;
                    activity.startAppUpdateImmediate(appUpdateInfo);
                }

            }
        });
    }

    /**
     * This method will provide deep linking to the screen named by the stored push notification prompt
     * and clears the prompt
     *
     * @return {@link Intent} to notification category, or null if there is none
     */
    private final Intent pushNotificationRedirect() {
        UserPreferences preferences = UserPreferences.INSTANCE;
        // An empty value means no prompt is stored. Any non-empty prompt is removed before
        // routing, known or not, so each one is acted on once.
        String category = preferences.getPreference("notification_prompt_key");
        if (category.length() > 0) {
            preferences.removePreference("notification_prompt_key");
            // Fixed categories are checked first. Anything unmatched falls through to the
            // configurable directory label below.
            switch (category) {
                case "course":
                    return CoursesActivity.Companion.newIntent(this).putExtra("intent_courses_type", 0);
                case "personevent":
                    return EventActivity.Companion.newIntent(this).putExtra("tab_select", "Live Event");
                case "gallery":
                    return GalleryActivity.Companion.newIntent(this);
                case "offer":
                    return OfferActivity.Companion.newIntent(this);
                case "topic":
                    // Directory apps open the directory on tab 0. Other apps open the plain topic
                    // list.
                    return AppType.INSTANCE.getISDIRECTORY() ?
                            TopicDirectoryActivity.Companion.newIntent(this).putExtra("intent_tab", 0) :
                            TopicListActivity.Companion.newIntent(this);
                case "onlineevent":
                    return EventActivity.Companion.newIntent(this).putExtra("tab_select", "Online Event");
                default:
                    break;
            }

            AppType type = AppType.INSTANCE;
            // The directory label comes from AppType at runtime, so it cannot be a case label. A
            // match opens the directory on tab 1.
            if (type.getISDIRECTORY() && Objects.equals(category, type.getDIRECTORYLABEL()))
                return TopicDirectoryActivity.Companion.newIntent(this).putExtra("intent_tab", 1);
        }
        // Null when nothing is stored or the category matches no screen.
        return null;
    }


    /**
     * This method will show snack bar for completed update.
     * Its button completes the update, which restarts the application.
     */
    private final void showSnackBarForCompleteUpdate() {
        // LENGTH_INDEFINITE keeps the prompt on screen until the user acts.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.fragment_container), R.string.app_update_text, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.app_update_restart_btn, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                appUpdateManager.completeUpdate();
            }
        });
        snackbar.setActionTextColor(ContextCompat.getColor(ExpertApplication.Companion.applicationContext(), R.color.medium));
        snackbar.show();
        // The listener is dropped once the prompt is shown, so later status updates do not show
        // the snack bar again.
        unregisterInstallStateUpdListener();
    }

    /**
     * Start app update flow in flexible mode
     *
     * @param appUpdateInfo - information about status of update availability to update the user
     */
    private final void startAppUpdateFlexible(AppUpdateInfo appUpdateInfo) {
        try {
            // Type 0 is the flexible flow. Request code 530 routes the result to onActivityResult.
            AppUpdateManager manager = appUpdateManager;
            if (manager != null)
                manager.startUpdateFlowForResult(appUpdateInfo, 0, this, 530);
            else
                throw null;
        } catch (IntentSender.SendIntentException e) {
            UtilMethods.INSTANCE.printStackTrace(e);
            // If the flexible flow cannot start, no download follows, so the status listener is
            // dropped.
            unregisterInstallStateUpdListener();
        }

    }

    /**
     * Start app update flow in immediate mode
     *
     * @param appUpdateInfo - information about status of update availability to update the user
     */
    private final void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            // Type 1 is the immediate flow. It uses the same request code 530 as the flexible
            // flow, so onActivityResult handles both.
            AppUpdateManager manager = appUpdateManager;
            if (manager != null)
                manager.startUpdateFlowForResult(appUpdateInfo, 1, this, 530);
            else
                throw null;
        } catch (IntentSender.SendIntentException e) {
            UtilMethods.INSTANCE.printStackTrace(e);
        }

    }

    /**
     * This method calls methos for unregistering install state update listener
     */
    private final void unregisterInstallStateUpdListener() {
        // checkForAppUpdate, called from onCreate, sets appUpdateManager synchronously, so calls
        // made after onCreate find it set.
        InstallStateUpdatedListener saveListener = this.listener;
        if (saveListener != null) {
            AppUpdateManager manager = appUpdateManager;
            if (manager != null)
                manager.unregisterListener(saveListener);
            else
                throw null;
        }

    }

    @Override
    protected void attachBaseContext(Context context) {
        // BaseActivity wraps the context with ViewPump; wrapping here as well would wrap it twice.
        super.attachBaseContext(context);
    }

    /**
     * Result of the update flow; if it did not succeed the install state listener is unregistered
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        data
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 530 is the update-flow request code. All other results go only to super.
        if (requestCode == 530) {
            // -1 is RESULT_OK. A cancelled or failed flow stops listening for download states.
            if (resultCode != -1) {
                UtilMethods.INSTANCE.printLogInfo("MainActivity", "Update flow failed! Result code: " + resultCode);
                unregisterInstallStateUpdListener();
            }
        }
    }

    /**
     * Creates layout for Home tab, setup viewpager with adapter
     * and check if any app updated is available
     *
     * @param savedInstanceState instance state Bundle
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabLayout tabLayout = this.findViewById(R.id.tab_layout);
        tabLayout.setVisibility(View.VISIBLE);
        int color = ContextCompat.getColor(this, R.color.light);
        tabLayout.setSelectedTabIndicatorColor(color);
        // Fixed mode spreads the five tabs across the full width instead of scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        // The adapter builds the five pages. Its item count, the icon cases below and the title
        // array must stay in the same order and length.
        TabsPagerAdapter pagerAdapter = new TabsPagerAdapter(supportFragmentManager);
        ViewPager2 tabs_viewpager = this.findViewById(R.id.tabs_viewpager);
        tabs_viewpager.setAdapter(pagerAdapter);
        tabs_viewpager.setUserInputEnabled(true);
        tabs_viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                UtilMethods.INSTANCE.printLogInfo("MainActivity", "Selected_Page ", String.valueOf(position));
                // Titles are indexed by page position, so actionbar_main_tab_text needs at least
                // five entries in tab order.
                String title = getResources().getStringArray(R.array.actionbar_main_tab_text)[position];
                setCurrentScreenEventForAnalytics(title);
                ActionBar supportActionBar = MainActivity.this.getSupportActionBar();
                supportActionBar.setTitle(title);
            }
        });
        ColorStateList colorStateList = this.getResources().getColorStateList(R.color.tab_icon, this.getTheme());

        // Links tabs to pages. Positions 0–4 get tinted icons; any other position gets a tab with
        // no icon.
        new TabLayoutMediator(tabLayout, tabs_viewpager, (tab, position) -> {
            int iconRes;
            switch (position) {
                case 0:
                    iconRes = R.drawable.ic_tab_home;
                    break;
                case 1:
                    iconRes = R.drawable.ic_tab_video;
                    break;
                case 2:
                    iconRes = R.drawable.ic_tab_article;
                    break;
                case 3:
                    iconRes = R.drawable.ic_tab_journal;
                    break;
                case 4:
                    iconRes = R.drawable.ic_tab_question;
                    break;
                default:
                    return;
            }

            tab.setIcon(iconRes);
            Drawable icon = tab.getIcon();
            // The tint is applied after setIcon because getIcon returns the drawable that was just
            // set.
            DrawableCompat.setTintList(icon, colorStateList);
        }).attach();
        Intent intent = this.getIntent();
        // The "tab_select" extra picks the starting tab, defaulting to 0 (home). Callers must pass
        // 0–4, because getTabAt returns null outside the tab range.
        if (intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            int index = extras.getInt("tab_select", 0);
            UtilMethods.INSTANCE.printLogInfo("MainActivity", "Selected Tab ", index);
            TabLayout.Tab selectedTab = tabLayout.getTabAt(index);
            selectedTab.select();
        }
        this.checkForAppUpdate();

    }

    protected void onDestroy() {
        super.onDestroy();
        this.unregisterInstallStateUpdListener();
    }

    /**
     * This method will be invoked when a menu item is selected. The home button opens the drawer,
     * other items are passed to {@link super#onOptionsItemSelected(MenuItem)}.
     *
     * @param item The menu item that was selected.
     * @return true if the item was handled here, else the result of the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        boolean handled;
        // 16908332 is the home button id. Here it opens the drawer instead of navigating up.
        if (item.getItemId() == 16908332) {
            DrawerLayout drawer_layout = this.findViewById(R.id.drawer_layout);
            drawer_layout.openDrawer(8388611);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Updates the drawer and checks the state of a pending app update. Method also checks if a push notification
     * prompt is stored and, if yes, opens the activity named by the notification payload data
     */
    protected void onResume() {
        super.onResume();
        Drawer drawer = this.getDrawer();
        drawer.updateDrawer();
        // Runs on every resume, so an update downloaded while the user was away still prompts, and
        // an interrupted immediate update is resumed.
        checkNewAppVersionState();

        // The redirect clears the stored prompt, so returning to this screen later does not reopen
        // the same target.
        Intent notificationDeepLink = this.pushNotificationRedirect();
        if (notificationDeepLink != null)
            this.startActivity(notificationDeepLink);

    }

    /**
     * Lets other components return the pager to the first (home) tab.
     */
    public final void setHomeTab() {
        TabLayout tabLayout = this.findViewById(R.id.tab_layout);
        TabLayout.Tab homeTab = tabLayout.getTabAt(0);
        homeTab.select();
    }

    /**
     * Pages are created by position and tied to the activity lifecycle through getLifecycle().
     */
    private final class TabsPagerAdapter extends FragmentStateAdapter {

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm, getLifecycle());
        }

        public Fragment createFragment(int position) {
            Fragment fragment;
            // Each tab gets an "intent_options" filter map: home asks for active=true, the other
            // tabs for featured=true.
            Bundle fragmentData = new Bundle();
            HashMap filtersIntent;
            switch (position) {
                case 0:
                    filtersIntent = new HashMap();
                    filtersIntent.put("active", "true");
                    fragmentData.putSerializable("intent_options", filtersIntent);
                    fragment = (Fragment)(new HomeFragment());
                    fragment.setArguments(fragmentData);
                    break;
                case 1:
                    filtersIntent = new HashMap();
                    filtersIntent.put("featured", "true");
                    fragmentData.putSerializable("intent_options", filtersIntent);
                    fragment = (Fragment)(new VideoFragment());
                    break;
                case 2:
                    filtersIntent = new HashMap();
                    filtersIntent.put("featured", "true");
                    fragmentData.putSerializable("intent_options", filtersIntent);
                    fragment = (Fragment)(new ArticleFragment());
                    break;
                case 3:
                    filtersIntent = new HashMap();
                    filtersIntent.put("featured", "true");
                    fragmentData.putSerializable("intent_options", filtersIntent);
                    fragment = (Fragment)(new JournalFragment());
                    break;
                case 4:
                    filtersIntent = new HashMap();
                    filtersIntent.put("featured", "true");
                    fragmentData.putSerializable("intent_options", filtersIntent);
                    fragment = (Fragment)(new QuestionFragment());
                    break;
                default:
                    fragment = new Fragment();
            }
            // Arguments are set here for every position, so any case may skip its own
            // setArguments. The default case gets an empty Fragment with an empty bundle.
            fragment.setArguments(fragmentData);
            return fragment;
        }

        public int getItemCount() {
            // Must match the five icon cases, the title array and TAB_NUMBER.
            return 5;
        }
    }

    /**
     * Static form of Companion.newIntent, which Kotlin callers reach as MainActivity.newIntent.
     */
    public static Intent newIntent(Context context) {
        return Companion.newIntent(context);
    }

    public static final class Companion {

        public final Intent newIntent(Context context) {
            return new Intent(context, MainActivity.class);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
