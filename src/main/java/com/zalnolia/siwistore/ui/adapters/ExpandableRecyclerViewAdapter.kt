/*
 * Builds each row in code as a vertical LinearLayout. The subclass's parent view sits on top and a
 * nested RecyclerView, fed by its own ChildAdapter, sits below it. Subclasses supply view
 * creation, binding and click handling through the abstract methods, while this class owns the row
 * structure and the expanded state. That state is a set of adapter positions, read when a row is
 * bound and toggled by the parent view's click listener. Binding a row rebuilds its child adapter
 * from the group's items and sets the nested list's visibility from the set.
 */
package com.zalnolia.siwistore.ui.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter of groups (ExpandableType) that expand into their items (ExpandedType).
 * Each row holds the group's view and, below it, a nested list of the group's items, shown while the
 * group is expanded. Clicking a group view toggles it and calls onExpandableClick; clicking an item
 * calls onExpandedClick.
 */
abstract class ExpandableRecyclerViewAdapter<ExpandedType : Any,
        ExpandableType : ExpandableRecyclerViewAdapter.ExpandableGroup<ExpandedType>,
        PVH : ExpandableRecyclerViewAdapter.ExpandableViewHolder,
        CVH : ExpandableRecyclerViewAdapter.ExpandedViewHolder>(
    private val expandableList: ArrayList<ExpandableType>,
    private val expandingDirection: ExpandingDirection
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** How a group's items are laid out when it expands. */
    enum class ExpandingDirection { HORIZONTAL, VERTICAL }

    /** A group row: its items are the rows shown when it expands. */
    abstract class ExpandableGroup<E> {
        /**
         * This is read once when a ChildAdapter is built, so a change to a group's items shows
         * only after the row is bound again.
         */
        abstract fun getExpandingItems(): List<E>

        // Property form for Kotlin callers; its JVM getter is renamed so it does not clash with
        // getExpandingItems().
        @get:JvmName("expandingItemsList")
        val expandingItems: List<E>
            get() = getExpandingItems()
    }

    open class ExpandableViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView)

    open class ExpandedViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView)

    abstract fun onCreateParentViewHolder(parent: ViewGroup, viewType: Int): PVH

    abstract fun onCreateChildViewHolder(child: ViewGroup, viewType: Int): CVH

    abstract fun onBindParentViewHolder(parentViewHolder: PVH, expandableType: ExpandableType, position: Int)

    abstract fun onBindChildViewHolder(childViewHolder: CVH, expandedType: ExpandedType, expandableType: ExpandableType, position: Int)

    abstract fun onExpandableClick(expandableViewHolder: PVH, expandableType: ExpandableType)

    abstract fun onExpandedClick(expandableViewHolder: PVH, expandedViewHolder: CVH, expandedType: ExpandedType, expandableType: ExpandableType)

    // Positions of the groups that are expanded
    private val expanded = mutableSetOf<Int>()

    /**
     * Keeps the subclass's parent holder and the nested list together, so one outer ViewHolder
     * gives access to both.
     */
    private inner class RowViewHolder(row: View, val parentHolder: PVH, val children: RecyclerView) :
        RecyclerView.ViewHolder(row)

    private inner class ChildAdapter(val parentHolder: PVH, val group: ExpandableType) :
        RecyclerView.Adapter<CVH>() {
        // A snapshot taken when the adapter is built; the item count and each bind both index into
        // it.
        private val items = group.getExpandingItems()

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CVH =
            onCreateChildViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: CVH, position: Int) {
            val item = items[position]
            onBindChildViewHolder(holder, item, group, position)
            // The listener is set on every bind, so it captures the item now at this position and
            // not the one a recycled holder showed before.
            holder.itemView.setOnClickListener { onExpandedClick(parentHolder, holder, item, group) }
        }
    }

    override fun getItemCount() = expandableList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = LinearLayout(parent.context)
        row.orientation = LinearLayout.VERTICAL
        // RecyclerView.LayoutParams is used because the row is the item view that the outer
        // RecyclerView attaches directly.
        row.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The row is passed as the parent so the subclass can inflate against it; the view it
        // returns is then added to the row.
        val parentHolder = onCreateParentViewHolder(row, viewType)
        row.addView(parentHolder.itemView)

        val orientation = if (expandingDirection == ExpandingDirection.VERTICAL) {
            RecyclerView.VERTICAL
        } else {
            RecyclerView.HORIZONTAL
        }
        val children = RecyclerView(parent.context)
        children.layoutManager = LinearLayoutManager(parent.context, orientation, false)
        // Scrolling is left to the outer list, and the nested list sizes itself to its content
        // through WRAP_CONTENT.
        children.isNestedScrollingEnabled = false
        // Rows start collapsed; onBindViewHolder sets the real visibility.
        children.visibility = View.GONE
        row.addView(
            children, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        return RowViewHolder(row, parentHolder, children)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder is created in onCreateViewHolder, so it is a RowViewHolder. The cast is
        // unchecked only because the generic types are erased at runtime.
        @Suppress("UNCHECKED_CAST")
        val row = holder as ExpandableRecyclerViewAdapter<ExpandedType, ExpandableType, PVH, CVH>.RowViewHolder
        val group = expandableList[position]
        onBindParentViewHolder(row.parentHolder, group, position)
        // A new ChildAdapter is created on every bind, so a recycled row shows this group's items.
        row.children.adapter = ChildAdapter(row.parentHolder, group)
        // Visibility is set on every bind because a recycled row may still show the state of the
        // group it held before.
        row.children.visibility = if (position in expanded) View.VISIBLE else View.GONE

        row.parentHolder.itemView.setOnClickListener {
            // The position is read at click time because the one seen in onBindViewHolder can be
            // stale after items move. NO_POSITION means the holder is no longer bound to an item.
            val current = row.bindingAdapterPosition
            if (current == RecyclerView.NO_POSITION) return@setOnClickListener
            // remove returns false when the group was collapsed, and the group is then added
            // instead. For example, clicking group 2 twice changes the set from {} to {2} and back
            // to {}.
            if (!expanded.remove(current)) expanded.add(current)
            row.children.visibility = if (current in expanded) View.VISIBLE else View.GONE
            onExpandableClick(row.parentHolder, expandableList[current])
        }
    }
}
