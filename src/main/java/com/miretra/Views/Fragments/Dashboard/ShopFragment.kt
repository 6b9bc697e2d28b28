/*
 * Dashboard tab that inflates fragment_shop without attaching it to the container, leaving that to
 * the fragment manager. setUp wires nothing.
 */
package com.miretra.Views.Fragments.Dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.miretra.R
import com.miretra.Views.Base.BaseFragment

/** The dashboard's tab of this name: a plain page. */
class ShopFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_shop, container, false)

    override fun setUp(view: View) {
    }
}
