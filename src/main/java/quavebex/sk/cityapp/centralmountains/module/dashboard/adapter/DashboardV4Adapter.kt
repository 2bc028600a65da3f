/*
 * Renders the main dashboard feed, where each Item's type string selects one of sixteen view
 * types, and the view type decides the layout and holder class. getItemViewType maps the string,
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder first applies an
 * optional background colour and spacing shared by all types, then casts the item to its model
 * class and fills the holder. Several types nest another RecyclerView with a child adapter built
 * on every bind. Taps are sent to the hosting fragment through OnItemClickListener. Video banners
 * own an ExoPlayer per bind, which the attach, detach and recycle callbacks pause, resume and
 * release.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.adapter

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.dialog.SimpleMessageDialogFragment
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Action
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Item
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ItemArticles
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ItemBackgroundFooter
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ItemBanner
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ItemCarouselBackground
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ItemCarouselBannerTop
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ItemEvent
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ItemGridIcon
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ItemHtml
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ItemList
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ItemMatch
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ItemMatches
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ItemVideoBanner

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton

private const val VIEW_MATCH = 0
private const val VIEW_TOP_SPACE = 1
private const val VIEW_BACKGROUND_FOOTER = 2
private const val VIEW_LIST = 3
private const val VIEW_MATCHES = 4
private const val VIEW_GRID_ICON = 5
private const val VIEW_CAROUSEL_BACKGROUND = 6
private const val VIEW_BANNER_BOTTOM_BUTTON = 7
private const val VIEW_BANNER_INHERIT_BUTTON = 8
private const val VIEW_EVENT = 9
private const val VIEW_CAROUSEL_ARTICLE = 10
private const val VIEW_BANNER = 11
private const val VIEW_CAROUSEL_BANNER_TOP = 12
private const val VIEW_GRID = 13
private const val VIEW_HTML = 14
private const val VIEW_VIDEO_BANNER = 15


/**
 * The fragment has to implement this OnItemClickListener and also those of the nested adapters
 * built here, such as CarouselBannerTopAdapter and GridAdapter, because each of them casts the
 * same fragment to its own interface. width scales banners and the video player and is handed to
 * the carousels.
 */
class DashboardV4Adapter(
    val fragment: Fragment,
    val width: Int,
    val height: Int,
    private val dashboardList: List<Item>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(action: Action)
        /**
         * Receives the position captured at bind time, the video URL and the player already
         * running in the banner, which is null only if no player was built.
         */
        fun onVideoClick(position: Int, url: String, player: ExoPlayer?)
    }

    /**
     * Cast once at construction. A fragment that does not implement the interface makes
     * construction throw ClassCastException.
     */
    val callback: OnItemClickListener = fragment as OnItemClickListener

    /**
     * These ids are what getItemViewType returns and what onCreateViewHolder switches on.
     * RecyclerView keeps a separate reuse pool per id, so a holder is only rebound to items of the
     * same view type.
     */
    companion object {
        private const val VIEW_TYPE_MATCH = 0
        private const val VIEW_TYPE_TOP_SPACE = 1
        private const val VIEW_TYPE_BACKGROUND_FOOTER = 2
        private const val VIEW_TYPE_LIST = 3
        private const val VIEW_TYPE_MATCHES = 4
        private const val VIEW_TYPE_GRID_ICON = 5
        private const val VIEW_TYPE_CAROUSEL_BACKGROUND = 6
        private const val VIEW_TYPE_BANNER_BOTTOM_BUTTON = 7
        private const val VIEW_TYPE_BANNER_INHERIT_BUTTON = 8
        private const val VIEW_TYPE_EVENT = 9
        private const val VIEW_TYPE_CAROUSEL_ARTICLE = 10
        private const val VIEW_TYPE_BANNER = 11
        private const val VIEW_TYPE_CAROUSEL_BANNER_TOP = 12
        private const val VIEW_TYPE_GRID = 13
        private const val VIEW_TYPE_HTML = 14
        private const val VIEW_TYPE_VIDEO_BANNER = 15
    }

    /**
     * Any type string not listed here falls to the top-space view type. That holder gets nothing
     * beyond the shared background step in onBindViewHolder. The string also has to match the Item
     * subclass, because each bind branch casts on it.
     */
    override fun getItemViewType(position: Int) = when (dashboardList[position].type) {
        "match" -> VIEW_TYPE_MATCH
        "background-footer" -> VIEW_TYPE_BACKGROUND_FOOTER
        "list" -> VIEW_TYPE_LIST
        "matches" -> VIEW_TYPE_MATCHES
        "grid-icon" -> VIEW_TYPE_GRID_ICON
        "carousel-background" -> VIEW_TYPE_CAROUSEL_BACKGROUND
        "banner-bottom-button" -> VIEW_TYPE_BANNER_BOTTOM_BUTTON
        "banner-inherit-button" -> VIEW_TYPE_BANNER_INHERIT_BUTTON
        "event" -> VIEW_TYPE_EVENT
        "carousel-article" -> VIEW_TYPE_CAROUSEL_ARTICLE
        "banner" -> VIEW_TYPE_BANNER
        "carousel-banner-top" -> VIEW_TYPE_CAROUSEL_BANNER_TOP
        "grid" -> VIEW_TYPE_GRID
        "html" -> VIEW_TYPE_HTML
        "video-banner" -> VIEW_TYPE_VIDEO_BANNER
        else -> VIEW_TYPE_TOP_SPACE
    }

    /**
     * Views are inflated with their parent but attachToRoot false, so they receive layout params
     * from the RecyclerView without being added to it. BannerViewHolder reads those params for
     * defaultHeight.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_MATCH -> {
                val view = inflater.inflate(R.layout.item_dashboard_v4_match, parent, false)
                MatchViewHolder(view)
            }
            VIEW_TYPE_BACKGROUND_FOOTER -> {
                val view = inflater.inflate(R.layout.item_dashboard_v4_background_footer, parent, false)
                BackgroundFooterViewHolder(view)
            }
            // Six feed types share one layout with a title, a nested RecyclerView and a button.
            // onBindViewHolder tells them apart by reading item.type again.
            VIEW_TYPE_LIST, VIEW_TYPE_MATCHES, VIEW_TYPE_GRID_ICON, VIEW_TYPE_CAROUSEL_BACKGROUND, VIEW_TYPE_CAROUSEL_ARTICLE, VIEW_TYPE_GRID -> {
                val view = inflater.inflate(R.layout.item_dashboard_v4_recycler, parent, false)
                RecyclerListViewHolder(view)
            }
            // Plain banners reuse the bottom-button layout. Inherit-button banners get their own
            // layout but the same holder class and the same binding.
            VIEW_TYPE_BANNER_BOTTOM_BUTTON, VIEW_TYPE_BANNER -> {
                val view = inflater.inflate(R.layout.item_dashboard_v4_banner_bottom_button, parent, false)
                BannerViewHolder(view)
            }
            VIEW_TYPE_BANNER_INHERIT_BUTTON -> {
                val view = inflater.inflate(R.layout.item_dashboard_v4_banner_inherit_button, parent, false)
                BannerViewHolder(view)
            }
            VIEW_TYPE_EVENT -> {
                val view = inflater.inflate(R.layout.item_dashboard_v4_event, parent, false)
                EventViewHolder(view)
            }
            VIEW_TYPE_CAROUSEL_BANNER_TOP -> {
                val view = inflater.inflate(R.layout.item_dashboard_v4_carousel_banner_top_recycler, parent, false)
                CarouselBannerTopViewHolder(view)
            }
            VIEW_TYPE_HTML -> {
                val view = inflater.inflate(R.layout.item_dashboard_v4_html, parent, false)
                HtmlViewHolder(view)
            }
            VIEW_TYPE_VIDEO_BANNER -> {
                val view = inflater.inflate(R.layout.item_dashboard_v4_video_banner, parent, false)
                VideoBannerViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_dashboard_v4_top_space, parent, false)
                TopSpaceViewHolder(view)
            }
        }
    }

    /**
     * A video that leaves the window pauses and plays again when it comes back. The player is
     * released only when the holder is recycled; onBindViewHolder builds a fresh one each time the
     * holder is bound.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is VideoBannerViewHolder) {
            // Pause video player.
            holder.playerView.player?.pause()
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is VideoBannerViewHolder) {
            holder.playerView.player?.play()
        }
    }

    /**
     * Clearing the reference after release means the next bind's release call, and the play and
     * pause calls in attach and detach, find no player instead of a released one.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is VideoBannerViewHolder) {
            // Release video player.
            holder.playerView.player?.release()
            holder.playerView.player = null
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Binding runs in a fixed order: the shared background and spacing first, then the branch
        // for the holder, which may override the margin or background set here.
        val item = dashboardList[position]
        var backgroundColorMargin = 0

        // The literal string "null" is handled the same as a missing or empty colour.
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so any other
        // value has to be a valid colour string.
        if (item.backgroundColor != null && item.backgroundColor != "" && item.backgroundColor != "null") {
            backgroundColorMargin = fragment.resources.getDimensionPixelSize(R.dimen.dashboard_item_margin)

            holder.itemView.setBackgroundColor(Color.parseColor(item.backgroundColor))
            // A coloured item gets bottom padding equal to the item margin dimension, and the same
            // value becomes its top margin below. With a 16 px margin, the item shows 16 px of its
            // colour under the content and sits 16 px below the previous item.
            holder.itemView.setPadding(
                holder.itemView.paddingLeft,
                holder.itemView.paddingTop,
                holder.itemView.paddingRight,
                backgroundColorMargin
            )
        } else {
            // The colour and bottom padding are reset here because a reused holder may still carry
            // the values of a coloured item bound earlier.
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
            holder.itemView.setPadding(
                holder.itemView.paddingLeft,
                holder.itemView.paddingTop,
                holder.itemView.paddingRight,
                0
            )
        }

        // Uncoloured items get a zero top margin here, so they sit flush against the item above
        // unless a branch below sets its own margin.
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        params.setMargins(0, backgroundColorMargin, 0, 0)

        when (holder) {
            is MatchViewHolder -> {
                // Each branch casts the item to the model class implied by its type string. A
                // mismatch throws ClassCastException at this point.
                val item = item as ItemMatch
                holder.titleTextView.text = item.matchTitle.uppercase()
                holder.periodTextView.text = item.infoPeriod
                holder.timeTextView.text = item.infoTime

                val options = RequestOptions().transform(CenterCrop())
                Glide.with(fragment.requireContext())
                    .load(item.background)
                    .apply(options)
                    .into(holder.backgroundImageView)

                Glide.with(fragment.requireContext())
                    .load(item.residentLogo)
                    .into(holder.residentLogoImageView)

                Glide.with(fragment.requireContext())
                    .load(item.guestLogo)
                    .into(holder.guestLogoImageView)

                // The old animators are cancelled first. Otherwise a rebound holder would keep the
                // previous spins running on the same logo views alongside the new ones.
                holder.residentLogoAnimator?.cancel()
                holder.guestLogoAnimator?.cancel()
                // The two logos turn about the vertical axis in opposite directions, one full turn
                // every 7.2 seconds, repeating until the next bind cancels them.
                holder.residentLogoAnimator = ObjectAnimator.ofFloat(holder.residentLogoImageView, "rotationY", 0f, 360f).apply {
                    duration = 7200
                    repeatCount = ObjectAnimator.INFINITE
                    interpolator = LinearInterpolator()
                    start()
                }
                holder.guestLogoAnimator = ObjectAnimator.ofFloat(holder.guestLogoImageView, "rotationY", 360f, 0f).apply {
                    duration = 7200
                    repeatCount = ObjectAnimator.INFINITE
                    interpolator = LinearInterpolator()
                    start()
                }

                holder.residentNameTextView.text = item.residentText
                holder.guestNameTextView.text = item.guestText
                holder.residentScoreTextView.text = item.residentScore
                holder.guestScoreTextView.text = item.guestScore
                holder.actionButton.text = item.button

                // The whole card and the button send the same action. A null action makes both
                // taps do nothing.
                holder.itemView.setOnClickListener {
                    if (item.action != null) callback.onItemClick(item.action)
                }
                holder.actionButton.setOnClickListener {
                    if (item.action != null) callback.onItemClick(item.action)
                }
            }
            is BackgroundFooterViewHolder -> {
                val item = item as ItemBackgroundFooter
                val actionKey = item.action?.key

                holder.titleTextView.text = item.title

                // The title shows for any value other than the empty string.
                if (item.title != "") holder.titleTextView.visibility = View.VISIBLE
                else holder.titleTextView.visibility = View.GONE

                if (item.itemTitle != null && item.itemTitle != "") {
                    holder.itemTitleTextView.visibility = View.VISIBLE
                    holder.itemTitleTextView.text = item.itemTitle
                } else {
                    holder.itemTitleTextView.visibility = View.GONE
                }

                val corner = fragment.resources.getDimensionPixelSize(R.dimen.dashboard_background_footer_corner)
                val options = RequestOptions().transform(CenterCrop(), RoundedCorners(corner))
                Glide.with(fragment.requireContext())
                    .load(item.background)
                    .apply(options)
                    .into(holder.backgroundImageView)

                // The play icon appears only when the action key equals "Youtube" exactly,
                // including case.
                if (actionKey == "Youtube") {
                    holder.iconImageView.setImageResource(R.drawable.ic_play_circle_outline)
                    holder.iconImageView.visibility = View.VISIBLE
                } else {
                    holder.iconImageView.visibility = View.GONE
                }

                holder.itemView.setOnClickListener {
                    if (item.action != null) callback.onItemClick(item.action)
                }
            }
            is RecyclerListViewHolder -> {
                // This holder is shared by six types, so the branch is chosen by the type string.
                // Each branch builds a new layout manager and child adapter on every bind.
                when (item.type) {
                    "list" -> {
                        val item = item as ItemList
                        if (item.title != null && item.title != "") {
                            holder.titleTextView.visibility = View.VISIBLE
                            holder.titleTextView.text = item.title
                        } else {
                            holder.titleTextView.visibility = View.GONE
                        }
                        // Unlike the title, an empty button name still shows the button. Only null
                        // hides it.
                        if (item.buttonName != null) {
                            holder.actionButton.visibility = View.VISIBLE
                            holder.actionButton.text = item.buttonName
                        } else {
                            holder.actionButton.visibility = View.GONE
                        }
                        // The list type stacks its rows vertically inside the section.
                        holder.recyclerView.layoutManager = LinearLayoutManager(fragment.context)
                        holder.recyclerView.adapter = ListAdapter(fragment, item.items)

                        holder.actionButton.setOnClickListener {
                            if (item.buttonAction != null) callback.onItemClick(item.buttonAction)
                        }
                    }
                    "matches" -> {
                        // holder.item is the itemView, so this grey replaces the background
                        // applied at the top of the bind. The shared step resets it again when the
                        // holder is bound to another item.
                        holder.item.setBackgroundColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorGray300))
                        val item = item as ItemMatches
                        if (item.title != "") {
                            holder.titleTextView.visibility = View.VISIBLE
                            holder.titleTextView.text = item.title
                        } else {
                            holder.titleTextView.visibility = View.GONE
                        }
                        holder.actionButton.visibility = View.GONE
                        holder.recyclerView.layoutManager = LinearLayoutManager(fragment.context, LinearLayoutManager.HORIZONTAL, false)
                        holder.recyclerView.adapter = MatchesAdapter(fragment, width, item.matches)
                    }
                    "grid-icon" -> {
                        val item = item as ItemGridIcon
                        if (item.title != "") {
                            holder.titleTextView.visibility = View.VISIBLE
                            holder.titleTextView.text = item.title
                        } else {
                            holder.titleTextView.visibility = View.GONE
                        }
                        if (item.button == null) {
                            holder.actionButton.visibility = View.GONE
                        } else {
                            holder.actionButton.visibility = View.VISIBLE
                            holder.actionButton.text = item.button.name
                            holder.actionButton.setOnClickListener {
                                if (item.button?.action != null) callback.onItemClick(item.button.action)
                            }
                        }
                        // Icon grids use four columns with GridIconAdapter.
                        holder.recyclerView.layoutManager = GridLayoutManager(fragment.requireContext(), 4)
                        holder.recyclerView.adapter = GridIconAdapter(fragment, item.items)
                    }
                    "carousel-background" -> {
                        holder.titleTextView.visibility = View.VISIBLE
                        val item = item as ItemCarouselBackground
                        holder.titleTextView.text = item.title
                        holder.titleTextView.text = item.title
                        holder.titleTextView.visibility = if (item.title == "") View.GONE
                        else View.VISIBLE
                        // In this branch the button only shows its text and gets no click
                        // listener.
                        if (item.button == null) {
                            holder.actionButton.visibility = View.GONE
                        } else {
                            holder.actionButton.visibility = View.VISIBLE
                            holder.actionButton.text = item.button
                        }
                        holder.recyclerView.layoutManager = LinearLayoutManager(fragment.context, LinearLayoutManager.HORIZONTAL, false)
                        holder.recyclerView.adapter = CarouselBackgroundAdapter(fragment, width, item.items)
                    }
                    "carousel-article" -> {
                        val item = item as ItemArticles
                        if (item.title != "") {
                            holder.titleTextView.visibility = View.VISIBLE
                            holder.titleTextView.text = item.title
                        } else {
                            holder.titleTextView.visibility = View.GONE
                        }
                        holder.actionButton.visibility = View.GONE
                        holder.recyclerView.layoutManager =
                            LinearLayoutManager(fragment.context, LinearLayoutManager.HORIZONTAL, false)
                        holder.recyclerView.adapter = ArticlesAdapter(fragment, width, item.articles)
                    }
                    "grid" -> {
                        // The grid type uses the same ItemGridIcon model as grid-icon but lays it
                        // out in two columns through GridAdapter, whose tile margins assume
                        // exactly that column count.
                        val item = item as ItemGridIcon
                        if (item.title != "") {
                            holder.titleTextView.visibility = View.VISIBLE
                            holder.titleTextView.text = item.title
                        } else {
                            holder.titleTextView.visibility = View.GONE
                        }
                        if (item.button == null) {
                            holder.actionButton.visibility = View.GONE
                        } else {
                            holder.actionButton.visibility = View.VISIBLE
                            holder.actionButton.text = item.button.name
                            holder.actionButton.setOnClickListener {
                                if (item.button?.action != null) callback.onItemClick(item.button.action)
                            }
                        }
                        holder.recyclerView.layoutManager = GridLayoutManager(fragment.requireContext(), 2)
                        holder.recyclerView.adapter = GridAdapter(fragment, item.items)
                    }
                }
            }
            is BannerViewHolder -> {
                // The first banner sits flush at the top of the list. Later banners get the item
                // margin on both the card and its image. Either way this replaces the top margin
                // set by the shared step.
                if (position == 0) {
                    (holder.item.layoutParams as RecyclerView.LayoutParams).setMargins(0, 0, 0, 0)
                    (holder.backgroundImageView.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                        0,
                        0, 0, 0
                    )
                } else {
                    val margin = fragment.resources.getDimensionPixelSize(R.dimen.dashboard_item_margin)
                    (holder.item.layoutParams as RecyclerView.LayoutParams).setMargins(
                        0,
                        margin, 0, 0
                    )
                    (holder.backgroundImageView.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                        0,
                        margin, 0, 0
                    )
                }
                val item = item as ItemBanner
                if (item.title != "") {
                    holder.itemTitleTextView.text = item.title
                    holder.itemTitleTextView.visibility = View.VISIBLE
                } else {
                    holder.itemTitleTextView.visibility = View.GONE
                }
                // The image height keeps the source aspect ratio at the adapter width: a 540 by
                // 300 image at a width of 1080 px gives a ratio of 2.0 and a height of 600 px. The
                // card height is restored from defaultHeight, which undoes the fixed 200 px used
                // for a banner without an image.
                if (item.background != null) {
                    val ratio = width.toDouble() / item.background.width
                    holder.backgroundImageView.layoutParams.height = (item.background.height * ratio).toInt()
                    holder.itemView.layoutParams.height = holder.defaultHeight
                } else {
                    holder.itemView.layoutParams.height = 200
                }
                if (item.button != "") {
                    holder.actionButton.visibility = View.VISIBLE
                } else {
                    holder.actionButton.visibility = View.GONE
                }
                // CenterInside scales the image to fit inside the view without cropping, unlike
                // the CenterCrop used by the other image branches.
                val options = RequestOptions().transform(CenterInside())
                Glide.with(fragment.requireContext())
                    .load(item.background?.url)
                    .apply(options)
                    .into(holder.backgroundImageView)

                holder.actionButton.text = item.button

                holder.itemView.setOnClickListener {
                    if (item.action != null) callback.onItemClick(item.action)
                }
                holder.actionButton.setOnClickListener {
                    if (item.action != null) callback.onItemClick(item.action)
                }
            }
            is EventViewHolder -> {
                val item = item as ItemEvent
                holder.titleTextView.text = item.title?.uppercase()
                holder.categoryTextView.text = item.categoryValue
                // The category colours and, below, dotColor all go through Color.parseColor, so
                // each must be a valid colour string or the bind throws. The location name and the
                // description share dotColor.
                holder.categoryTextView.setTextColor(Color.parseColor(item.categoryColor))
                holder.categoryTextView.setBackgroundColor(Color.parseColor(item.categoryBackground))
                holder.eventTitleTextView.text = item.eventTitle
                holder.poiTextView.text = item.poiName
                holder.descriptionTextView.text = item.description
                holder.actionButton.text = item.button

                holder.poiTextView.setTextColor(Color.parseColor(item.dotColor))
                holder.descriptionTextView.setTextColor(Color.parseColor(item.dotColor))

                // The icon is spun and loaded only when the item has one. An empty string clears
                // the icon and stops its spin.
                holder.iconAnimator?.cancel()
                if (item.icon != "") {
                    holder.iconAnimator = ObjectAnimator.ofFloat(holder.iconImageView, "rotationY", 0f, 360f).apply {
                        duration = 7200
                        repeatCount = ObjectAnimator.INFINITE
                        interpolator = LinearInterpolator()
                        start()
                    }

                    Glide.with(fragment.requireContext())
                        .load(item.icon)
                        .into(holder.iconImageView)
                } else {
                    holder.iconAnimator = null
                    holder.iconImageView.rotationY = 0f
                    Glide.with(fragment.requireContext()).clear(holder.iconImageView)
                    holder.iconImageView.setImageDrawable(null)
                }

                // The event background is cropped to fill its view.
                val options = RequestOptions().transform(CenterCrop())
                Glide.with(fragment.requireContext())
                    .load(item.background)
                    .apply(options)
                    .into(holder.backgroundImageView)

                Glide.with(fragment.requireContext())
                    .load(item.poiIcon)
                    .into(holder.poiImageView)

                // Only the button sends the event's action. This branch sets no listener on the
                // rest of the card.
                holder.actionButton.setOnClickListener {
                    if (item.action != null) callback.onItemClick(item.action)
                }
            }
            is CarouselBannerTopViewHolder -> {
                val item = item as ItemCarouselBannerTop

                if (item.title != "") {
                    holder.titleTextView.text = item.title
                    holder.titleTextView.visibility = View.VISIBLE
                } else {
                    holder.titleTextView.visibility = View.GONE
                }

                // The banner height follows the same ratio as in the banner branch, so a 720 by
                // 240 image at a width of 1080 px becomes 360 px tall. Without a banner background
                // the image view is hidden.
                if (item.bannerBackground != null) {
                    holder.bannerImageView.visibility = View.VISIBLE
                    val ratio = width.toDouble() / item.bannerBackground.width
                    holder.bannerImageView.layoutParams.height = (item.bannerBackground.height * ratio).toInt()
                } else {
                    holder.bannerImageView.visibility = View.GONE
                }
                if (item.buttonName != null && item.buttonName != "") {
                    holder.actionButton.visibility = View.VISIBLE
                    holder.actionButton.text = item.buttonName
                } else {
                    holder.actionButton.visibility = View.GONE
                }
                val options = RequestOptions().transform(CenterInside())
                Glide.with(fragment.requireContext())
                    .load(item.bannerBackground?.url)
                    .apply(options)
                    .into(holder.bannerImageView)

                // The banner image and the button carry separate actions, bannerAction and
                // buttonAction. Either may be null, in which case that tap does nothing.
                holder.bannerImageView.setOnClickListener {
                    if (item.bannerAction != null) callback.onItemClick(item.bannerAction)
                }
                holder.actionButton.setOnClickListener {
                    if (item.buttonAction != null) callback.onItemClick(item.buttonAction)
                }

                holder.recyclerView.layoutManager =
                    LinearLayoutManager(fragment.context, LinearLayoutManager.HORIZONTAL, false)
                // The nested adapter casts the same fragment to
                // CarouselBannerTopAdapter.OnItemClickListener and sizes its cards from the full
                // width.
                holder.recyclerView.adapter = CarouselBannerTopAdapter(fragment, width, item.carousel)
            }
            is HtmlViewHolder -> {
                val item = item as ItemHtml

                if (item.title != "") {
                    holder.titleTextView.text = item.title
                    holder.titleTextView.visibility = View.VISIBLE
                } else {
                    holder.titleTextView.visibility = View.GONE
                }

                // FROM_HTML_MODE_COMPACT is available from API 24. Older devices use the
                // one-argument overload, which is deprecated on newer API levels.
                holder.bodyTextView.text =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        Html.fromHtml(item.body, Html.FROM_HTML_MODE_COMPACT)
                    else
                        Html.fromHtml(item.body)

                if (item.button != null) {
                    holder.actionButton.visibility = View.VISIBLE
                    holder.actionButton.text = item.button
                    // The listener is cleared when there is no action, so a holder reused from an
                    // HTML item that had one does not send the old action.
                    if (item.action != null) {
                        holder.actionButton.setOnClickListener {
                            callback.onItemClick(item.action!!)
                        }
                    } else {
                        holder.actionButton.setOnClickListener(null)
                    }
                } else {
                    holder.actionButton.visibility = View.GONE
                }
            }
            is VideoBannerViewHolder -> {
                val item = item as ItemVideoBanner

                if (item.title != "") {
                    holder.titleTextView.text = item.title
                    holder.titleTextView.visibility = View.VISIBLE
                } else {
                    holder.titleTextView.visibility = View.GONE
                }
                // The error notice is hidden on every bind because the player built below is new.
                // Its error listener shows the notice again if playback fails.
                holder.invalidTextView.visibility = View.GONE

                // 16:9 player height for the adapter width
                val height = (width / 16) * 9
                holder.playerView.layoutParams.height = height

                // A new player is built on every bind and stored on the item. onVideoClick can
                // then hand over the exact instance that is already playing. The instance attached
                // to playerView is released on the next bind or in onViewRecycled.
                holder.playerView.player?.release()
                item.player = ExoPlayer.Builder(fragment.requireContext()).build()
                holder.playerView.player = item.player
                val muteImageView = holder.playerView.findViewById<ImageView>(R.id.muteImageView)

                val videoUrl = item.url
                val mediaItem = MediaItem.fromUri(videoUrl)
                item.player?.setMediaItem(mediaItem)
                item.player?.prepare()
                item.player?.repeatMode = Player.REPEAT_MODE_ONE
                // The single video loops and starts muted, and the mute icon is set to match that
                // state.
                item.player?.play()
                item.player?.volume = 0f
                muteImageView.setImageResource(R.drawable.ic_volume_off)

                // A playback error on this bind's player shows the notice on this holder, which
                // also changes what a tap on the player does.
                item.player?.addListener(object : Player.Listener {
                    override fun onPlayerError(error: PlaybackException) {
                        holder.invalidTextView.visibility = View.VISIBLE
                    }
                })

                muteImageView.setOnClickListener {
                    // The toggle compares against exactly 0f, the value only the muted state sets,
                    // so it switches between silence and full volume 1f.
                    if (item.player?.volume == 0f) {
                        item.player?.volume = 1f
                        muteImageView.setImageResource(R.drawable.ic_volume_up)
                    } else {
                        item.player?.volume = 0f
                        muteImageView.setImageResource(R.drawable.ic_volume_off)
                    }
                }
                holder.playerView.setOnClickListener {
                    // The error notice's visibility decides the outcome of a tap. While the notice
                    // is hidden, the tap passes the running player to the fragment. Once it is
                    // shown, the tap opens a message dialog instead. position is the value
                    // captured when this bind ran.
                    if (holder.invalidTextView.visibility == View.GONE) {
                        callback.onVideoClick(position, item.url, item.player)
                    } else {
                        val msg = fragment.getString(R.string.dashboard_video_banner_invalid_video)
                        SimpleMessageDialogFragment.newInstance(msg, "Nepodarilo sa prehrat")
                            .show(fragment.childFragmentManager, "SimpleMessageFragment")
                    }
                }
            }
        }
    }

    override fun getItemCount() = dashboardList.size

    /**
     * Match View Holder.
     */
    class MatchViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val item: View = item
        val titleTextView: TextView = item.findViewById(R.id.titleTextView)
        val residentLogoImageView: ImageView = item.findViewById(R.id.residentLogoImageView)
        val guestLogoImageView: ImageView = item.findViewById(R.id.guestLogoImageView)
        val residentNameTextView: TextView = item.findViewById(R.id.residentNameTextView)
        val guestNameTextView: TextView = item.findViewById(R.id.guestNameTextView)
        val residentScoreTextView: TextView = item.findViewById(R.id.residentScoreTextView)
        val guestScoreTextView: TextView = item.findViewById(R.id.guestScoreTextView)
        val periodTextView: TextView = item.findViewById(R.id.periodTextView)
        val timeTextView: TextView = item.findViewById(R.id.timeTextView)
        /**
         * The animators are kept on the holder so that the next bind can cancel the spins started
         * by the previous one.
         */
        var residentLogoAnimator: ObjectAnimator? = null
        var guestLogoAnimator: ObjectAnimator? = null
        val actionButton: MaterialButton = item.findViewById(R.id.actionButton)
        val backgroundImageView: ImageView = item.findViewById(R.id.backgroundImageView)
    }

    /**
     * Background Footer View Holder.
     */
    class BackgroundFooterViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val item: View = item
        val itemTitleTextView: TextView = item.findViewById(R.id.itemTitleTextView)
        val titleTextView: TextView = item.findViewById(R.id.titleTextView)
        val backgroundImageView: ImageView = item.findViewById(R.id.backgroundImageView)
        val iconImageView: ImageView = item.findViewById(R.id.iconImageView)
    }

    class RecyclerListViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val item: View = item
        val titleTextView: TextView = item.findViewById(R.id.titleTextView)
        val recyclerView: RecyclerView = item.findViewById(R.id.recyclerView)
        val actionButton: MaterialButton = item.findViewById(R.id.actionButton)
    }

    class BannerViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val item: View = item
        val itemTitleTextView: TextView = item.findViewById(R.id.itemTitleTextView)
        val actionButton: MaterialButton = item.findViewById(R.id.actionButton)
        /**
         * Read once from the freshly inflated layout params, before any bind changes them, so the
         * banner branch can restore the layout's own height after an image-less banner set 200 px.
         */
        val defaultHeight: Int = item.layoutParams.height
        val backgroundImageView: ImageView = item.findViewById(R.id.backgroundImageView)
    }

    /**
     * Top Space View Holder.
     */
    class TopSpaceViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val item: View = item
    }

    /**
     * Event View Holder.
     */
    class EventViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val item: View = item
        val titleTextView: TextView = item.findViewById(R.id.titleTextView)
        val categoryTextView: TextView = item.findViewById(R.id.categoryTextView)
        val eventTitleTextView: TextView = item.findViewById(R.id.eventTitleTextView)
        val poiImageView: ImageView = item.findViewById(R.id.poiImageView)
        val poiTextView: TextView = item.findViewById(R.id.poiTextView)
        val descriptionTextView: TextView = item.findViewById(R.id.descriptionTextView)
        /**
         * Serves the same purpose as the animators in MatchViewHolder. It is null while the bound
         * event has no icon.
         */
        var iconAnimator: ObjectAnimator? = null
        val iconImageView: ImageView = item.findViewById(R.id.iconImageView)
        val actionButton: MaterialButton = item.findViewById(R.id.actionButton)
        val backgroundImageView: ImageView = item.findViewById(R.id.backgroundImageView)
    }

    /**
     * Carousel Banner Top View Holder.
     */
    class CarouselBannerTopViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val item: View = item
        val titleTextView: TextView = item.findViewById(R.id.titleTextView)
        val bannerImageView: ImageView = item.findViewById(R.id.bannerImageView)
        val recyclerView: RecyclerView = item.findViewById(R.id.recyclerView)
        val actionButton: MaterialButton = item.findViewById(R.id.actionButton)
    }

    class HtmlViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val item: View = item
        val titleTextView: TextView = item.findViewById(R.id.titleTextView)
        val bodyTextView: TextView = item.findViewById(R.id.bodyTextView)
        val actionButton: MaterialButton = item.findViewById(R.id.actionButton)
    }

    /**
     * playerView owns the current bind's ExoPlayer until the holder is rebound or recycled. The layout must
     * also contain muteImageView, which is looked up through playerView.
     */
    class VideoBannerViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val item: View = item
        val titleTextView: TextView = item.findViewById(R.id.titleTextView)
        val playerView: PlayerView = item.findViewById(R.id.playerView)
        val invalidTextView: TextView = item.findViewById(R.id.invalidTextView)
    }
}
