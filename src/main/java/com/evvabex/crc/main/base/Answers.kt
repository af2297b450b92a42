package com.evvabex.crc.main.base

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.evvabex.crc.R
import com.evvabex.crc.utlis.Resource
import com.evvabex.crc.utlis.Status

/**
 * Shows a request's answer on a screen: its progress bar while the answer comes, the error's
 * message if it fails, and hands the data on when it arrives.
 */
fun <T> Fragment.showAnswer(answer: LiveData<Resource<T>>, done: (T) -> Unit) {
    val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
    answer.observe(viewLifecycleOwner, Observer {
        when (it.status) {
            Status.SUCCESS -> {
                progressBar.visibility = View.GONE
                it.data?.let(done)
            }
            Status.LOADING -> progressBar.visibility = View.VISIBLE
            Status.ERROR -> {
                progressBar.visibility = View.GONE
                Toast.makeText(requireActivity(), it.message, Toast.LENGTH_LONG).show()
            }
        }
    })
}
