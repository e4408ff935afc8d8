/*
 * Adapter that always shows one row inflated from the no_commentary layout and binds no data to
 * it.
 */
package com.sysabex.gollercepte.view.adapters

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sysabex.gollercepte1907.R
import com.sysabex.utils.getInflater

class NoCommentaryAdapter : RecyclerView.Adapter<NoCommentaryAdapter.Holder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = parent.getInflater().inflate(R.layout.no_commentary, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        // Fixed at one so the row shows even though the adapter holds no items.
        return 1
    }

    /**
     * Nothing to bind; the row keeps the layout as inflated.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {

    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view)
}
