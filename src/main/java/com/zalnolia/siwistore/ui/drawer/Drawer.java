/*
 * Runs the navigation drawer of a BaseActivity. The constructor ties an ActionBarDrawerToggle to
 * the toolbar, bolds most menu titles, and shows or hides the directories entry according to
 * AppType. updateDrawer rereads UserPreferences on each call to set the header and the visibility
 * and titles of login-dependent and feature-dependent items. onNavigationItemSelected turns each
 * menu id into an Intent with its extras, starts it and closes the drawer. showBackButton shares
 * the toggle with the constructor and uses a flag to swap the hamburger for a back arrow that
 * locks the drawer closed.
 */
package com.zalnolia.siwistore.ui.drawer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zalnolia.siwistore.R;
import com.zalnolia.siwistore.ui.activities.AboutActivity;
import com.zalnolia.siwistore.ui.activities.AccountActivity;
import com.zalnolia.siwistore.ui.activities.BaseActivity;
import com.zalnolia.siwistore.ui.activities.ContestVoteParticipantListActivity;
import com.zalnolia.siwistore.ui.activities.CoursesActivity;
import com.zalnolia.siwistore.ui.activities.EventsActivity;
import com.zalnolia.siwistore.ui.activities.GalleriesActivity;
import com.zalnolia.siwistore.ui.activities.ItemTrackActivity;
import com.zalnolia.siwistore.ui.activities.JournalEntriesActivity;
import com.zalnolia.siwistore.ui.activities.MemberContentActivity;
import com.zalnolia.siwistore.ui.activities.OfferActivity;
import com.zalnolia.siwistore.ui.activities.ProfileActivity;
import com.zalnolia.siwistore.ui.activities.RegisterActivity;
import com.zalnolia.siwistore.ui.activities.SummitsActivity;
import com.zalnolia.siwistore.ui.activities.TipsActivity;
import com.zalnolia.siwistore.ui.activities.TopicDirectoryActivity;
import com.zalnolia.siwistore.ui.activities.TopicListActivity;
import com.zalnolia.siwistore.ui.activities.VirtualEventsActivity;
import com.zalnolia.siwistore.utilities.AppType;
import com.zalnolia.siwistore.utilities.PictureUtilsKt;
import com.zalnolia.siwistore.utilities.UserPreferences;
import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;

/**
 * All drawer actions work on the start-edge drawer of the activity's drawer_layout.
 */
public final class Drawer implements NavigationView.OnNavigationItemSelectedListener {

	private final BaseActivity activity;
	private DrawerLayout dlDrawer;
	private ActionBarDrawerToggle toggle;
	/**
	 * Records whether showBackButton(true) has already installed the back click listener, so
	 * repeated calls install it only once; showBackButton(false) resets it.
	 */
	private boolean toolBarNavigationListenerIsRegistered;

	public Drawer(BaseActivity activity) {
		this.activity = activity;
		dlDrawer = activity.findViewById(R.id.drawer_layout);

		//initiate an ActionBarDrawerToggle
		toggle = new ActionBarDrawerToggle(activity, dlDrawer, activity.findViewById(R.id.toolbar), R.string.open, R.string.close);
		// Registering the toggle as a drawer listener lets its indicator follow the drawer's
		// slide, and syncState matches the indicator to the drawer's current open or closed state.
		dlDrawer.addDrawerListener(toggle);
		toggle.syncState();

		//initiate navigation drawer
		NavigationView view = activity.findViewById(R.id.nav_view);
		view.setNavigationItemSelectedListener(this);
		Menu menu = view.getMenu();
		// Bolds indices 1 to count-4. With 10 items, size is 7, so items 1 to 6 are bolded and
		// items 0, 7, 8 and 9 keep their plain titles. With four or fewer items the loop does not
		// run.
		int size = view.getMenu().size() - 3; //skip the first item and the last three items
		for (int i = 1; i < size; i++) {
			final MenuItem menuItem = menu.getItem(i);
			menuItem.setTitle(formatTitle(menuItem.getTitle().toString()));
		}

		//adjust the drawer items
		final AppType appType = AppType.INSTANCE;
		// In directory apps the entry's title is the string resource formatted with the directory
		// label. Otherwise the entry is hidden, which matches the directory check in the
		// nav_topics case below.
		if (appType.getISDIRECTORY()) {
			final String title = String.format(activity.getString(R.string.navigation_drawer_directories),
					appType.getDIRECTORYLABEL());

			final MenuItem menuItem = menu.findItem(R.id.nav_directories);
			menuItem.setTitle(formatTitle(title));
		} else {
			menu.findItem(R.id.nav_directories).setVisible(false);
		}
	}

	/**
	 * Spans the whole string with a bold StyleSpan and flags 0; an empty title gets a zero-length
	 * span.
	 */
	private SpannableString formatTitle(String title) {
		SpannableString spannableTitle = new SpannableString(title);
		spannableTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableTitle.length(), 0);
		return spannableTitle;
	}

	public final void close() {
		dlDrawer.closeDrawer(GravityCompat.START);
	}

	public final boolean isOpen() {
		return dlDrawer.isDrawerOpen(GravityCompat.START);
	}

	/**
	 * Returning false tells NavigationView not to mark the tapped item as selected.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		Intent intent = null;

		switch (item.getItemId()) {
			case R.id.nav_register:
				intent = RegisterActivity.Companion.newIntent(activity);
				break;
			case R.id.nav_member_content:
				intent = MemberContentActivity.Companion.newIntent(activity);
				break;
			case R.id.nav_offers:
				intent = OfferActivity.Companion.newIntent(activity);
				// Offers open with an "intent_options" map whose single entry is featured="true".
				HashMap<String, String> map = new HashMap<>();
				map.put("featured", "true");
				intent.putExtra("intent_options", map);
				break;
			case R.id.nav_tips:
				intent = TipsActivity.Companion.newIntent(activity);
				// Tips open with list type 0.
				intent.putExtra("intent_list_type", 0);
				break;
			case R.id.nav_topics:
				intent = TopicDirectoryActivity.Companion.newIntent(activity);
				// Directory apps open the topic directory on tab 0, since tab 1 is used by
				// nav_directories. Other apps discard that intent and open TopicListActivity
				// without extras.
				if (AppType.INSTANCE.getISDIRECTORY()) {
					intent.putExtra("intent_tab", 0);
				} else {
					intent = TopicListActivity.Companion.newIntent(activity);
				}
				break;
			case R.id.nav_directories:
				intent = TopicDirectoryActivity.Companion.newIntent(activity);
				intent.putExtra("intent_tab", 1);
				break;
			case R.id.nav_journal_entries:
				intent = JournalEntriesActivity.Companion.newIntent(activity);
				break;
			case R.id.nav_track:
				intent = ItemTrackActivity.Companion.newIntent(activity);
				break;
			case R.id.nav_events:
				intent = EventsActivity.Companion.newIntent(activity);
				break;
			case R.id.nav_virtual_events:
				intent = VirtualEventsActivity.Companion.newIntent(activity);
				break;
			case R.id.nav_galleries:
				intent = GalleriesActivity.Companion.newIntent(activity);
				intent.putExtra("intent_list_type", 0);
				break;
			case R.id.nav_courses:
				intent = CoursesActivity.Companion.newIntent(activity);
				// Courses open with courses type 0.
				intent.putExtra("intent_courses_type", 0);
				break;
			case R.id.nav_contest:
				intent = ContestVoteParticipantListActivity.Companion.newIntent(activity);
				break;
			case R.id.nav_summits:
				intent = SummitsActivity.Companion.newIntent(activity);
				break;
			case R.id.nav_about_us:
				intent = ProfileActivity.Companion.newIntent(activity);
				// About-us reuses ProfileActivity, passing app_profile="true" in the
				// "intent_options" map.
				HashMap<String, String> map2 = new HashMap<>();
				map2.put("app_profile", "true");
				intent.putExtra("intent_options", map2);
				break;
			case R.id.nav_about:
				intent = AboutActivity.Companion.newIntent(activity);
				break;
		}

		// The drawer is closed after the new activity starts, so it is closed when the user
		// returns to this activity.
		activity.startActivity(intent);
		dlDrawer.closeDrawer(GravityCompat.START);
		return false;
	}

	/**
	 * With true, the drawer indicator is turned off so the toggle shows the ic_menu_back icon, and
	 * the drawer is locked closed so swipes cannot open it. Taps on the icon then go to
	 * onBackPressed. With false, the hamburger returns, the drawer unlocks, and the listener and
	 * its flag are cleared.
	 */
	public final void showBackButton(boolean enable) {
		if (enable) {
			toggle.setHomeAsUpIndicator(R.drawable.ic_menu_back);
			toggle.setDrawerIndicatorEnabled(false);
			dlDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			// Skips registering again when the back listener is already in place.
			if (!toolBarNavigationListenerIsRegistered) {
				toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Handle the back button event
						activity.onBackPressed();
					}
				});
				toolBarNavigationListenerIsRegistered = true;
			}
		} else {
			toggle.setDrawerIndicatorEnabled(true);
			dlDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			toggle.setToolbarNavigationClickListener(null);
			toolBarNavigationListenerIsRegistered = false;
		}
	}

	public final void updateDrawer() {
		final NavigationView view = activity.findViewById(R.id.nav_view);
		final Menu menu = view.getMenu();
		// Takes header 0, so nav_view must have a header view.
		final View header = view.getHeaderView(0);
		UserPreferences preferences;

		preferences = UserPreferences.INSTANCE;
		// When logged in, the header is shown with the name and email stored in preferences,
		// Register is hidden and Member Content is shown. When logged out, those two items are
		// reversed and the header is GONE.
		if (preferences.loginStatus()) {
			//user has logged in
			header.setVisibility(View.VISIBLE);

			menu.findItem(R.id.nav_register).setVisible(false);
			menu.findItem(R.id.nav_member_content).setVisible(true);

			((TextView) header.findViewById(R.id.profile_name)).setText(preferences.getPreference("namefield_key"));
			((TextView) header.findViewById(R.id.profile_email)).setText(preferences.getPreference("username_key"));

			String imagePath = preferences.getPreference("profile_image_key");
			// An empty stored image path falls back to default_profile. Any other path is loaded
			// through getScaledBitmap with the activity as context.
			final boolean isImagePathEmpty = imagePath.length() == 0;
			if (isImagePathEmpty) {
				((ImageView) header.findViewById(R.id.profile_image)).setImageResource(R.drawable.default_profile);
			} else {
				Bitmap bitmap = PictureUtilsKt.getScaledBitmap(imagePath, activity);
				((ImageView) header.findViewById(R.id.profile_image)).setImageBitmap(bitmap);
			}

			// A fresh listener is set on each logged-in refresh; tapping the header opens
			// AccountActivity and then closes the drawer.
			header.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = AccountActivity.Companion.newIntent(activity);
					activity.startActivity(intent);
					close();
				}
			});
		} else {
			menu.findItem(R.id.nav_register).setVisible(true);
			menu.findItem(R.id.nav_member_content).setVisible(false);

			header.setVisibility(View.GONE);
		}

		final AppType appType = AppType.INSTANCE;
		// An item is shown only when both the AppType capability and its activation preference are
		// true. Its title is the item's format string filled with the matching name preference and
		// then bolded. The summit and contest blocks below follow the same pattern.
		if (appType.getHASVIRTUALEVENTS() && preferences.getBooleanPreference("virtual_event_activation_key")) {
			String format = activity.getString(R.string.navigation_drawer_virtual_event);
			String title = String.format(format, preferences.getPreference("virtual_event_name_key"));
			menu.findItem(R.id.nav_virtual_events).setTitle(formatTitle(title));

			menu.findItem(R.id.nav_virtual_events).setVisible(true);
		} else {
			menu.findItem(R.id.nav_virtual_events).setVisible(false);
		}

		// Summits use the HASSUMMITS capability, the summit_activation_key preference and the
		// summit_name_key name.
		if (appType.getHASSUMMITS() && preferences.getBooleanPreference("summit_activation_key")) {
			String format = activity.getString(R.string.navigation_drawer_summit);
			String title = String.format(format, preferences.getPreference("summit_name_key"));
			menu.findItem(R.id.nav_summits).setTitle(formatTitle(title));

			menu.findItem(R.id.nav_summits).setVisible(true);
		} else {
			menu.findItem(R.id.nav_summits).setVisible(false);
		}

		// Contest uses the HASCONTEST capability, the contest_activation_key preference and the
		// contest_name_key name.
		if (appType.getHASCONTEST() && preferences.getBooleanPreference("contest_activation_key")) {
			String format = activity.getString(R.string.navigation_drawer_contest);
			String title = String.format(format, preferences.getPreference("contest_name_key"));
			menu.findItem(R.id.nav_contest).setTitle(formatTitle(title));

			menu.findItem(R.id.nav_contest).setVisible(true);
		} else {
			menu.findItem(R.id.nav_contest).setVisible(false);
		}
	}

}
