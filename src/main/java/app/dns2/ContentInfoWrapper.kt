package app.dns2

import android.view.ContentInfo

/** Content handed to a view, as the platform (API 31+) describes it. */
class ContentInfoWrapper(@JvmField val info: ContentInfo)
