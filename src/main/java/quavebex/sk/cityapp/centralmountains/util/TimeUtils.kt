/*
 * Turns durations given in whole seconds into display strings. Every variant splits the input with
 * division and remainder by 60. They differ in whether hours or days are separated out, in zero
 * padding, and in unit labels. Localised unit words come from string resources through an optional
 * Context. The Int variants only break the time into minutes and seconds, or into hours, minutes
 * and seconds; they never compute days.
 */
package quavebex.sk.cityapp.centralmountains.util

import android.content.Context

import quavebex.sk.cityapp.centralmountains.R

class TimeUtils {
    companion object {

        fun getTimeString(time: Long, context: Context?): String {
            var timeString = ""
            val seconds = time % 60
            var minutes = time / 60
            val min = minutes % 60
            // From here minutes holds whole hours (time / 3600), while min keeps the minutes
            // within the hour.
            minutes /= 60.toLong()
            val days = time / 86400
            var secText: String = if (seconds < 10) {
                "0$seconds"
            } else {
                seconds.toString()
            }
            var minText: String = if (min < 10) {
                "0$min"
            } else {
                min.toString()
            }
            // One to 24 hours print hours without padding: 3725 gives "1:02:05". Hour 24 keeps
            // this form up to 89999 seconds.
            if (minutes > 0 && minutes <= 24) {
                timeString = "$minutes:$minText:$secText"
            } else {
                // From 25 hours (90000 s) on, only whole days are shown with a singular or plural
                // word. 90000 gives 1 day with the singular word, and 172800 gives 2 days with the
                // plural word.
                if (minutes > 24) {
                    var dayTxt: String? = null
                    if (days > 1) {
                        if (context != null) {
                            dayTxt = context.getString(R.string.mark_days_text_global)
                        }
                    } else {
                        if (context != null) {
                            dayTxt = context.getString(R.string.mark_day_text_global)
                        }
                    }
                    timeString = "$days $dayTxt"
                } else {
                    // Under one hour, minutes and seconds are both zero-padded: 65 gives "01:05".
                    timeString = "$minText:$secText"
                }
            }
            return timeString
        }

        fun getTimeString2(time: Int): String {
            val seconds = time % 60
            // Minutes are not reduced modulo 60, so 3725 gives "62m 05s".
            val minutes = time / 60
            var secText = ""
            var minText = ""
            secText = if (seconds < 10) {
                "0$seconds"
            } else {
                seconds.toString()
            }
            minText = if (minutes < 10) {
                "0$minutes"
            } else {
                minutes.toString()
            }
            return "${minText}m $secText" + "s"
        }

        /**
         * The layout is the same as getTimeString2, but minutes are labelled "min" and seconds use
         * the localised second word, e.g. "01 min 05 <second>".
         */
        fun getTimeString3(context: Context?, time: Int): String {
            val seconds = time % 60
            val minutes = time / 60
            var secText: String = if (seconds < 10) {
                "0$seconds"
            } else {
                seconds.toString()
            }
            var minText: String = if (minutes < 10) {
                "0$minutes"
            } else {
                minutes.toString()
            }
            return "$minText min $secText ${context?.getString(R.string.second_global)}"
        }

        /**
         * Only whole minutes are shown, truncated and zero-padded: 119 gives "01 min".
         */
        fun getTimeString4(time: Int): String {
            val seconds = time % 60
            val minutes = time / 60
            var secText = ""
            var minText = ""
            secText = if (seconds < 10) {
                "0$seconds"
            } else {
                seconds.toString()
            }
            minText = if (minutes < 10) {
                "0$minutes"
            } else {
                minutes.toString()
            }
            return "$minText min"
        }

        /**
         * A compact form of getTimeString3 with no spaces before the units, e.g. "01min
         * 05<second>".
         */
        fun getTimeString5(context: Context?, time: Int): String {
            val seconds = time % 60
            val minutes = time / 60
            var secText = ""
            var minText = ""
            secText = if (seconds < 10) {
                "0$seconds"
            } else {
                seconds.toString()
            }
            minText = if (minutes < 10) {
                "0$minutes"
            } else {
                minutes.toString()
            }
            return "${minText}min $secText${context?.getString(R.string.second_global)}"
        }

        fun getTimeString6(time: Int): String {
            val seconds = time % 60
            // Hours are unbounded and no part is padded: 3725 gives "1h 2m 5s" and 65 gives "1m
            // 5s".
            val minutes = (time / 60) % 60
            val hours = ((time / 60) / 60)

            return if (hours > 0) {
                "${hours}h ${minutes}m ${seconds}s"
            } else {
                "${minutes}m ${seconds}s"
            }
        }

        fun getTimeString7(context: Context?, time: Int): String {
            val seconds = time % 60
            val minutes = (time / 60) % 60
            val hours = ((time / 60) / 60)

            var text = ""
            if (hours > 0) {
                // The hour word is chosen among three forms, for 1, for 2 to 4, and for 5 or more.
                text += if (hours >= 5) {
                    "$hours ${context?.getString(R.string.time_hour_5_global)}"
                } else if (hours >= 2) {
                    "$hours ${context?.getString(R.string.time_hour_2_4_global)}"
                } else {
                    "$hours ${context?.getString(R.string.time_hour_1_global)}"
                }
            }
            // Zero parts are left out and spaces are added only between parts present, so 3605
            // gives "1 <hour> 5 <sec>".
            if (minutes > 0) {
                if (text.isNotEmpty()) text += " "
                text += "$minutes ${context?.getString(R.string.price_interval_min_global)}"
            }
            if (seconds > 0) {
                if (text.isNotEmpty()) text += " "
                text += "$seconds ${context?.getString(R.string.price_interval_sec_global)}"
            }
            // Only a zero total leaves the text empty, and that case is shown as zero seconds.
            if (text == "") text =
                "0 ${context?.getString(R.string.price_interval_sec_global)}"

            return text
        }
    }
}
