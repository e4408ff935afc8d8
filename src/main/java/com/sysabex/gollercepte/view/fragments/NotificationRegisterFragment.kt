/*
 * Bottom sheet for choosing which events of one match to get pushes for. getInstance stores the
 * match in the arguments, and onCreateView reads it back. Save adds one tag per checked box,
 * closes the sheet and tells the parent fragment. Cancelling also notifies the parent when it is a
 * BaseNotificationDialogFragment.
 */
package com.sysabex.gollercepte.view.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sysabex.gollercepte1907.R
import com.weltato.sysabexGollerCepte.fragment.PushNotificationManager
import com.weltato.sysabexGollerCepte.network.services.fixture.matchdetailresponse.DailyMatch

class NotificationRegisterFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.notification_register_fragment, container, false)
        // requireArguments and the cast throw if the sheet was not made through getInstance.
        val match = requireArguments().getSerializable(MATCH) as DailyMatch
        v.findViewById<TextView>(R.id.tv_teams).text = "${match.homeTeam?.name} - ${match.awayTeam?.name}"
        v.findViewById<View>(R.id.btn_save).setOnClickListener {
            // Tags have the form <matchId>_<event>: match 42 with goal checked gives "42_goal".
            // Unchecked boxes remove nothing.
            EVENTS.forEach { (id, event) ->
                if (v.findViewById<CheckBox>(id).isChecked) PushNotificationManager.addTag(requireContext(), "${match.matchId}_$event")
            }
            val parent = parentFragment as? BaseNotificationDialogFragment
            dismiss()
            parent?.onSaveClick()
        }
        return v
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (parentFragment as? BaseNotificationDialogFragment)?.onBottomSheetCancel()
    }

    companion object {
        private const val MATCH = "match"
        /**
         * Checkbox id to the event name that goes into the tag.
         */
        private val EVENTS = mapOf(R.id.cb_goal to "goal", R.id.cb_start to "start", R.id.cb_halftime to "halftime",
            R.id.cb_end to "end", R.id.cb_redcard to "redcard")

        fun getInstance(match: DailyMatch) =
            NotificationRegisterFragment().apply { arguments = Bundle().apply { putSerializable(MATCH, match) } }
    }
}
