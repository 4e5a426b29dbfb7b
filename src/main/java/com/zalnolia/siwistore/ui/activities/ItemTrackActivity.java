/*
 * Hosts two screen flows, item tracking and contest voting, in one fragment container. onCreate
 * picks the first screen from the launch intent's extras. Each show method then replaces the
 * container's fragment under a fixed tag and pushes that change onto the back stack. Offers and
 * tracks do not go into the argument bundle; they travel through the activity-scoped
 * ContentViewModel, which is set just before the fragment is created. onBackPressed uses those
 * same tags to decide whether back closes the activity or steps back one screen.
 */
package com.zalnolia.siwistore.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.zalnolia.siwistore.R;
import com.zalnolia.siwistore.data.ContestParticipant;
import com.zalnolia.siwistore.data.Item;
import com.zalnolia.siwistore.data.ItemTrack;
import com.zalnolia.siwistore.ui.fragments.ContestVoteAddFragment;
import com.zalnolia.siwistore.ui.fragments.ContestVoteConfirmationFragment;
import com.zalnolia.siwistore.ui.fragments.ContestVoteInstructionsFragment;
import com.zalnolia.siwistore.ui.fragments.ContestVoteListFragment;
import com.zalnolia.siwistore.ui.fragments.ContestVoteParticipantProfileFragment;
import com.zalnolia.siwistore.ui.fragments.ItemTrackAddFragment;
import com.zalnolia.siwistore.ui.fragments.ItemTrackConfirmationFragment;
import com.zalnolia.siwistore.ui.fragments.ItemTrackFragment;
import com.zalnolia.siwistore.ui.fragments.ItemTrackListFragment;
import com.zalnolia.siwistore.ui.fragments.ItemTrackListInstructionsFragment;
import com.zalnolia.siwistore.ui.fragments.ItemTrackOfferFragment;
import com.zalnolia.siwistore.ui.fragments.ItemTrackUpdateFragment;
import com.zalnolia.siwistore.viewmodels.ContentViewModel;

import java.util.HashMap;

public final class ItemTrackActivity extends BaseActivity {

    /**
     * Set in onCreate whenever the intent carries "intent_contest_participant", so it is derived
     * again on each recreation. It can also be changed through setFromParticipantList.
     */
    private boolean isFromParticipantList;

    /**
     * The only instance, since Companion's constructor is private.
     */
    public static final Companion Companion = new Companion();

    /**
     * Static form of Companion.newIntent, which Kotlin callers reach as ItemTrackActivity.newIntent.
     */
    public static Intent newIntent(Context context) {
        return Companion.newIntent(context);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds an explicit intent with no extras, so onCreate falls through to showItemTrack
         * unless the caller adds extras.
         */
        public final Intent newIntent(Context context) {
            return new Intent(context, ItemTrackActivity.class);
        }
    }

    /**
     * Root screen when the activity is launched without extras. The transaction still goes on the
     * back stack, which is why onBackPressed finishes on this tag instead of popping it.
     */
    private final void showItemTrack() {
        ItemTrackFragment newInstance = ItemTrackFragment.Companion.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, newInstance, "ItemTrackFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final boolean isFromParticipantList() {
        return this.isFromParticipantList;
    }

    @Override
    public void onBackPressed() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Takes the first fragment the manager lists. This assumes at least one fragment is
        // attached, and two when Glide's fragment comes first.
        Fragment fragment = supportFragmentManager.getFragments().get(0);
        String tag = fragment.getTag();
        // Glide's headless request-manager fragment may come first; look at the next one then.
        if ("com.bumptech.glide.manager".equals(tag)) {
            tag = supportFragmentManager.getFragments().get(1).getTag();
        }
        // Five tags finish the activity outright. For the three root screens onCreate can show,
        // popping their transaction would leave the container empty. The two confirmation screens
        // also close the activity instead of stepping back.
        if ("ContestVoteConfirmationFragment".equals(tag)) {
            finish();
        } else if ("ContestVoteListFragment".equals(tag)) {
            finish();
        } else if ("ItemTrackListFragment".equals(tag)) {
            finish();
        } else if ("ItemTrackConfirmationFragment".equals(tag)) {
            finish();
        } else if ("ItemTrackFragment".equals(tag)) {
            finish();
        } else {
            // Any other tag, such as ItemTrackAddFragment or ContestVoteInstructionsFragment, pops
            // one transaction and returns to the screen beneath it.
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FrameLayout frameLayout = findViewById(R.id.fragment_container);
        frameLayout.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // A participant extra wins over a track id. Any other non-null extras lead to the track
        // list, and no extras at all lead to showItemTrack. For example, ItemTrackMyListActivity
        // sends only "intent_item_track_id", so its launch lands on ItemTrackListFragment.
        if (intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            if (extras.containsKey("intent_contest_participant")) {
                this.isFromParticipantList = true;
                ContestParticipant contestParticipant = extras.getParcelable("intent_contest_participant");
                // Replaced with an empty participant so that showContest can still read an id from
                // it.
                if (contestParticipant == null) {
                    contestParticipant = new ContestParticipant();
                }
                // Runs only on first creation. After recreation the FragmentManager restores the
                // existing fragment and back stack, and adding another would stack a duplicate.
                if (bundle == null) {
                    showContest(contestParticipant);
                }
            } else {
                String string = extras.getString("intent_item_track_id");
                if (string == null) {
                    // An absent id becomes "" and the list is still shown, with "" stored under
                    // "item_id".
                    string = "";
                }
                if (bundle == null) {
                    showItemTrackList(string);
                }
            }
        } else {
            if (bundle == null) {
                showItemTrack();
            }
        }
    }

    public final void setFromParticipantList(boolean isFromParticipantList) {
        this.isFromParticipantList = isFromParticipantList;
    }

    /**
     * Puts the offer in the ContentViewModel, then passes the track number under "item_id" and the
     * flag as text, so true arrives as "true" and false as "false".
     */
    public final void showAddTrack(Item offer, String trackNumber, boolean startedTrack) {
        ContentViewModel contentViewModel = new ViewModelProvider(this).get(ContentViewModel.class);
        contentViewModel.setContent(offer);
        Bundle bundle = new Bundle();
        bundle.putString("item_id", trackNumber);
        bundle.putString("started_track", String.valueOf(startedTrack));
        ItemTrackAddFragment newInstance = ItemTrackAddFragment.Companion.newInstance(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, newInstance, "ItemTrackAddFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final void showConfirmation(Bundle bundle) {
        ItemTrackConfirmationFragment newInstance = ItemTrackConfirmationFragment.Companion.newInstance(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, newInstance, "ItemTrackConfirmationFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Wraps the participant twice: as a parcelable under "intent_contest_participant", and by its
     * id in a HashMap stored as "intent_options" under the key "contest_participant". The map
     * passes through putSerializable because HashMap is Serializable.
     */
    public final void showContest(ContestParticipant participant) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_contest_participant", participant);
        HashMap hashMap = new HashMap();
        hashMap.put("contest_participant", participant.getParticipantId());
        bundle.putSerializable("intent_options", hashMap);
        ContestVoteListFragment newInstance = ContestVoteListFragment.Companion.newInstance(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, newInstance, "ContestVoteListFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final void showContestInstructions() {
        ContestVoteInstructionsFragment newInstance = ContestVoteInstructionsFragment.Companion.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, newInstance, "ContestVoteInstructionsFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final void showContestParticipantProfile(Bundle bundle) {
        ContestVoteParticipantProfileFragment newInstance = ContestVoteParticipantProfileFragment.Companion.newInstance(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, newInstance, "ContestVoteParticipantProfileFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final void showContestVoteAdd(Bundle bundle) {
        ContestVoteAddFragment newInstance = ContestVoteAddFragment.Companion.newInstance(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, newInstance, "ContestVoteAddFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final void showContestVoteConfirmation(Bundle bundle) {
        ContestVoteConfirmationFragment newInstance = ContestVoteConfirmationFragment.Companion.newInstance(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, newInstance, "ContestVoteConfirmationFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final void showInstructions() {
        ItemTrackListInstructionsFragment newInstance = ItemTrackListInstructionsFragment.Companion.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, newInstance, "ItemTrackListInstructionsFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Uses the same "intent_options" shape as showContest, but keyed "item_id". For example, the
     * id "" from onCreate gives a one-entry map "item_id" → "".
     */
    public final void showItemTrackList(String itemId) {
        Bundle bundle = new Bundle();
        HashMap hashMap = new HashMap();
        hashMap.put("item_id", itemId);
        bundle.putSerializable("intent_options", hashMap);
        ItemTrackListFragment newInstance = ItemTrackListFragment.Companion.newInstance(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, newInstance, "ItemTrackListFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The offer goes only through the ViewModel; the fragment gets no arguments.
     */
    public final void showOffer(Item offer) {
        ContentViewModel contentViewModel = new ViewModelProvider(this).get(ContentViewModel.class);
        contentViewModel.setContent(offer);
        ItemTrackOfferFragment newInstance = ItemTrackOfferFragment.Companion.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, newInstance, "ItemTrackOfferFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Works like showOffer but for an ItemTrack. It overwrites whatever content an earlier show
     * method stored, because ViewModelProvider(this) returns the same ContentViewModel for this
     * activity each time.
     */
    public final void showUpdateTrack(ItemTrack itemTrack) {
        ContentViewModel contentViewModel = new ViewModelProvider(this).get(ContentViewModel.class);
        contentViewModel.setContent(itemTrack);
        ItemTrackUpdateFragment newInstance = ItemTrackUpdateFragment.Companion.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, newInstance, "ItemTrackUpdateFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
