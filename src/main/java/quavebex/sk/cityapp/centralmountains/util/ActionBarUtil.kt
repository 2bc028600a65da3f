/*
 * Sets the toolbar's left-hand icon on the given MainActivity. It shows either a back arrow that
 * runs the activity's back handling, or the app icon with no click action.
 */
package quavebex.sk.cityapp.centralmountains.util

import android.view.View
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R

class ActionBarUtil {
    companion object {

        fun showActionBarBackButton(
                activity: MainActivity,
                showBack: Boolean
        ) {
            if (showBack) {
                activity.toolbarBackArrowImageView.setImageResource(R.drawable.ic_arrow_back_toolbar)
                activity.toolbarBackArrowImageView.setOnClickListener { _ ->
                    activity.onBackPressed()
                }
                activity.toolbarBackArrowImageView.visibility = View.VISIBLE
            } else {
                activity.toolbarIconImageView.setImageResource(R.drawable.ic_central_mountains_toolbar)
                activity.toolbarIconImageView.setOnClickListener(null)
                // INVISIBLE rather than GONE keeps the arrow's layout space. The arrow's click
                // listener is not removed here and stays attached while the arrow is hidden.
                activity.toolbarBackArrowImageView.visibility = View.INVISIBLE
            }
        }
    }
}
