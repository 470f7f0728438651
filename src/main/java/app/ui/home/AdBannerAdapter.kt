/*
 * Binds banner ad pages, each a single image loaded through a Fresco controller, and receives them
 * from the banner view via setPages. When looping is on with at least two pages, it reports a
 * fixed 1000 positions and maps each back to a real item with CircularIndex, so the same pages
 * repeat. Clicks go to ClickHandler kind 0, which reads clickListener and items at click time.
 */
package app.ui.home

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.valviza.unblock.free.accelerator.top.R
import com.valviza.unblock.free.accelerator.top.repository.entities.http.AdConfigBean
import com.zhpan.bannerview.BannerViewPager
import app.paging.CircularIndex

class AdBannerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), BannerViewPager.Pages<AdConfigBean.Result.AdBean> {
    var infiniteScroll: Boolean = false
    var clickListener: BannerViewPager.OnPageClickListener? = null
    val items = arrayListOf<AdConfigBean.Result.AdBean>()

    /**
     * With one item, or with looping off, the true count is returned, so a single page never
     * scrolls endlessly.
     */
    final override fun getItemCount(): Int = if (this.infiniteScroll && this.items.size > 1) 1000 else this.items.size

    final override fun getItemViewType(position: Int): Int {
        CircularIndex.toRealPosition(position, items.size)
        return 0
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as AdViewHolder
        val index = CircularIndex.toRealPosition(position, this.items.size)
        val ad: AdConfigBean.Result.AdBean? = this.items[index]
        val size = this.items.size
        val adImage = ad?.image ?: ""
        // Animation autoplay is turned on only when the URL contains "webp"; a null ad yields an
        // empty URI.
        val isAnimated = adImage.contains("webp")
        val builder = Fresco.newDraweeControllerBuilder()
        builder.setUri(Uri.parse(adImage))
        builder.autoPlayAnimations = isAnimated
        val controller = builder.build()
        val views = holder.views
        var view = views.get(R.id.image)
        // findViewById runs only on the first bind of a holder; later binds reuse the view cached
        // in holder.views.
        if (view == null) {
            view = holder.itemView.findViewById(R.id.image)
            views.put(R.id.image, view)
        }
        (view as SimpleDraweeView).setController(controller)
    }

    final override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_banner_ad, parent, false)
        val holder = AdViewHolder(view)
        view.setOnClickListener(ClickHandler(0, this, holder))
        return holder
    }

    /** The banner's pages, whether they loop, and the click target they open from. */
    override fun setPages(items: List<AdConfigBean.Result.AdBean>, canLoop: Boolean, listener: BannerViewPager.OnPageClickListener?) {
        // Clearing first makes each call replace the pages instead of appending to them.
        this.items.clear()
        this.items.addAll(items)
        infiniteScroll = canLoop
        clickListener = listener
    }
}
