/*
 * A form screen for saving a schedule plan: the user picks a from-date and a to-date, chooses an
 * activity type and a user from two spinners that the view model fills, types a remark, and saves.
 * onActivityCreated builds the view model and subscribes to both list LiveData streams, whose
 * SUCCESS results put adapters on the spinners. onViewCreated wires the date pickers and the save
 * button; save checks the fields in order, then calls PlanSave and observes its result. All three
 * observers share one progress bar, so whichever finishes first hides it, even while another
 * request is still loading.
 */
package com.evvabex.crc.main.views.schedular

import android.app.DatePickerDialog
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.evvabex.crc.R
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.network.NetworkBulder
import com.evvabex.crc.main.base.ViewModelFactory
import com.evvabex.crc.utlis.Resource
import com.evvabex.crc.utlis.SharedpreferenceUtility
import com.evvabex.crc.utlis.Status

import java.util.Calendar

import unnamed.ActivityTypeResponse
import unnamed.SaveResponse
import unnamed.UserTypeResponse

class SchdulePlanFragment : Fragment() {

    /**
     * The date fields below are read once, when the fragment object is constructed, so they hold
     * that day's date rather than the date the view is shown. MONTH is zero-based, so 0 means
     * January and the code adds 1 when it formats the date.
     */
    val calendar = Calendar.getInstance();
    val year = calendar.get(Calendar.YEAR)
    val month = calendar.get(Calendar.MONTH)
    val day = calendar.get(Calendar.DAY_OF_MONTH)

    /**
     * Set in onActivityCreated. The save click handler reads it, which works because the user can
     * only tap after that callback has run.
     */
    private lateinit var viewModel: SchedulePlanViewModel

    companion object {
        fun newInstance() = SchdulePlanFragment()
    }

    var PICK_IMAGE_MULTIPLE = 1
    var PICK_CAM = 2
    lateinit var imagePath: String
    var imagesPathList: ArrayList<String> = ArrayList()
    var imagesuriList: ArrayList<Uri> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.schedule_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // setupObserver reads the lateinit viewModel, so setupViewModel has to run first.
        setupViewModel()
        setupObserver()

        requireView().findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun setupViewModel() {
        // ViewModelProvider scoped to this fragment hands back the same instance across
        // configuration changes, and uses the factory only when no instance exists yet.
        viewModel = ViewModelProvider(this, ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))).get(
            SchedulePlanViewModel::class.java
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Prefills the field as M/D/YYYY with no zero padding. For example, month 0, day 7 gives
        // "1/7/" followed by the year.
        requireView().findViewById<TextView>(R.id.et_date).text = ((month+1).toString() +"/"+ day.toString() + "/" + year.toString())
        // The dialog always opens on the construction-time date held in the fragment fields, not
        // on the text currently shown. Inside the listener, the lambda parameter named year
        // shadows the field, but the constructor arguments after the lambda still refer to the
        // fields.
        requireView().findViewById<TextView>(R.id.et_date).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // on below line we are creating a variable for date picker dialog.
                val datePickerDialog = DatePickerDialog(
                    // on below line we are passing context.
                    requireActivity(),
                    DatePickerDialog.OnDateSetListener() { view, year, monthOfYear, dayOfMonth ->
                        requireView().findViewById<TextView>(R.id.et_date).text = (monthOfYear + 1).toString() + "/" + dayOfMonth.toString() + "/" + year.toString()
                    },
                    // on below line we are passing year, month
                    // and day for the selected date in our date picker.
                    year,
                    month,
                    day
                )

                // at last we are calling show to
                // display our date picker dialog.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000)
                // The minimum date is set one second before now, so today can still be picked
                // while earlier days are greyed out.
                datePickerDialog.show()
            }

        })

        // The to-date picker works the same way as the from-date picker and has the same minimum.
        // The two dates are chosen independently of each other.
        requireView().findViewById<TextView>(R.id.et_to_date).text = ((month+1).toString() +"/"+ day.toString() + "/" + year.toString())
        requireView().findViewById<TextView>(R.id.et_to_date).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // on below line we are creating a variable for date picker dialog.
                val datePickerDialog = DatePickerDialog(
                    // on below line we are passing context.
                    requireActivity(),
                    DatePickerDialog.OnDateSetListener() { view, year, monthOfYear, dayOfMonth ->
                        requireView().findViewById<TextView>(R.id.et_to_date).text = (monthOfYear + 1).toString() + "/" + dayOfMonth.toString() + "/" + year.toString()
                    },
                    // on below line we are passing year, month
                    // and day for the selected date in our date picker.
                    year,
                    month,
                    day
                )

                // at last we are calling show to
                // display our date picker dialog.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000)
                datePickerDialog.show()
            }

        })

        val spinner: Spinner = requireView().findViewById(R.id.spin_activity_type)
        spinner.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?, position: Int, id: Long
            ) {
                val data: ActivityTypeResponse =
                    parent!!.getItemAtPosition(position) as ActivityTypeResponse

            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        // The checks run top to bottom, and the first one that fails shows its toast and stops the
        // save. The to-date field is not checked here.
        requireView().findViewById<TextView>(R.id.tv_save).setOnClickListener {
            when {
                TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.et_date).text.toString()) -> {
                    Toast.makeText(activity, "Date Can't Left Blank", Toast.LENGTH_SHORT).show()
                }
                TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_remark).text.toString()) -> {
                    Toast.makeText(activity, "Remark Can't Left Blank", Toast.LENGTH_SHORT).show()
                }
                // A list that has not loaded, or came back empty, leaves its spinner with no choice.
                requireView().findViewById<Spinner>(R.id.spin_activity_type).selectedItem == null -> {
                    Toast.makeText(activity, "Activity Type Can't Left Blank", Toast.LENGTH_SHORT).show()
                }
                requireView().findViewById<Spinner>(R.id.spin_user_name).selectedItem == null -> {
                    Toast.makeText(activity, "User Can't Left Blank", Toast.LENGTH_SHORT).show()
                }
                else -> {

                    // Both spinners have a selected item here.
                    val activityType: ActivityTypeResponse =
                        requireView().findViewById<Spinner>(R.id.spin_activity_type).selectedItem as ActivityTypeResponse
                    // These casts match the adapters that setupObserver installs, which are built
                    // from ActivityTypeResponse and UserTypeResponse lists.
                    val user: UserTypeResponse =
                        requireView().findViewById<Spinner>(R.id.spin_user_name).selectedItem as UserTypeResponse
                    // Arguments go in this order: the logged-in user id from shared preferences,
                    // from-date, to-date, activity type id, selected user id and remark. The !!
                    // throws if no "UserId" string was stored earlier.
                    viewModel.PlanSave(
                        SharedpreferenceUtility.getInstance().getString("UserId")!!,
                        requireView().findViewById<TextView>(R.id.et_date).text.toString(),
                        requireView().findViewById<TextView>(R.id.et_to_date).text.toString(),
                        activityType.ActivityTypeId,
                        user.UserId,
                        requireView().findViewById<EditText>(R.id.et_remark).text.toString(),
                    ).observe(viewLifecycleOwner, object : Observer<Resource<out List<SaveResponse>>> {
                        // Each tap on save gets a new LiveData from PlanSave and a new observer on
                        // it. That observer stays registered until the view lifecycle ends, so
                        // tapping twice leaves two observers.
                        override fun onChanged(it: Resource<out List<SaveResponse>>?) {
                            // The !! throws if a null Resource is emitted.
                            when (it!!.status) {
                                Status.SUCCESS -> {
                                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                                        View.GONE
                                    if (it.data != null) {
                                        // The toast shows the status text of the first returned
                                        // item, so it needs at least one element; get(0) on an
                                        // empty list throws.
                                        Toast.makeText(requireActivity(), it.data.get(0).status,
                                            Toast.LENGTH_SHORT).show()
                                        // A successful save closes the screen. If data is null,
                                        // the screen stays open with the progress bar hidden.
                                        requireActivity().onBackPressed()
                                    }

                                }

                                Status.LOADING -> {
                                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                                        View.VISIBLE
                                }

                                // On failure the form stays filled in, so the user can tap save
                                // again.
                                Status.ERROR -> {
                                    //Handle Error
                                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                                        View.GONE
                                    Toast.makeText(
                                        requireActivity(),
                                        it.message,
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        }
                    })


                }
            }
        }

    }

    /**
     * Both lists load while the form is open, and each one drives the shared progress bar through
     * its own status. ArrayAdapter with simple_spinner_item shows each item's toString() as its
     * label.
     */
    private fun setupObserver() {
        viewModel.getActivityType().observe(viewLifecycleOwner, {
            when (it.status) {
                Status.SUCCESS -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.GONE

                    // The activity type list is installed even when it is empty. The spinner then
                    // has no selected item, and save stops at the activity type check.
                    if (it.data != null) {
                        val adapter: ArrayAdapter<ActivityTypeResponse> =
                            ArrayAdapter<ActivityTypeResponse>(
                                requireContext(),
                                android.R.layout.simple_spinner_item,
                                it.data
                            )
                        requireView().findViewById<Spinner>(R.id.spin_activity_type).adapter =
                            adapter
                    }

                }

                Status.LOADING -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.VISIBLE
                }

                // On error no adapter is set, so the spinner has nothing to select and save is
                // blocked by the activity type check.
                Status.ERROR -> {
                    //Handle Error
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.GONE
                    Toast.makeText(
                        requireActivity(),
                        it.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })

        viewModel.getUserType().observe(viewLifecycleOwner, {
            when (it.status) {
                Status.SUCCESS -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.GONE

                    if (it.data != null) {
                        // The user list is installed only when it has at least one entry and the
                        // first entry's EmployeeName is not null. Otherwise the spinner is left
                        // without an adapter and save reports that the user is blank.
                        if(it.data.isNotEmpty() && it.data.get(0).EmployeeName != null){
                            val adapter: ArrayAdapter<UserTypeResponse> =
                                ArrayAdapter<UserTypeResponse>(
                                    requireContext(),
                                    android.R.layout.simple_spinner_item,
                                    it.data
                                )
                            requireView().findViewById<Spinner>(R.id.spin_user_name).adapter = adapter
                        }
                    }
                }

                Status.LOADING -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.VISIBLE
                }

                // As with activity types, an error here leaves the user spinner empty, and the
                // progress bar is hidden even if the other list is still loading.
                Status.ERROR -> {
                    //Handle Error
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.GONE
                    Toast.makeText(
                        requireActivity(),
                        it.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })

    }


}
