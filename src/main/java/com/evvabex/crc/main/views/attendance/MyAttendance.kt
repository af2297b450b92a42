/*
 * Shows the signed-in user's attendance for a chosen date, loaded from the network, and falls back
 * to records cached in the local Room database. The date label is both the query key and the UI
 * display: every fetch reads its text back as the request parameter. Local records are observed
 * into recordsList, which is shown when offline mode is toggled or the network call fails. After a
 * successful online fetch, each cached record is uploaded, and each record the server accepts is
 * stamped locally with today's date.
 */
package com.evvabex.crc.main.views.attendance

import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.R
import com.evvabex.crc.data.local_crc_db.AttendanceMaster
import com.evvabex.crc.data.local_crc_db.CRCRepository
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.network.NetworkBulder
import com.evvabex.crc.main.base.ViewModelFactory
import com.evvabex.crc.main.views.attendance.adapter.AttendanceAdapter
import com.evvabex.crc.main.views.attendance.adapter.OfflineAttendanceAdapter
import com.evvabex.crc.utlis.Status
import com.evvabex.crc.utlis.Utils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar

class MyAttendance : Fragment() {
    private lateinit var viewModel: AttendanceViewModel
    /**
     * Starts empty and is replaced wholesale by the Room observer, so it holds whatever the
     * database last emitted; it is not filtered by the selected date.
     */
    var recordsList: List<AttendanceMaster> = ArrayList()
    companion object {
        fun newInstance() = MyAttendance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_myattendance, container, false)
    }

    /**
     * setupViewModel must run first, because setupObserver and the listeners below all dereference
     * the lateinit viewModel.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViewModel()
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        // Calendar.MONTH is zero-based, hence the +1; January (0) on day 7 gives "1-7-" followed
        // by the year, with no zero padding.
        requireView().findViewById<TextView>(R.id.tv_attendanece_date).setText(((month + 1).toString()+"-"+day+"-"+year))
        loadOfflineAttendance()
        setupObserver()
        // Checked shows only cached rows without a request; unchecked re-runs the network fetch
        // for the current label date.
        requireView().findViewById<SwitchCompat>(R.id.sw_attendance).setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                showOfflineData()
            }else{
                setupObserver()
            }
        })

        requireView().findViewById<TextView>(R.id.tv_attendanece_date).setOnClickListener {
            val calendar = Calendar.getInstance()
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH]
            val day = calendar[Calendar.DAY_OF_MONTH]
            // The picker opens on today's date, and maxDate below blocks choosing a future day. On
            // selection, the label is rewritten in the same month-day-year format before fetching.
            val datePickerDialog = DatePickerDialog(requireActivity(),
                OnDateSetListener { view, year1, monthOfYear, dayOfMonth ->
                    requireView().findViewById<TextView>(R.id.tv_attendanece_date).setText(((monthOfYear + 1).toString()+"-"+dayOfMonth+"-"+year1))
                    viewModel.getMyAttendance( requireView().findViewById<TextView>(R.id.tv_attendanece_date).text.toString())
                    setupObserver()
                }, year, month, day
            )
            datePickerDialog.datePicker.maxDate=System.currentTimeMillis()
            datePickerDialog.show()
        }

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<FloatingActionButton>(R.id.btn_add).setOnClickListener( {
            findNavController().navigate(R.id.attendance)
        })
    }

    private fun setupViewModel() {
        // Scoping to this fragment keeps one AttendanceViewModel across configuration changes
        // while the fragment lives.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))
        ).get(AttendanceViewModel::class.java)
    }

    /**
     * Each call registers a new observer on the LiveData returned for the label's current text,
     * and it is tied to viewLifecycleOwner so it stops with the view.
     */
    fun setupObserver() {
        viewModel.getMyAttendance(requireView().findViewById<TextView>(R.id.tv_attendanece_date).text.toString()).observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility= View.GONE
                    if(it.data!=null){
                        if (it.data != null) {
                            requireView().findViewById<RecyclerView>(R.id.rv_my_attendance).adapter= AttendanceAdapter(it.data)
                        }
                        // Upload of cached records is triggered only on a successful fetch with
                        // data, and only if the Room observer has already delivered a non-empty
                        // list.
                        if(recordsList.isNotEmpty()){
                            synData()
                        }
                    }
                }
                Status.LOADING -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility= View.VISIBLE
                }
                // Any network error swaps the list to cached records, so the screen still shows
                // something offline.
                Status.ERROR -> {
                    showOfflineData()
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility= View.GONE
                }
            }
        })
    }

    private fun showOfflineData() {
        requireView().findViewById<RecyclerView>(R.id.rv_my_attendance).adapter= OfflineAttendanceAdapter(recordsList)
    }

    private fun loadOfflineAttendance() {
        val repository: CRCRepository = CRCRepository.getInstance(requireActivity())
        // Observed with the activity as owner, so recordsList keeps updating while the activity is
        // alive, even across this fragment's view recreation.
        repository.appDatabase.crcDao().getAttendance().observe(requireActivity(), androidx.lifecycle.Observer {
            try {
                recordsList=it
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Uploads every cached record one request at a time. The loop index j is captured by each
     * observer lambda, so a later success updates the record at that same index in recordsList as
     * read at that moment.
     */
    private fun synData() {

        val len = recordsList.size
        for (j in 0 until len) {
            try {
                val attendanceTypeId = recordsList[j].AttendanceTypeId
                val punchDate = recordsList[j].PunchDate
                val punchIn = recordsList[j].PunchIn
                val locationAddress = recordsList[j].locationAddress
                val latitude = recordsList[j].latitude
                val longitude = recordsList[j].longitude
                val movementDate = recordsList[j].MovementDate
                val movementStartAddress = recordsList[j].MovementStartAddress
                val movementStartLongitude = recordsList[j].MovementStartLongitude
                val movementStartLatitude = recordsList[j].MovementStartLatitude
                val createdOn = recordsList[j].CreatedOn
                val punchOut = recordsList[j].PunchOut
                val punchOutLocationAddress = recordsList[j].PunchOutLocationAddress

                // The thirteen arguments are passed positionally and must stay in the order
                // markOfflineAttendance declares.
                viewModel.markOfflineAttendance(attendanceTypeId, punchDate, punchIn, locationAddress,latitude, longitude,
                    movementDate, movementStartAddress, movementStartLongitude,movementStartLatitude, createdOn, punchOut, punchOutLocationAddress)
                    .observe(viewLifecycleOwner, Observer {
                    when (it.status) {
                        Status.SUCCESS -> {
                            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility= View.GONE

                            // Only the first item's status is checked. The literal "ERROR..." is
                            // the value treated as a server-side rejection, and any other status
                            // counts as accepted and is shown as a toast.
                            if(it.data!=null&&it.data.get(0).status!="ERROR...") {
                                run {
                                    Toast.makeText(requireContext(),it.data.get(0).status,Toast.LENGTH_SHORT).show()
                                    // Mark the synced local record with today's date
                                    CoroutineScope(Dispatchers.IO).launch {
                                        // Runs on the IO dispatcher, because Room disallows
                                        // database writes on the main thread.
                                        val repository: CRCRepository = CRCRepository.getInstance(requireActivity())
                                        repository.appDatabase.crcDao().updateStatus(recordsList.get(j).id, Utils.getTodayDate())
                                    }
                                }
                            }
                        }
                        Status.LOADING -> {
                            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility= View.VISIBLE
                        }
                        Status.ERROR -> {
                            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility= View.GONE
                        }
                    }
                })
            }catch (e:Exception){
                e.printStackTrace()
                Log.e("error--------", e.message.toString())
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * This function converts decimal degrees to radians
     */
    private fun deg2rad(deg: Double): Double {
        return deg * Math.PI / 180.0
    }

    /**
     * This function converts radians to decimal degrees
     */
    private fun rad2deg(rad: Double): Double {
        return rad * 180.0 / Math.PI
    }

    /**
     * Calculates distance between two latitude and longitude points,
     * in miles, or kilometres for 'K' and nautical miles for 'N'
     */
    private fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double, unit: Char): Double {
        // Uses the spherical law of cosines: theta is the longitude difference, and dist becomes
        // the cosine of the central angle.
        val theta = lon1 - lon2
        var dist =
            Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(
                deg2rad(lat2)
            ) * Math.cos(deg2rad(theta))
        // acos yields the angle in radians, which is converted to degrees and then scaled by 69.09
        // to give miles. Example: both points on the equator, one degree apart, gives 1.0 degree,
        // so 69.09 miles.
        dist = Math.acos(dist)
        dist = rad2deg(dist)
        dist = dist * 69.09
        // Any unit other than 'K' or 'N' returns miles. For 'K', the 69.09-mile example becomes
        // about 111.19 km.
        if (unit == 'K') {
            dist *= 1.609344
        } else if (unit == 'N') {
            dist *= 0.8684
        }
        return dist
    }

}
