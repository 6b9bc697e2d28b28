/*
 * Base class for fragments. Each subclass inflates its layout in onCreateView, and onViewCreated
 * then passes the finished view to setUp, so setUp can look up child views safely.
 */
package com.miretra.Views.Base

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    abstract fun setUp(view: View)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp(view)
    }

    fun showToast(message: String) {
        // requireContext throws if the fragment is not attached, so a toast must not be shown from
        // a callback that arrives after detach.
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
