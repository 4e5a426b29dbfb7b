/*
 * Writes the chosen options straight into AppType's static fields, then starts MainActivity and
 * finishes the host. onCreateView binds every widget, and onViewCreated relies on those bindings.
 * It wires the directory check box to show or hide the label input, and the start button to copy
 * every control into AppType. Nothing is written until the button is pressed, so leaving the
 * screen another way keeps the previous AppType values.
 */
package com.zalnolia.siwistore.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.ui.activities.MainActivity
import com.zalnolia.siwistore.utilities.AppType
import com.zalnolia.siwistore.utilities.Constants

/**
 * Chooses the white-label settings (AppType) of this build, then starts the app.
 */
class AppSetupFragment : Fragment() {

    /**
     * All of these views are assigned in onCreateView and are read in onViewCreated and the click
     * listener. Reading one before onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var basicRadioButton: RadioButton
    private lateinit var proRadioButton: RadioButton
    private lateinit var directoryCheckBox: CheckBox
    private lateinit var directoryView: LinearLayout
    private lateinit var directoryLabelEditText: EditText
    private lateinit var contestsCheckBox: CheckBox
    private lateinit var eventsCheckBox: CheckBox
    private lateinit var summitsCheckBox: CheckBox
    private lateinit var leftHomeButtonSpinner: Spinner
    private lateinit var rightHomeButtonSpinner: Spinner
    private lateinit var startAppButton: Button

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_appsetup, container, false)
        basicRadioButton = view.findViewById(R.id.basicRB)
        proRadioButton = view.findViewById(R.id.proRB)
        directoryCheckBox = view.findViewById(R.id.directoryCB)
        directoryView = view.findViewById(R.id.directoryView)
        directoryLabelEditText = view.findViewById(R.id.directorylabelET)
        contestsCheckBox = view.findViewById(R.id.contestsCB)
        eventsCheckBox = view.findViewById(R.id.eventsCB)
        summitsCheckBox = view.findViewById(R.id.summitsCB)
        leftHomeButtonSpinner = view.findViewById(R.id.lthomebtnSP)
        rightHomeButtonSpinner = view.findViewById(R.id.rthomebtnSP)
        startAppButton = view.findViewById(R.id.startappBTN)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The directory label is only asked for when the directory is on.
        directoryView.visibility = if (directoryCheckBox.isChecked) View.VISIBLE else View.GONE
        // Keeps the label input in step with later changes; the line above covers the initial,
        // possibly restored, checked state.
        directoryCheckBox.setOnCheckedChangeListener { _, isChecked ->
            directoryView.visibility = if (isChecked) View.VISIBLE else View.GONE
        }

        startAppButton.setOnClickListener {
            // BASIC is the fallback whenever the pro button is not checked, including when neither
            // button is checked.
            AppType.APPTYPE = if (proRadioButton.isChecked) AppType.Type.PRO else AppType.Type.BASIC
            AppType.ISDIRECTORY = directoryCheckBox.isChecked
            // An empty label keeps the current one.
            val directoryLabel = directoryLabelEditText.text.toString().trim()
            // For example, "  Shops " is stored as "Shops", while input of only spaces trims to
            // empty and leaves DIRECTORYLABEL as it was.
            if (directoryLabel.isNotEmpty()) {
                AppType.DIRECTORYLABEL = directoryLabel
            }
            AppType.HASCONTEST = contestsCheckBox.isChecked
            AppType.HASVIRTUALEVENTS = eventsCheckBox.isChecked
            AppType.HASSUMMITS = summitsCheckBox.isChecked
            // The spinners list the entries of Constants.HOMEBTNS in the same order.
            AppType.LT_HOME_BTN = Constants.HOMEBTNS[leftHomeButtonSpinner.selectedItemPosition]
            // Each spinner's selected position is used directly as an index, so both spinners need
            // a selection when the button is pressed.
            AppType.RT_HOME_BTN = Constants.HOMEBTNS[rightHomeButtonSpinner.selectedItemPosition]

            // The same Intent as MainActivity's Companion.newIntent, which Kotlin cannot reach on
            // the Java class (MainActivity.Companion names the nested class there).
            startActivity(Intent(requireContext(), MainActivity::class.java))
            // Finishing the host takes setup off the back stack, so Back from MainActivity does
            // not come back to it.
            requireActivity().finish()
        }
    }

    companion object {
        /**
         * Takes no arguments; all of this screen's input comes from its controls.
         */
        fun newInstance(): AppSetupFragment {
            return AppSetupFragment()
        }
    }
}
