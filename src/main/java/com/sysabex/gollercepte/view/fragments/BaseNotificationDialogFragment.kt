package com.sysabex.gollercepte.view.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.weltato.sysabexGollerCepte.component.BaseActivity

/**
 * Base of the pages that open the notification bottom sheet: it reports the sheet's save and
 * cancel, and shows progress through the host activity.
 */
abstract class BaseNotificationDialogFragment : Fragment() {
    abstract fun onBottomSheetCancel()
    abstract fun onSaveClick()
    abstract fun onRefreshFragment()
    abstract fun onFailCreate(showProgress: Boolean)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BaseActivity.checkConnection(requireContext()) { onFailCreate(it) }
    }

    open fun showProgress() {
        (activity as? BaseActivity)?.showProgress()
    }

    open fun dismissProgress() {
        (activity as? BaseActivity)?.dismissProgress()
    }
}
