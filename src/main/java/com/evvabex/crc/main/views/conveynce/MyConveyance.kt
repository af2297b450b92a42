/*
 * Creates the ConveyanceViewModel in onActivityCreated, fills tv_date with today's date and loads
 * the claims for whatever text tv_date holds. Picking another date rewrites that text and loads
 * again, so the TextView is the only record of the chosen date. Tapping a row's bill sends its
 * string to onItemClick, which loads it with Glide into a dialog.
 */
package com.evvabex.crc.main.views.conveynce

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evvabex.crc.R
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.network.NetworkBulder
import com.evvabex.crc.main.base.ViewModelFactory
import com.evvabex.crc.main.base.showAnswer
import com.evvabex.crc.main.views.conveynce.adapter.ConveynaceAdapter
import java.util.Calendar

/**
 * The user's claims of a date; a claim's bill label shows its picture.
 */
class MyConveyance : Fragment(), ConveynaceAdapter.OpitionListener {

    /**
     * Set in onActivityCreated before the first setupObserver call; any use before that throws.
     */
    private lateinit var viewModel: ConveyanceViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_conveyance, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))).get(ConveyanceViewModel::class.java)
        val calendar = Calendar.getInstance()
        val tvDate = requireView().findViewById<TextView>(R.id.tv_date)
        // month/day/year, as the claim form writes its date
        tvDate.text = "${calendar[Calendar.MONTH] + 1}/${calendar[Calendar.DAY_OF_MONTH]}/${calendar[Calendar.YEAR]}"
        tvDate.setOnClickListener {
            // The picker opens on the day captured when the screen was created, not on the date
            // last chosen.
            val dialog = DatePickerDialog(requireActivity(), { _, year, month, day ->
                tvDate.text = "${month + 1}/$day/$year"
                setupObserver()
            }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
            // Days after the current moment cannot be picked.
            dialog.datePicker.maxDate = System.currentTimeMillis()
            dialog.show()
        }
        requireView().findViewById<View>(R.id.iv_back).setOnClickListener { requireActivity().onBackPressed() }
        requireView().findViewById<View>(R.id.btn_add).setOnClickListener { findNavController().navigate(R.id.conveyanceFragment) }
        // First load, for today's date written above.
        setupObserver()
    }

    private fun setupObserver() {
        // Each call makes a new request and a new adapter, so the list is replaced rather than
        // merged; showAnswer needs a progressBar in this layout.
        showAnswer(viewModel.getMyConveyance(requireView().findViewById<TextView>(R.id.tv_date).text.toString())) {
            requireView().findViewById<RecyclerView>(R.id.rv_my_convyence).adapter = ConveynaceAdapter(it, this)
        }
    }

    /**
     * The ImageView is not yet attached when Glide starts, so the picture may appear after the
     * dialog is already showing.
     */
    override fun onItemClick(item: String) {
        val image = ImageView(requireContext())
        Glide.with(this).load(item).into(image)
        AlertDialog.Builder(requireActivity()).setView(image).setPositiveButton("Close", null).show()
    }
}
