/*
 * Shows one employee's conveyance entries to a head of department and sends approval updates back.
 * The filter values come from shared preferences, and the view model fetches the list, which the
 * adapter fills into the RecyclerView. The adapter calls back into onItemClick with this fragment
 * as its listener, and a successful update reloads the list. The view model must be set before any
 * fetch or update, and all three request states drive the same progress bar.
 */
package com.evvabex.crc.main.views.hodConveyanceApprove

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.R
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.network.NetworkBulder
import com.evvabex.crc.main.base.ViewModelFactory
import com.evvabex.crc.main.views.hodConveyanceApprove.adapter.HodConveyEmpDetailAdapter
import com.evvabex.crc.utlis.Resource
import com.evvabex.crc.utlis.SharedpreferenceUtility
import com.evvabex.crc.utlis.Status

class HodEmpConvyance : Fragment(),HodConveyEmpDetailAdapter.OpitionListener {
    /**
     * Set by setupViewModel; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: HodConveyanceViewModel
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_hod_emp_convyance, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before setupObserver, which calls the view model straight away.
        setupViewModel()
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            requireActivity().onBackPressed()
        }
        setupObserver()
    }
    private fun setupViewModel() {
        // Scoped to this fragment, so the same view model is returned while the fragment lives;
        // the factory supplies the network helper.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))
        ).get(HodConveyanceViewModel::class.java)
    }

    private fun setupObserver() {
        // The four filter values are read on every call, so a reload after an update uses whatever
        // the preferences hold at that moment.
        val empId=SharedpreferenceUtility.getInstance().getString("EmpId")
        val status=SharedpreferenceUtility.getInstance().getString("Status")
        val fromDate=SharedpreferenceUtility.getInstance().getString("fromDate")
        val toDate=SharedpreferenceUtility.getInstance().getString("toDate")
        // Bound to viewLifecycleOwner so updates stop once the fragment's view is destroyed.
        viewModel.getHodEmpConveyanceDetail(empId,status,fromDate,toDate).observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    it.data?.let { vouchers ->
                        try{
                            // Each success builds a fresh adapter, replacing the old list, with
                            // this fragment receiving item actions.
                            requireView().findViewById<RecyclerView>(R.id.rv_my_convyence).adapter = HodConveyEmpDetailAdapter(this, requireActivity(), vouchers)
                        }
                        catch (e:Exception){
                            e.printStackTrace()
                            Toast.makeText(getContext(), e.localizedMessage, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }
                Status.LOADING -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                }
                Status.ERROR -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    Toast.makeText(requireActivity(), it.message, Toast.LENGTH_LONG).show()
                }

            }
        })
    }

    /**
     * The adapter passes the entry id, chosen status, amount and remarks, and all four are
     * forwarded unchanged to the update request.
     */
    override fun onItemClick(con_id: String, markStatus: String, amt: String,remarks:String) {
        viewModel.updateHodEmpConveyance(con_id,markStatus,amt,remarks).observe(viewLifecycleOwner, Observer<Resource<List<UpdateConveyanceEmpResponse>>>{
            when (it.status) {
                Status.SUCCESS -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    it.data?.let {
                        // Only the first element's status is shown; an empty list would throw
                        // IndexOutOfBoundsException.
                        Toast.makeText(getContext(), it[0].Status, Toast.LENGTH_SHORT).show()
                        // Reload the list so the updated entry is shown
                        setupObserver()
                    }
                }
                Status.LOADING -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                }
                Status.ERROR -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    Toast.makeText(requireActivity(), it.message, Toast.LENGTH_LONG).show()
                }

            }

        })
    }

    companion object{
        fun newInstance() = HodEmpConvyance()
    }

}
