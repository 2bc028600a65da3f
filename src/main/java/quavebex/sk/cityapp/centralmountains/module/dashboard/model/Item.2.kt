package quavebex.sk.cityapp.centralmountains.module.dashboard.model

/**
 * Values of the JSON "type" field that every item stores. Each must match the incoming text
 * exactly, hyphens included.
 */
const val TYPE_BACKGROUND_FOOTER = "background-footer"
const val TYPE_CAROUSEL_BANNER_TOP = "carousel-banner-top"
const val TYPE_CAROUSEL_ARTICLE = "carousel-article"
const val TYPE_BANNER = "banner"
const val TYPE_BANNER_BOTTOM_BUTTON = "banner-bottom-button"
const val TYPE_BANNER_INHERIT_BUTTON = "banner-inherit-button"
const val TYPE_MATCHES = "matches"
const val TYPE_MATCH = "match"
const val TYPE_EVENT = "event"
const val TYPE_VIDEO_BANNER = "video-banner"
const val TYPE_TOP_SPACE = "top-space"
const val TYPE_LIST = "list"
const val TYPE_GRID_ICON_DSB = "grid-icon"
const val TYPE_FLOATING_BUTTONS = "floating-buttons"
const val TYPE_HTML = "html"
const val TYPE_GRID = "grid"
const val TYPE_CAROUSEL_BACKGROUND = "carousel-background"
