/*
 * Supplies a VideoPlayerViewModel built from the stored Application and Lifecycle for any
 * requested modelClass; the unchecked cast means asking for another type fails only where the
 * result is used.
 */
package com.sysabex.viewmodelfactories

import android.app.Application

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.sysabex.gollercepte.viewmodel.VideoPlayerViewModel

class VideoPlayerViewModelFactory(val application: Application, val lifecycle: Lifecycle) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return VideoPlayerViewModel(application, lifecycle) as T
    }
}
