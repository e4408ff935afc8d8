/*
 * Application-bound view model that only holds the Lifecycle passed to it.
 */
package com.sysabex.gollercepte.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle

class VideoPlayerViewModel(application: Application, val lifecycle: Lifecycle) : AndroidViewModel(application)
