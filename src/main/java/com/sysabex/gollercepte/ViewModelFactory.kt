/*
 * Builds any ViewModel through its no-argument constructor by reflection; one shared factory is
 * reached through getInstance, and models needing constructor arguments cannot be built here.
 */
package com.sysabex.gollercepte

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.getDeclaredConstructor().newInstance()

    companion object {
        private val instance = ViewModelFactory()

        @JvmStatic
        fun getInstance(): ViewModelFactory = instance
    }
}
