/*
 * Base screen whose subclasses supply a layout and a title; onCreate applies both after the base
 * setup, and both BaseActivity hooks do nothing.
 */
package com.sysabex.gollercepte.view.activities

import android.os.Bundle
import com.weltato.sysabexGollerCepte.component.BaseActivity

abstract class FragmentContainerActivity : BaseActivity() {
    abstract val layoutId: Int
    abstract val myTitle: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        title = myTitle
    }

    override fun onFailCreate(connected: Boolean) {}

    override fun onFindViews() {}
}
