package quavebex.sk.cityapp.centralmountains.module.dashboard.adapter

/**
 * View type ids. Each must be distinct, since two sections sharing a value would share view
 * holders.
 */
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
