/*
 * Shows RSS news fetched through NewsViewModel as a RecyclerView list with banner ads mixed
 * between the news rows, plus one more banner in its own container. onViewCreated creates the view
 * model, observes rssNewsList and only then asks for the fetch, so the result reaches a registered
 * observer. Each non-null list builds a fresh RssNewsRvAdapter, which flattens the news into one
 * items list of RssData and BannerData entries. Every position is its own view type, so
 * onCreateViewHolder picks the holder from the item class. All rows share one click timestamp,
 * which stops repeated taps from opening the detail activity more than once.
 */
package com.weltato.sysabexGollerCepte.network.services.news.newsresponse

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.weltato.sysabexGollerCepte.R
import com.weltato.sysabexGollerCepte.advertisement.AdvertisementManager
import com.weltato.sysabexGollerCepte.network.services.news.RSSNews
import com.weltato.sysabexGollerCepte.utils.reformatDateString
import com.sysabex.gollercepte.ViewModelFactory
import com.sysabex.gollercepte.interfaces.RecyclerViewItemData
import com.sysabex.gollercepte.view.activities.RssNewsDetailActivity
import com.sysabex.gollercepte.viewmodel.NewsViewModel
import com.sysabex.utils.getInflater
import com.sysabex.utils.loadWithGlide
import com.sysabex.utils.setDivider

class RSSNewsFragment : Fragment() {

    var newsViewModel: NewsViewModel? = null

    companion object {
        @JvmStatic
        fun newInstance(): RSSNewsFragment {
            return RSSNewsFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_rssnews, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new view model is created each time the view is created, and the observer is tied to
        // viewLifecycleOwner so it stops when the view is destroyed.
        newsViewModel = ViewModelFactory.getInstance().create(NewsViewModel::class.java)
        newsViewModel?.rssNewsList?.observe(viewLifecycleOwner, Observer {
            // Null emissions are ignored and the old adapter stays; every other emission replaces
            // the adapter and layout manager outright.
            if (it != null) with(requireView().findViewById<RecyclerView>(R.id.rvRSSNews)) {
                adapter = RssNewsRvAdapter(it)
                layoutManager = LinearLayoutManager(context)
                setDivider(R.drawable.divider_vertical)
            }
        })

        newsViewModel?.fetchRSSNewsList()


        // Runs once per view creation, independent of whether the news list has arrived.
        AdvertisementManager.getInstance().showSingleBannerAd("ad.bannerRSSSticky", activity, requireView().findViewById(R.id.flBannerContainerRssList))
    }

    inner class RssNewsRvAdapter(rssList: ArrayList<RSSNews>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Only accepted clicks update this, and it lives in the adapter, so a tap on any row
         * blocks taps on all rows for 500 ms.
         */
        var lastTimeClicked: Long = 0
        val items: ArrayList<RecyclerViewItemData> = ArrayList()
        val bannerFirstIndex = AdvertisementManager.getInstance().getBannerListOffset("ad.bannerRSSList")
        val bannerPeriod = AdvertisementManager.getInstance().getBannerListPeriod("ad.bannerRSSList")

        init {
            // A banner goes at bannerFirstIndex and then after every bannerPeriod news items
            for (item in rssList){
                // Example with bannerFirstIndex 2 and bannerPeriod 3: at sizes 0 and 1 the
                // difference is negative, at size 2 it is 0 so a banner lands at index 2, then
                // sizes 3 to 5 give 1 to 3 and no banner, and at size 6 the remainder of 4 by 4 is
                // 0, giving banners at 2, 6, 10. The check runs only before a news item, so an
                // empty list gets no banners and none trails the last news.
                if (items.size- bannerFirstIndex >= 0 && ((items.size- bannerFirstIndex).toDouble() % (bannerPeriod+1).toDouble()) == 0.0) {
                    items.add(BannerData())
                }
                items.add(RssData(item))
            }
        }

        private fun getItem(position: Int): RecyclerViewItemData {
            return items[position]
        }

        private fun isClickDisabled(): Boolean {
            return if (SystemClock.elapsedRealtime() - lastTimeClicked < 500) {
                true
            } else {
                lastTimeClicked = SystemClock.elapsedRealtime()
                false
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is RssViewHolder) holder.bindTo(getItem(position))
            else if (holder is BannerViewHolder) holder.bindTo()
        }

        // The view type is the position, so onCreateViewHolder can look up the item itself
        override fun getItemViewType(position: Int): Int {
            return position
        }

        /**
         * The second parameter is the view type, which equals the position. Since each position
         * has a unique type, a holder is only recycled for the same position.
         */
        override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {

            return when (getItem(position)) {
                is BannerData -> BannerViewHolder(parent.getInflater().inflate(R.layout.item_banner, parent, false))
                is RssData -> RssViewHolder(parent.getInflater().inflate(R.layout.item_rss_news, parent, false))
                else -> throw RuntimeException("Data type is not valid!")
            }


        }
        inner class RssData(val rssNews: RSSNews) : RecyclerViewItemData
        inner class BannerData : RecyclerViewItemData
        inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var flBannerContainer: FrameLayout = itemView.findViewById(R.id.fl_banner_container)

            fun bindTo() {
                // adapterPosition counts banners and news together, because it indexes the
                // combined items list.
                AdvertisementManager.getInstance().showBannerAd("ad.bannerRSSList", itemView.context, flBannerContainer, adapterPosition)
            }
        }

        inner class RssViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val imgRssNews: ImageView = itemView.findViewById(R.id.imgRssNews)
            val tvRssTitle: TextView = itemView.findViewById(R.id.tvRssTitle)
            val tvRssBody: TextView = itemView.findViewById(R.id.tvRssBody)
            val tvRssDate: TextView = itemView.findViewById(R.id.tvRssDate)
            val tvRssSource: TextView = itemView.findViewById(R.id.tvRssSource)

            fun bindTo(data: RecyclerViewItemData) {
                // The cast holds because RssViewHolder is only created for RssData items.
                val rssNews = (data as RssData).rssNews
                val roundCornerWithMargin = RequestOptions().transform(CenterCrop(), RoundedCorners(25))
                with(rssNews) {
                    // Null fields are skipped, so those views keep whatever content they already
                    // had.
                    imageLink?.let { imgRssNews.loadWithGlide(it, roundCornerWithMargin) }
                    title?.let { tvRssTitle.text = it }
                    description?.let { tvRssBody.text = it }
                    // The date is parsed with the day.month.year hour:minute:second pattern and
                    // shown as day.month with a two-digit year.
                    date?.let { tvRssDate.text = reformatDateString(it, "dd.MM.yyyy HH:mm:ss", "dd.MM.yy") }
                    source?.let { tvRssSource.text = it }
                }

                itemView.setOnClickListener {
                    if (isClickDisabled()) return@setOnClickListener
                    // Nothing opens if the fragment has no context or the news has no link.
                    context?.let { context ->
                        rssNews.link?.let {
                            context.startActivity(RssNewsDetailActivity.newIntent(context, it, "BASINDAN"))
                        }
                    }
                }
            }
        }
    }
}
