/*
 * Lists social links by name and hands a tapped link to the lambda given at construction. setData
 * feeds the internal list, and each row binds its name text.
 */
package com.galmevio.shifu.view.adapter.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmevio.shifu.R
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.SocialLink

class LinkAdapter(val onLinkClickListener: (SocialLink) -> Unit) : RecyclerView.Adapter<LinkAdapter.LinkHolder>() {
    private val links = ArrayList<SocialLink>()

    /**
     * Appends rather than replaces: calling it twice with the same three links gives six rows,
     * duplicates included. Every row is then redrawn.
     */
    fun setData(links: List<SocialLink>) {
        this.links.addAll(links)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): LinkHolder {
        return LinkHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_link_social_networks, viewGroup, false))
    }

    override fun onBindViewHolder(holder: LinkHolder, position: Int) {
        holder.bind(links[position])
        // Each bind sets a fresh listener on the row. The listener reads links at the position
        // captured during this bind.
        holder.itemView.setOnClickListener { onLinkClickListener.invoke(links[position]) }
    }

    override fun getItemCount(): Int {
        return links.size
    }

    inner class LinkHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Looked up once per holder and reused on each rebind.
         */
        val linkView: TextView = view.findViewById(R.id.nameLinkView)

        fun bind(item: SocialLink) {
            linkView.text = item.name
        }
    }
}
