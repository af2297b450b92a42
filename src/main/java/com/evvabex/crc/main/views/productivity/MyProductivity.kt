/*
 * Lists the signed-in user's productivity entries and offers a button that opens the entry form.
 * The list is requested in onActivityCreated and bound to a new ProductivityAdapter from the list
 * handed to the showAnswer block.
 */
package com.evvabex.crc.main.views.productivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.R
import com.evvabex.crc.data.network.NetworkApiHelper
import com.evvabex.crc.data.network.NetworkBulder
import com.evvabex.crc.main.base.ViewModelFactory
import com.evvabex.crc.main.base.showAnswer
import com.evvabex.crc.main.views.productivity.adapter.ProductivityAdapter

/**
 * The user's productivity entries, and the way to a new one.
 */
class MyProductivity : Fragment() {

    private lateinit var viewModel: ProductivityViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_productivity, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so this ViewModel instance lives in this fragment's store only
        // and is not the one the form screen holds.
        viewModel = ViewModelProvider(this, ViewModelFactory(NetworkApiHelper(NetworkBulder.apiService))).get(ProductivityViewModel::class.java)
        requireView().findViewById<View>(R.id.iv_back).setOnClickListener { requireActivity().onBackPressed() }
        requireView().findViewById<View>(R.id.btn_add).setOnClickListener { findNavController().navigate(R.id.productivityFragment) }
        // getMyProductivity builds a new LiveData every time this runs, so if onActivityCreated
        // runs again, for example after the view is recreated, the list is fetched afresh.
        showAnswer(viewModel.getMyProductivity()) {
            requireView().findViewById<RecyclerView>(R.id.rv_my_productivity).adapter = ProductivityAdapter(it)
        }
    }
}
