/*
 * Binds a list of Deal records to recycler rows, one row per deal in list order.
 * onCreateViewHolder inflates the row binding and wraps it in an inner ViewHolder.
 * onBindViewHolder passes the deal at that position to bind, which fills in the image, title,
 * validity dates, price text and either a shop button or an in-store label. Because ViewHolder is
 * inner, it reads the adapter's context and progressBar, and the shop button hands the deal's link
 * to the hosting MainActivity while the optional loader is shown. The companion sets a
 * RecyclerView's height to the sum of its laid-out children's heights.
 */
package com.obreria.android.custom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obreria.android.LoaderGif
import com.obreria.android.MainActivity
import com.obreria.android.R
import com.obreria.android.databinding.RecyclerItemDealPlpBinding
import com.obreria.android.rest.models.Deal
import com.squareup.picasso.Picasso
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The shop button only acts when context is a MainActivity; progressBar may be null, in which case
 * no loader is shown.
 */
class ListDealAdapter(
    val context: Context,
    val deals: List<Deal>,
    private val progressBar: LoaderGif?
) :
    RecyclerView.Adapter<ListDealAdapter.ViewHolder>() {


    /**
     * Holds the binding from the latest onCreateViewHolder call; each ViewHolder keeps its own
     * binding, and rows are filled through that one.
     */
    private lateinit var binding: RecyclerItemDealPlpBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself, while passing
        // parent still lets the layout params come from it.
        binding = RecyclerItemDealPlpBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount() = deals.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position is supplied by the RecyclerView and lies within 0 until deals.size, as reported
        // by getItemCount.
        holder.bind(deals[position])
    }


    inner class ViewHolder(private val binding: RecyclerItemDealPlpBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun onClick(view: View) {
        }

        private fun buyOnline(deal: Deal) {
            // When the context is not a MainActivity, the click returns before the loader is
            // shown, so no loader is left on screen.
            val activity = context as? MainActivity ?: return
            progressBar?.show()
            // Uses the hosting MainActivity. The progress bar is
            // dismissed only if handleLink calls back.
            activity.handleLink(deal.buyOnlineLinkURL, null) {
                progressBar?.dismiss()
            }
        }

        fun bind(deal: Deal) {
            // Dates are shown as month and day in US Central time, so the same timestamps read the
            // same on every device.
            val dateFormat = SimpleDateFormat("MMM dd", Locale.US)
            dateFormat.timeZone = TimeZone.getTimeZone("US/Central")
            // saleStartDate and saleEndDate are epoch seconds; multiplying by 1000L gives the
            // milliseconds Date expects, and the Long literal makes the product a Long.
            val dealStartDate = Date(deal.saleStartDate * 1000L)
            val dealEndDate = Date(deal.saleEndDate * 1000L)
            // fit and centerCrop scale the image to the view's size; the profile drawable shows
            // while loading and also when the load fails.
            Picasso.get()
                .load(deal.image)
                .fit().centerCrop()
                .placeholder(R.drawable.obreria_profile)
                .error(R.drawable.obreria_profile)
                .into(binding.productImageView)

            binding.dealTextView.text = deal.title
            // When the end is not after the start, only the end is shown, e.g. "VALID MAR 14";
            // otherwise both dates are shown, e.g. "VALID MAR 01 - MAR 14". Locale.ROOT keeps the
            // uppercasing independent of the device locale.
            binding.dealExpirationTextView.text =
                if (dealStartDate >= dealEndDate) "Valid ${dateFormat.format(dealEndDate)}".uppercase(
                    Locale.ROOT
                )
                else "Valid ${dateFormat.format(dealStartDate)} - ${dateFormat.format(dealEndDate)}".uppercase(
                    Locale.ROOT
                )
            when {
                // A null, empty or whitespace-only link hides the button and shows the in-store
                // label. Both branches set both views, so a recycled row does not keep the state
                // of its previous deal.
                deal.buyOnlineLinkURL.isNullOrBlank() -> {
                    binding.buttonBuyOnline.visibility = View.GONE
                    binding.inStoreOnlyTextView.visibility = View.VISIBLE
                }
                else -> {
                    binding.buttonBuyOnline.text = "Shop Now"
                    // The listener captures this deal, and rebinding replaces it, so a recycled
                    // row opens the link of the deal it now shows.
                    binding.buttonBuyOnline.setOnClickListener { buyOnline(deal) }
                    binding.buttonBuyOnline.visibility = View.VISIBLE
                    binding.inStoreOnlyTextView.visibility = View.GONE
                }
            }

            // Null or blank deal text removes the price view from the layout (GONE), while a
            // missing original price below only hides its view (INVISIBLE) and keeps its space.
            if (deal.deal == null || deal.deal.isBlank()) binding.priceTextView.visibility =
                View.GONE
            else {
                binding.priceTextView.text = deal.deal
                binding.priceTextView.visibility = View.VISIBLE
            }
            if (deal.originalDeal.isNullOrBlank()) {
                binding.originalPriceTextView.visibility = View.INVISIBLE
            } else {
                // For example, an originalDeal of "$4.99" is shown as "($4.99)".
                binding.originalPriceTextView.text = "(${deal.originalDeal})"
                binding.originalPriceTextView.visibility = View.VISIBLE
            }

        }

        /**
         * A numeric price of null or 0.0 counts as absent; any other value is rounded up to two
         * decimals, so 3.141 becomes 3.15. The four branches cover every pairing of final price
         * present or absent with normalized deal text blank or not, and non-blank deal text is
         * shown whenever it exists.
         */
        fun buildPriceView(deal: Deal) {
            val finalPrice = if (deal.finalPrice != null && deal.finalPrice != 0.0)
                BigDecimal(deal.finalPrice).setScale(2, RoundingMode.CEILING) else null
            val regularPrice = if (deal.highPrice != null && deal.highPrice != 0.0)
                BigDecimal(deal.highPrice).setScale(2, RoundingMode.CEILING) else null
            val specialPrice = if (deal.lowPrice != null && deal.lowPrice != 0.0)
                BigDecimal(deal.lowPrice).setScale(2, RoundingMode.CEILING) else null

            val dPrice = checkForDollarSign(deal.deal)
            val dOriginalPrice = checkForDollarSign(deal.originalDeal)

            if (finalPrice != null && dPrice.isBlank()) {
                binding.priceTextView.text = finalPrice.toString()
                if (regularPrice != null && specialPrice != null)
                    // The regular price is shown only when both the high and low prices are
                    // present, e.g. "(Reg. $5.00)".
                    binding.originalPriceTextView.text = "(Reg. \$${regularPrice})"
                else
                    binding.originalPriceTextView.visibility = View.INVISIBLE
            } else if (finalPrice == null && dPrice.isNotBlank()) {
                binding.priceTextView.text = dPrice
                if (dOriginalPrice.isNotBlank()) {
                    // An original price that already contains "Reg." is only wrapped in
                    // parentheses; otherwise the prefix is added, so "$5.00" becomes "(Reg.
                    // $5.00)".
                    if (dOriginalPrice.contains("Reg."))
                        binding.originalPriceTextView.text = "($dOriginalPrice)"
                    else
                        binding.originalPriceTextView.text = "(Reg. $dOriginalPrice)"
                } else
                    binding.originalPriceTextView.visibility = View.INVISIBLE
            } else if (finalPrice != null && dPrice.isNotBlank()) {
                binding.priceTextView.text = dPrice
                if (dOriginalPrice.isNotEmpty()) {
                    if (dOriginalPrice.contains("Reg"))
                        binding.originalPriceTextView.text = "($dOriginalPrice)"
                    else
                        binding.originalPriceTextView.text = "(Reg. $dOriginalPrice)"
                } else
                    binding.originalPriceTextView.visibility = View.INVISIBLE
            } else if (finalPrice == null && dPrice.isBlank()) {
                binding.priceTextView.visibility = View.INVISIBLE
                binding.originalPriceTextView.visibility = View.INVISIBLE
            }
        }

        /**
         * Returns "" for null or blank input; any other text is either returned as given or
         * rebuilt with a dollar sign by one of the two paths below.
         */
        private fun checkForDollarSign(deal: String?): String {
            var finalString = ""
            if (deal.isNullOrBlank()) return finalString
            finalString = deal
            // Do we have any money signs or not
            if (deal.contains("$")) {
                val startIndex = deal.indexOf("$")
                // endIndex is the first space after the dollar sign. When there is none, indexOf
                // returns -1, the thrown exception is caught, and the text length is used instead.
                val endIndex: Int = try {
                    if (deal.indexOf(" ", startIndex) in 0..deal.length) deal.indexOf(
                        " ",
                        startIndex
                    )
                    else throw Exception("Searched for space after $ but could not find it")
                } catch (e: Exception) {
                    deal.length
                }
                val moneyAmount = deal.substring(startIndex, endIndex - 2)
                if (!moneyAmount.contains(".".toRegex())) {
                    finalString = ""
                    deal.forEachIndexed { index, c ->
                        finalString += if (index == endIndex)
                            "${c}.00"
                        else
                            c
                    }
                }
                // Text that contains a dollar sign always leaves here, so the digit scan below
                // only sees text without one.
                return finalString
            }

            // No money sign here, do we have a price?
            //e.g. 100.00, 69.54, 5.99
            deal.forEach {
                if (it.isDigit()) {
                    // indexOf finds the first occurrence of this character, which for the first
                    // digit in the text is its own position.
                    val dP = deal.indexOf(it)
                    // We found a digit now we need to figure out if it is a price
                    // 1001.00 is not a price but $1001.00 might be
                    for (i in dP until deal.length) {
                        if (!deal[i].isDigit() && deal[i] == '.') {
                            finalString = ""
                            // The pattern needs digits, a dot and one more character from its set.
                            // For example, "Save 2.50 now" checks "2.5", which matches, and
                            // becomes "Save $2.50 now". If a dot follows but the check fails, ""
                            // is returned.
                            if (Regex("[0-9]+\\.[0-9, 2]").containsMatchIn(deal.substring(dP, minOf(i + 2, deal.length)))) {
                                deal.forEachIndexed { index, c ->
                                    finalString += if (index == dP)
                                        "\$${c}"
                                    else
                                        c
                                }
                            }
                            return finalString
                        }
                    }
                }
            }
            // Reached when no digit is followed by a dot, so text such as "100 off" comes back
            // unchanged.
            return deal
        }

    }

    companion object {

        private const val MILLIS_IN_SECOND = 1000

        /**
         * Adds up the measuredHeight of each attached child, which counts rows already laid out
         * rather than adapter items; with no children the height becomes 0. requestLayout then
         * applies the new height.
         */
        fun setRecyclerViewHeight(recyclerView: RecyclerView) {
            var childsHeight = 0
            for (i in 0 until recyclerView.childCount) {
                childsHeight += recyclerView.getChildAt(i).measuredHeight
            }
            val layoutParams: ViewGroup.LayoutParams = recyclerView.layoutParams
            layoutParams.height = childsHeight
            recyclerView.layoutParams = layoutParams
            recyclerView.requestLayout()
        }
    }

}
