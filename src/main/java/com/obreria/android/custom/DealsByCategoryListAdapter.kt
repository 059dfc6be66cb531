/*
 * Builds one row per listing, each showing a category title with a count and a RecyclerView of
 * that listing's deals, either as a horizontal strip or as a two-column grid. In grid mode a row
 * starts with four deals, and its toggle button swaps between those four and the full list. Each
 * toggle press records the row position in shared lists, and expandListView reads those lists to
 * grow or shrink the ListView height by the measured difference. getListViewSize sets a ListView's
 * height from its rows so that it can sit inside a scrolling parent.
 */
package com.obreria.android.custom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListAdapter
import android.widget.ListView

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obreria.android.databinding.RecyclerItemDealsListBinding
import com.obreria.android.rest.models.Deal
import com.obreria.android.rest.models.Listing

import io.constructor.util.d

open class DealsByCategoryListAdapter(context: Context,
                                             private val isExpanded: Boolean,
                                             private var listings: ArrayList<Listing>) : ArrayAdapter<Listing>(context, 0, listings) {

    /**
     * Set only by the private constructor; when true, every row shows all its deals no matter what
     * its own toggle holds.
     */
    private val isForExpansion: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Row positions whose growth has already been added to the ListView height.
     */
    private val expandedViews: MutableList<Int> = ArrayList()
    /**
     * Positions toggled open since the last expandListView call, whose growth is not yet applied.
     */
    private val toExpandViews: MutableList<Int> = ArrayList()
    /**
     * Positions toggled closed since the last expandListView call, whose shrinkage is not yet
     * applied.
     */
    private val collapsedViews: MutableList<Int> = ArrayList()

    /**
     * The public constructors only reorder arguments, and each leaves isForExpansion false.
     */
    constructor(context: Context, listings: ArrayList<Listing>) : this(context, false, listings)
    constructor(context: Context, listings: ArrayList<Listing>, isExpanded: Boolean) : this(context, isExpanded, listings)
    /**
     * Used by expandListView to build rows with every deal shown, which serve as the reference for
     * expanded heights.
     */
    private constructor(context: Context, listings: ArrayList<Listing>, isExpanded: Boolean, isForExpansion: Boolean) : this(context, isExpanded, listings) {
        this.isForExpansion.value = isForExpansion
    }
    companion object {
        private const val COLUMN_COUNT = 2
        fun init(params: ViewGroup.LayoutParams) { originalParams = RadioGroupPlus.LayoutParams(params) }
        private var originalParams: ViewGroup.LayoutParams? = null
        private const val BUFFER_HEIGHT = 100
        private const val LIST_BUFFER = 1
        /**
         * Makes the ListView tall enough to show every row, plus LIST_BUFFER spare slots of
         * BUFFER_HEIGHT each. For example, three rows of 200 with a divider of 2 give 600 + 100 +
         * 6 = 706.
         */
        fun getListViewSize(myListView: ListView) {
            val myListAdapter: ListAdapter = myListView.adapter ?: return
            var totalHeight = 0
            // Extra slots past the last row each add a fixed buffer height
            val size = myListAdapter.count + LIST_BUFFER
            for (i in 0 until size) {
                if (i >= myListAdapter.count) {
                    totalHeight += BUFFER_HEIGHT
                } else {
                    val listViewItem = myListAdapter.getView(i, null, myListView)
                    // Passing 0 for both specs measures the row unconstrained, so measuredHeight
                    // is its natural height.
                    listViewItem.measure(0, 0)
                    totalHeight += listViewItem.measuredHeight
                }
            }
            val params = myListView.layoutParams
            params.height = totalHeight + myListView.dividerHeight * myListAdapter.count
            myListView.layoutParams = params
        }
    }

    /**
     * Call this after a toggle press, with the ListView this adapter feeds. For each pending
     * position it measures the row once fully expanded and once freshly built, which is collapsed,
     * and uses the difference. For example, 602 expanded against 302 collapsed, dividers included,
     * adds 300 for an opened row or subtracts 300 for a closed one.
     */
    fun expandListView(listView: ListView) {
        val mAdapter = listView.adapter ?: return
        // Rows built with all deals shown, measured against the current rows
        val adapter = DealsByCategoryListAdapter(context, listings, true, true)
        var heightToAddExpansion = 0
        var heightToAddCollapse = 0

        val size = mAdapter.count
        for (position in 0 until size) {
            val adapterItem = adapter.getView(position,null,listView)
            adapterItem.measure(0, 0)
            if (toExpandViews.contains(position))
                heightToAddExpansion += adapterItem.measuredHeight + listView.dividerHeight
            if (collapsedViews.contains(position))
                heightToAddCollapse += adapterItem.measuredHeight + listView.dividerHeight
            val mAdapterItem = mAdapter.getView(position, null, listView)
            mAdapterItem.measure(0, 0)
            if (toExpandViews.contains(position))
                heightToAddExpansion -= mAdapterItem.measuredHeight + listView.dividerHeight
            if (collapsedViews.contains(position))
                heightToAddCollapse -= mAdapterItem.measuredHeight + listView.dividerHeight
        }
        // Opened rows move to expandedViews, so a later press on them counts as a collapse.
        expandedViews.addAll(toExpandViews)
        toExpandViews.clear()
        listView.layoutParams.height -= heightToAddCollapse
        val params = listView.layoutParams
        params.height += heightToAddExpansion
        listView.layoutParams = params
        collapsedViews.clear()
    }

    /**
     * Grid mode keeps the first four deals in deals and puts the rest in hiddenDeals. For example,
     * six deals give four shown and two hidden, while strip mode shows all six.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View{

        val listing = listings[position]
        // A reused row would keep the old listing's category, deals and toggle, so each row is
        // built for its own listing.
        var itemView: View? = null
        val hiddenDeals: MutableList<Deal> = ArrayList()
        val deals: MutableList<Deal> = ArrayList()
        val isDisplayText: MutableLiveData<Boolean> = MutableLiveData(true)
        val isExpanded: MutableLiveData<Boolean> = MutableLiveData(false)
        val itemBinding: RecyclerItemDealsListBinding
        if (itemView == null){

            itemBinding = RecyclerItemDealsListBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            if (!this.isExpanded) {
                itemBinding.dealsRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                itemBinding.viewAllTextButton.visibility = View.GONE
            } else {
                itemBinding.dealsRecyclerView.layoutManager = GridLayoutManager(context, COLUMN_COUNT,RecyclerView.VERTICAL,false)
                itemBinding.viewAllTextButton.visibility = View.VISIBLE
            }

            val listingDeals = listing.deals
            for ((index, item) in listingDeals.withIndex()) {
                if (!this.isExpanded) {
                    deals.add(item)
                } else {
                    if (index < 4) {
                        deals.add(item)
                    } else {
                        hiddenDeals.add(item)
                    }
                }
            }
            // observeForever runs right away with the current false value, so the row starts
            // collapsed unless isForExpansion is set. After that, each toggle reruns it.
            isExpanded.observeForever {
                if (isExpanded.value!! || isForExpansion.value!!) {
                    itemBinding.dealsRecyclerView.adapter = ListDealAdapter(context, listing.deals, null)
                    itemBinding.viewAllTextButton.text = "View Less"
                    isDisplayText.postValue(false)
                    ListDealAdapter.setRecyclerViewHeight(itemBinding.dealsRecyclerView)
                } else {

                    itemBinding.dealsRecyclerView.adapter = ListDealAdapter(context, deals, null)
                    itemBinding.viewAllTextButton.text = "View All"
                    isDisplayText.postValue(true)
                    ListDealAdapter.setRecyclerViewHeight(itemBinding.dealsRecyclerView)
                }
            }
            // For example, a category "Food" with six deals shows "Food (6)".
            itemBinding.textViewCategory.text = listing.category + " (" + listing.deals.size + ")"

            // Overrides the visibility set above, so grid mode with four or fewer deals hides the
            // button.
            if (listing.deals.size > 4 && this.isExpanded) {
                itemBinding.viewAllTextButton.visibility = View.VISIBLE
            } else {
                itemBinding.viewAllTextButton.visibility = View.GONE
            }

            // The row's own state flips first. The position then goes into the matching pending
            // list, which expandListView needs in order to know which heights to adjust.
            itemBinding.viewAllTextButton.setOnClickListener { v ->
                isExpanded.value = !isExpanded.value!!
                if (expandedViews.contains(position))
                    expandedViews.remove(position).also { collapsedViews.add(position) }
                else
                    toExpandViews.add(position)

                onToggleExpansion(isExpanded.value!!)
            }
            itemView = itemBinding.root
        } else
            itemBinding = RecyclerItemDealsListBinding.bind(itemView)

        return itemView
    }

    /**
     * Open hook run after each toggle with the row's new state; by default it passes this and
     * "onExpanded" to d.
     */
    open fun onToggleExpansion(isExpanded: Boolean) = d(this, "onExpanded")


}
