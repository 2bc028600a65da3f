/*
 * Shows a fixed list of changelog entries in a RecyclerView, with one row per entry showing its
 * version and text. Rows are inflated from a single item layout. Each holder looks up its two text
 * views once, and every later rebind reuses them.
 */
package quavebex.sk.cityapp.centralmountains.module.changelog.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.changelog.model.Changelog

class ChangelogAdapter(val changelogs: List<Changelog>) : RecyclerView.Adapter<ChangelogAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val versionTextView: TextView = itemView.findViewById(R.id.versionTextView)
        val changelogTextView: TextView = itemView.findViewById(R.id.changelogTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing false leaves attaching the row to the RecyclerView, which adds it itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_changelog, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val changelog = changelogs[position]
        holder.versionTextView.text = changelog.version
        holder.changelogTextView.text = changelog.changelog
    }

    override fun getItemCount(): Int {
        return changelogs.size
    }
}
