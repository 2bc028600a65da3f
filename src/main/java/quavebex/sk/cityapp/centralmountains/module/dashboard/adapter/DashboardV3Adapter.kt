/*
 * Shows a vertical list of titled sections, each holding a nested RecyclerView whose layout
 * manager and child adapter are chosen from the section's model class and its numeric type. A
 * DashboardItem section becomes a horizontal picture strip, a four-column icon grid or a
 * two-column picture grid. A ServicesItem section of type 2 becomes a two-column grid from the
 * services module. Holders are reused across positions, so each bind first resets title visibility
 * and the nested list's margins, then applies the values for its own section. Child adapters are
 * created fresh on every bind and receive the fragment directly.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.DashboardItem
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ServicesItem
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.TypeItem

class DashboardV3Adapter(
    val fragment: Fragment,
    val height: Int,
    private val dashboardList: List<TypeItem>
) :
    RecyclerView.Adapter<DashboardV3Adapter.DashboardViewHolder>() {

    class DashboardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_dashboard_v3, parent, false)
        return DashboardViewHolder(view)
    }

    override fun onBindViewHolder(holder: DashboardViewHolder, position: Int) {
        val dashboardItem = dashboardList[position]

        if (dashboardItem is DashboardItem) {
            // A null title hides the header. Any other value, including an empty string, shows it.
            if (dashboardItem.title == null) {
                holder.titleTextView.visibility = View.GONE
            } else {
                holder.titleTextView.visibility = View.VISIBLE
                holder.titleTextView.text = dashboardItem.title
            }

            (holder.recyclerView.layoutParams as ConstraintLayout.LayoutParams).topMargin = 0

            // Only the first section gets a top gap above its nested list, sized by the grid
            // corner radius dimension. The reset just above clears that gap when this holder is
            // later bound at another position.
            if (position == 0) {
                (holder.recyclerView.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                    fragment.requireContext().resources.getDimensionPixelSize(R.dimen.dashboard_grid_corner_radius)
            }

            (holder.recyclerView.layoutParams as ConstraintLayout.LayoutParams).setMarginStart(0)
            (holder.recyclerView.layoutParams as ConstraintLayout.LayoutParams).setMarginEnd(0)

            // 0: 横向图片列表, 1: 四列图标网格, 2: 两列图片网格
            when (dashboardItem.type) {
                // The strip is given half the adapter height, so a height of 1600 px passes 800 px
                // to PictureHorizontalAdapter.
                0 -> {
                    holder.recyclerView.layoutManager = LinearLayoutManager(
                        fragment.requireContext(),
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    holder.recyclerView.adapter =
                        PictureHorizontalAdapter(fragment, height / 2, dashboardItem.items)
                }
                // The icon grid is inset on both sides by the icon background margin. The other
                // two layouts keep the zero start and end margins set above.
                1 -> {
                    (holder.recyclerView.layoutParams as ConstraintLayout.LayoutParams).setMarginStart(
                        fragment.requireContext().resources.getDimensionPixelSize(R.dimen.dashboard_grid_icon_background_margin)
                    )
                    (holder.recyclerView.layoutParams as ConstraintLayout.LayoutParams).setMarginEnd(
                        fragment.requireContext().resources.getDimensionPixelSize(R.dimen.dashboard_grid_icon_background_margin)
                    )
                    holder.recyclerView.layoutManager =
                        GridLayoutManager(fragment.requireContext(), 4)
                    holder.recyclerView.adapter = IconGridAdapter(fragment, dashboardItem.items)
                }
                2 -> {
                    holder.recyclerView.layoutManager =
                        GridLayoutManager(fragment.requireContext(), 2)
                    holder.recyclerView.adapter = PictureGridAdapter(fragment, dashboardItem.items)
                }
            }
        }

        if (dashboardItem is ServicesItem) {
            if (dashboardItem.title == null) {
                holder.titleTextView.visibility = View.GONE
            } else {
                holder.titleTextView.visibility = View.VISIBLE
                holder.titleTextView.text = dashboardItem.title
            }

            (holder.recyclerView.layoutParams as ConstraintLayout.LayoutParams).topMargin = 0
            (holder.recyclerView.layoutParams as ConstraintLayout.LayoutParams).setMarginStart(0)
            (holder.recyclerView.layoutParams as ConstraintLayout.LayoutParams).setMarginEnd(0)

            if (dashboardItem.type == 2) {

                holder.recyclerView.layoutManager = GridLayoutManager(fragment.requireContext(), 2)
                // The fully qualified name picks the services module's PictureGridAdapter rather
                // than this package's class of the same name. It is fed
                // dashboardItem.items.services instead of a plain item list.
                holder.recyclerView.adapter =
                    quavebex.sk.cityapp.centralmountains.module.services.adapter.PictureGridAdapter(
                        fragment,
                        dashboardItem.items.services
                    )
            }
        }
    }

    override fun getItemCount(): Int {
        return dashboardList.size
    }
}
