/*
 * Small view helpers: an inflater from a ViewGroup's context, Glide loading, a vertical
 * RecyclerView divider and a two-line ListView adapter fed by two label functions.
 */
package com.sysabex.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

fun ViewGroup.getInflater(): LayoutInflater = LayoutInflater.from(context)

fun ImageView.loadWithGlide(url: String, options: RequestOptions) {
    Glide.with(this).load(url).apply(options).into(this)
}

fun RecyclerView.setDivider(@DrawableRes drawableRes: Int) {
    val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    // A null drawable leaves the decoration's default divider.
    ContextCompat.getDrawable(context, drawableRes)?.let { divider.setDrawable(it) }
    addItemDecoration(divider)
}

/** Shows items in the platform's two-line rows. */
fun <T> ListView.showTwoLineRows(items: List<T>, firstLine: (T) -> String?, secondLine: (T) -> String?) {
    // ArrayAdapter fills text1 with toString, so getView overwrites it afterward with firstLine.
    adapter = object : ArrayAdapter<T>(context, android.R.layout.simple_list_item_2, android.R.id.text1, items) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            super.getView(position, convertView, parent).apply {
                // Positions come from the items list, so getItem returns an element; a null
                // element would throw here.
                val item = getItem(position)!!
                findViewById<TextView>(android.R.id.text1).text = firstLine(item)
                // Both texts are set on every call, since rows are recycled.
                findViewById<TextView>(android.R.id.text2).text = secondLine(item)
            }
    }
}
