/*
 * Base for screens that share a toolbar, a navigation drawer, a fixed orientation, a
 * ViewPump-wrapped context and Firebase Analytics. onCreate sets the activity_base layout,
 * installs the toolbar as the action bar, creates the analytics instance, and creates the Drawer
 * last. Subclasses call super.onCreate first and then fill fragment_container. Until onCreate
 * runs, the drawer and analytics fields are null, and the getters and methods that use them throw
 * UninitializedPropertyAccessException.
 */
package com.zalnolia.siwistore.ui.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zalnolia.siwistore.R;
import com.zalnolia.siwistore.ui.drawer.Drawer;
import com.zalnolia.siwistore.utilities.ExtensionKt;
import com.zalnolia.siwistore.utilities.UtilMethods;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.analytics.ktx.ParametersBuilder;
import com.google.firebase.ktx.Firebase;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Public and nullable. getFirebaseAnalytics throws instead of returning null if read before
     * onCreate assigns it.
     */
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Set once at the end of onCreate. onBackPressed and getDrawer both throw if it is still null.
     */
    private Drawer navDrawer;

    public Drawer getDrawer() {
        Drawer navDrawer = this.navDrawer;
        if (navDrawer != null) {
            return navDrawer;
        }
        // throwUninitializedPropertyAccessException always throws, so the throw null after it only
        // gives the method a path that ends without a return.
        Intrinsics.throwUninitializedPropertyAccessException("navDrawer");
        throw null;
    }

    public final FirebaseAnalytics getFirebaseAnalytics() {
        FirebaseAnalytics firebaseAnalytics = this.firebaseAnalytics;
        if (firebaseAnalytics != null) {
            return firebaseAnalytics;
        }
        Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
        throw null;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        UtilMethods.INSTANCE.setStrictMode(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        this.firebaseAnalytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
        // The toolbar must be the support action bar before the three action bar calls below. Each
        // of those calls is skipped if getSupportActionBar returns null.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setHomeButtonEnabled(true);
        }
        ActionBar supportActionBar3 = getSupportActionBar();
        if (supportActionBar3 != null) {
            // Replaces the default up arrow with the drawer icon, so the home button shows a menu
            // icon.
            supportActionBar3.setHomeAsUpIndicator(R.drawable.ic_menu_drawer);
        }
        // Created only after the layout and action bar are in place, and given this activity.
        this.navDrawer = new Drawer(this);
    }

    public void onBackPressed() {
        Drawer drawer = this.navDrawer;
        if (drawer != null) {
            // An open drawer is closed and the press consumed. Only with the drawer closed does
            // the default back handling run.
            if (drawer.isOpen()) {
                Drawer drawer2 = this.navDrawer;
                if (drawer2 != null) {
                    drawer2.close();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("navDrawer");
                    throw null;
                }
            }
            super.onBackPressed();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("navDrawer");
        throw null;
    }

    /**
     * Logs a screen_view event with the given name. screen_class is always the literal
     * BaseActivity, not the subclass, so screens are told apart only by screen_name. Throws if
     * called before onCreate.
     */
    public final void setCurrentScreenEventForAnalytics(String screenName) {
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        FirebaseAnalytics firebaseAnalytics = this.firebaseAnalytics;
        if (firebaseAnalytics != null) {
            ParametersBuilder params = new ParametersBuilder();
            params.param("screen_name", screenName);
            params.param("screen_class", "BaseActivity");
            firebaseAnalytics.logEvent("screen_view", params.getBundle());
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
        throw null;
    }

    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        ExtensionKt.hideKeyboard(this);
    }

    public final void setFirebaseAnalytics(FirebaseAnalytics firebaseAnalytics) {
        Intrinsics.checkNotNullParameter(firebaseAnalytics, "<set-?>");
        this.firebaseAnalytics = firebaseAnalytics;
    }

    /**
     * Wrapping with ViewPump lets its interceptors act on views inflated in this activity. base
     * must not be null.
     */
    protected void attachBaseContext(Context base) {
        ViewPumpContextWrapper.Companion contextWrapper = ViewPumpContextWrapper.Companion;
        Intrinsics.checkNotNull(base);
        super.attachBaseContext(contextWrapper.wrap(base));
    }
}
