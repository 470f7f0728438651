/*
 * Implements RatingBar's change listener with an empty body, so rating changes trigger nothing.
 */
package app.dialog

import android.widget.RatingBar

/** Nothing to do on a change: the rating is read when "rate" is tapped. */
class RatingBarChangeListener : RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
    }
}
