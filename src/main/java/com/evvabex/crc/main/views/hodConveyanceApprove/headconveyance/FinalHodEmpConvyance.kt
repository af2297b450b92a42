/*
 * Shows the conveyance entries of one employee to an approver, lets each entry be marked, and then
 * reloads the list. onActivityCreated builds the view model, wires the back icon and calls
 * fetchData. fetchData reads the employee id, status and date range from shared preferences and
 * observes the detail request, switching the progress bar on or off and setting a new adapter on
 * success. The adapter calls back into onItemClick, which sends the update, shows the first
 * returned status, and calls fetchData again. viewModel must be assigned before either request
 * runs.
 */
package com.evvabex.crc.main.views.hodConveyanceApprove.headconveyance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.R
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.network.NetworkBulder
import com.evvabex.crc.main.base.ViewModelFactory
import com.evvabex.crc.main.views.hodConveyanceApprove.adapter.HodConveyEmpDetailAdapter
import com.evvabex.crc.utlis.SharedpreferenceUtility
import com.evvabex.crc.utlis.Status

class FinalHodEmpConvyance : Fragment(), HodConveyEmpDetailAdapter.OpitionListener {


    /**
     * Assigned only in onActivityCreated; because it is lateinit, calling fetchData or onItemClick
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: FinalHodConveyanceViewModel

    companion object {
        fun newInstance() = FinalHodEmpConvyance()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_final_hod_emp_convyance, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        // The provider keys the view model to this fragment, so a configuration change reuses the
        // same instance instead of rebuilding it with a new factory.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))
        )[FinalHodConveyanceViewModel::class.java]

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            requireActivity().onBackPressed()
        }

        fetchData()

    }

    private fun fetchData() {

        // All four keys must already be stored by an earlier screen; the !! operators throw
        // NullPointerException if any value comes back null.
        val empId = SharedpreferenceUtility.getInstance().getString("EmpId")
        val status = SharedpreferenceUtility.getInstance().getString("Status")
        val fromDate = SharedpreferenceUtility.getInstance().getString("fromDate")
        val toDate = SharedpreferenceUtility.getInstance().getString("toDate")
        // The observer is bound to viewLifecycleOwner, so it stops receiving results once the
        // fragment's view is destroyed.
        viewModel.getFinalHodEmpConveyanceDetail(empId!!, status!!, fromDate!!, toDate!!)
            .observe(viewLifecycleOwner, { resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                            View.GONE
                        // When data is null, the spinner is hidden but the list currently shown
                        // stays unchanged.
                        resource.data?.let { vouchers ->
                            try {
                                // Each success installs a fresh adapter, which replaces the whole
                                // list instead of updating rows; passing this fragment routes row
                                // actions to onItemClick.
                                requireView().findViewById<RecyclerView>(R.id.rv_my_convyence).adapter =
                                    HodConveyEmpDetailAdapter(this, requireActivity(), vouchers)

                            } catch (e: Exception) {

                                // A failure while building the adapter is printed and shown as a
                                // short toast instead of crashing the screen.
                                e.printStackTrace()
                                Toast.makeText(
                                    context,
                                    e.localizedMessage,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                    Status.ERROR -> {
                        //Handle Error

                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                            View.GONE


                        Toast.makeText(
                            requireActivity(),
                            resource.message,
                            Toast.LENGTH_LONG
                        ).show()

                    }
                    Status.LOADING -> {
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                            View.VISIBLE
                    }

                }
            })

    }

    /**
     * The id, mark status, amount and remarks from the row are passed straight to the update
     * request.
     */
    override fun onItemClick(con_id: String, markStatus: String, amt: String, remarks: String) {
        viewModel.updateFinalHodEmpConveyance(con_id, markStatus, amt, remarks)
            .observe(viewLifecycleOwner, { resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                            View.GONE
                        // Only the Status of the first element is shown, so the response is
                        // expected to hold at least one element; an empty list throws
                        // IndexOutOfBoundsException.
                        resource.data?.let { statusPostModel ->

                            Toast.makeText(
                                context,
                                statusPostModel[0].Status,
                                Toast.LENGTH_SHORT
                            ).show()

                            // Reloads with the same stored employee, status and dates, so the
                            // marked entry shows its new state.
                            fetchData()

                        }
                    }
                    Status.ERROR -> {
                        //Handle Error

                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                            View.GONE


                        Toast.makeText(
                            requireActivity(),
                            resource.message,
                            Toast.LENGTH_LONG
                        ).show()

                    }
                    Status.LOADING -> {
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                            View.VISIBLE
                    }

                }
            })
    }


}
