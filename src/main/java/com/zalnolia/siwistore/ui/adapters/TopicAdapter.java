/*
 * Drives a two-level list of topics in a RecyclerView: each Topic row shows an image and a title,
 * and each SubTopic row under it shows a tinted arrow and a name. Tapping a topic that has
 * subtopics spins its arrow. Tapping a subtopic builds an Intent and starts an activity. A fixed
 * set of subtopic names opens a list screen filtered by the parent topic's name. Any other name
 * opens the subtopic's own video, article or URL, whichever is found first.
 */
package com.zalnolia.siwistore.ui.adapters;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zalnolia.siwistore.ExpertApplication;
import com.zalnolia.siwistore.R;
import com.zalnolia.siwistore.data.SubTopic;
import com.zalnolia.siwistore.data.Topic;
import com.zalnolia.siwistore.ui.activities.ArticleActivity;
import com.zalnolia.siwistore.ui.activities.ArticlesActivity;
import com.zalnolia.siwistore.ui.activities.AudiosActivity;
import com.zalnolia.siwistore.ui.activities.BrowserActivity;
import com.zalnolia.siwistore.ui.activities.GalleriesActivity;
import com.zalnolia.siwistore.ui.activities.JournalsActivity;
import com.zalnolia.siwistore.ui.activities.OffersActivity;
import com.zalnolia.siwistore.ui.activities.ProductsActivity;
import com.zalnolia.siwistore.ui.activities.ProfileActivity;
import com.zalnolia.siwistore.ui.activities.QuestionsActivity;
import com.zalnolia.siwistore.ui.activities.VideoActivity;
import com.zalnolia.siwistore.ui.activities.VideosActivity;
import com.zalnolia.siwistore.utilities.ExtensionKt;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The generic arguments give the child item type (SubTopic), then the parent item type (Topic),
 * then the parent and child holder types.
 */
public final class TopicAdapter extends ExpandableRecyclerViewAdapter<SubTopic, Topic, TopicAdapter.PViewHolder, TopicAdapter.CViewHolder> {
    @Override
    public void onBindChildViewHolder(CViewHolder childViewHolder, SubTopic expandedType, Topic expandableType, int position) {
        // Views are looked up by id on every bind rather than cached in the holder, so each
        // recycled row is reset from its SubTopic.
        ImageView imageView = childViewHolder.itemView.findViewById(R.id.sideway_arrow);
        Drawable drawable = imageView.getBackground();
        // The tint colour is read from the application context, not the row's context, and is
        // reapplied on each bind.
        ExtensionKt.setColorFilter(drawable, ContextCompat.getColor(ExpertApplication.Companion.applicationContext(), R.color.dark));
        TextView textView = childViewHolder.itemView.findViewById(R.id.subtopic_name);
        textView.setText(expandedType.getName());
    }

    @Override
    public void onBindParentViewHolder(PViewHolder parentViewHolder, Topic expandableType, int position) {
        ImageView imageView = parentViewHolder.itemView.findViewById(R.id.image);
        // The formatted image URL is loaded into the row, with default_topic passed as the
        // fallback drawable.
        ExtensionKt.loadImageFromUrl(imageView, expandableType.getFormatImageUrl(), R.drawable.default_topic);
        TextView textView = parentViewHolder.itemView.findViewById(R.id.topic);
        textView.setText(expandableType.getTopic());
    }

    @Override
    public CViewHolder onCreateChildViewHolder(ViewGroup child, int position) {
        // attachToRoot is false because the RecyclerView adds the returned view itself; passing
        // true would make inflate return the parent instead.
        View view = LayoutInflater.from(child.getContext())
                .inflate(R.layout.list_item_subtopic, child, false);
        return new CViewHolder(view);
    }

    @Override
    public PViewHolder onCreateParentViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_topic, parent, false);
        return new PViewHolder(view);
    }

    @Override
    public void onExpandableClick(PViewHolder expandableViewHolder, Topic expandableType) {
        // A topic with no subtopics returns here, so its arrow does not animate. For example, a
        // Topic whose expanding items list is empty shows no rotation.
        if(expandableType.getExpandingItems().size() == 0) {
            return;
        }

        RotateAnimation rotateAnimation;
        // Both pivots are 0.5 relative to the view, so the arrow turns a half turn about its
        // centre. The same 360-to-180 animation runs on every click, so the arrow always ends at
        // 180 degrees.
        rotateAnimation = new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        // Without fillAfter the arrow would snap back to its drawn angle once the 300 ms animation
        // ends.
        rotateAnimation.setFillAfter(true);

        ImageView arrowImage = expandableViewHolder.itemView.findViewById(R.id.list_item_arrow);
        arrowImage.startAnimation(rotateAnimation);
    }

    @Override
    public void onExpandedClick(PViewHolder expandableViewHolder, CViewHolder expandedViewHolder, SubTopic expandedType, Topic expandableType) {
        // Each named case assigns this. The default branch either assigns it and starts the
        // activity itself, or returns early. So the code after the switch only ever sees an Intent
        // built by a named case.
        Intent intent = null;

        // Java's switch on a String matches case-sensitively with equals, and a null name throws
        // NullPointerException before any case is tried.
        switch (expandedType.getName()) {
            case "Videos":
                intent = VideosActivity.Companion.newIntent(expandableViewHolder.getContainerView().getContext());
                // A HashMap is Serializable, so this putExtra call stores the whole map under
                // "intent_options". Its single "topic" entry holds the parent topic's name. Every
                // named case below builds the same map for its own activity.
                HashMap<String, String> options =  new HashMap<>();
                options.put("topic", expandableType.getTopic());
                intent.putExtra("intent_options", options);
                break;
            case "Journals":
                intent = JournalsActivity.Companion.newIntent(expandableViewHolder.getContainerView().getContext());
                options =  new HashMap<>();
                options.put("topic", expandableType.getTopic());
                intent.putExtra("intent_options", options);
                break;
            case "Articles":
                intent = ArticlesActivity.Companion.newIntent(expandableViewHolder.getContainerView().getContext());
                options =  new HashMap<>();
                options.put("topic", expandableType.getTopic());
                intent.putExtra("intent_options", options);
                break;
            case "Galleries":
                intent = GalleriesActivity.Companion.newIntent(expandableViewHolder.getContainerView().getContext());
                options =  new HashMap<>();
                options.put("topic", expandableType.getTopic());
                intent.putExtra("intent_options", options);
                break;
            // The label must match exactly, slash included. "Podcast" on its own falls through to
            // the default branch.
            case "Podcast/Audio":
                intent = AudiosActivity.Companion.newIntent(expandableViewHolder.getContainerView().getContext());
                options =  new HashMap<>();
                options.put("topic", expandableType.getTopic());
                intent.putExtra("intent_options", options);
                break;
            case "Resources":
                intent = OffersActivity.Companion.newIntent(expandableViewHolder.getContainerView().getContext());
                options =  new HashMap<>();
                options.put("topic", expandableType.getTopic());
                intent.putExtra("intent_options", options);
                break;
            case "Products":
                intent = ProductsActivity.Companion.newIntent(expandableViewHolder.getContainerView().getContext());
                options =  new HashMap<>();
                options.put("topic", expandableType.getTopic());
                intent.putExtra("intent_options", options);
                break;
            case "Questions":
                intent = QuestionsActivity.Companion.newIntent(expandableViewHolder.getContainerView().getContext());
                options =  new HashMap<>();
                options.put("topic", expandableType.getTopic());
                intent.putExtra("intent_options", options);
                break;
            case "Profile":
                intent = ProfileActivity.Companion.newIntent(expandableViewHolder.getContainerView().getContext());
                options =  new HashMap<>();
                options.put("topic", expandableType.getTopic());
                intent.putExtra("intent_options", options);
                break;
            default:
                // Checks run in order: video, then article, then URL. A subtopic carrying both a
                // video and an article opens VideoActivity.
                if(expandedType.getVideo() != null) {
                    intent = VideoActivity.Companion.newIntent(expandableViewHolder.getContainerView().getContext());
                    intent.putExtra("intent_video", expandedType.getVideo());
                } else if(expandedType.getArticle() != null) {
                    intent = ArticleActivity.Companion.newIntent(expandableViewHolder.getContainerView().getContext());
                    intent.putExtra("intent_article", expandedType.getArticle());
                } else if(expandedType.isUrl()) {
                    // TextUtils.isEmpty is true for both null and "". Such a link shows a short
                    // toast and starts nothing.
                    if(TextUtils.isEmpty(expandedType.getUrl())) {
                        Toast.makeText(expandableViewHolder.getContainerView().getContext(), "This link is not setup...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The URL is parsed into a Uri and handed to BrowserActivity's factory, not
                    // put as an extra.
                    intent = BrowserActivity.Companion.newIntent(expandableViewHolder.getContainerView().getContext(), Uri.parse(expandedType.getUrl()));
                } else {
                    // A subtopic with an unmatched name and no video, article or URL flag does
                    // nothing when tapped.
                    return;
                }
                // Single items open without the topic title and list type extras
                expandableViewHolder.getContainerView().getContext().startActivity(intent);
                return;
        }

        // Only the named list cases reach this point. They receive the parent topic as the screen
        // title, plus the list type value 2.
        intent.putExtra("intent_title", expandableType.getTopic());
        intent.putExtra("intent_list_type", 2);

        expandableViewHolder.getContainerView().getContext().startActivity(intent);
    }

    /**
     * The topic list goes to the superclass together with the VERTICAL expanding direction.
     */
    public TopicAdapter(ArrayList<Topic> parents) {
        super(parents, ExpandingDirection.VERTICAL);
    }

    /**
     * Marker subclasses that only fix the holder types for the generic adapter. Binding reads
     * views through itemView.
     */
    public static final class PViewHolder extends ExpandableRecyclerViewAdapter.ExpandableViewHolder {
        public PViewHolder(View v) {
            super(v);
        }
    }

    public static final class CViewHolder extends ExpandableRecyclerViewAdapter.ExpandedViewHolder {
        public CViewHolder(View v) {
            super(v);
        }
    }
}
