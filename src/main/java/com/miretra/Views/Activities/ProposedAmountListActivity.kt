/*
 * Shows a list of proposed amounts for the signed-in user, fetched from the server through
 * PaymentWithdrawViewModel. onCreate sets up the header and both view models, then calls
 * initProposedListApi. That method observes the stored user record, decrypts its token and party
 * fields, and requests the list. The result is observed in turn: a non-empty list goes to setList,
 * an empty one shows txtEmptyView, and server errors appear as a toast.
 */
package com.miretra.Views.Activities

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.miretra.Adapters.ProposedAmountListAdapter
import com.miretra.ApiClient.ApiResponseModels.ProposedPaytmAmountResponseList
import com.miretra.ApiClient.ApiResponseModels.Response
import com.miretra.R
import com.miretra.Utils.Utils
import com.miretra.ViewModel.PaymentWithdrawViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Base.BaseActivity
import kotlinx.android.synthetic.main.activity_proposed_amount_list.*

class ProposedAmountListActivity : BaseActivity() {
    // Replaced with a new adapter every time setList receives a non-empty result.
    lateinit var mAdapter: ProposedAmountListAdapter
    lateinit var mWithdrawViewModel: PaymentWithdrawViewModel

    lateinit var mUserDbVM: UserDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_proposed_amount_list)

        imgBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        txtPageTitle.setText("Proposed List")

        mUserDbVM = ViewModelProvider.AndroidViewModelFactory(application).create(
            UserDetailViewModel::class.java
        )

        mWithdrawViewModel =
            ViewModelProvider.AndroidViewModelFactory(application).create(
                PaymentWithdrawViewModel::class.java
            )
        // Runs before initProposedListApi, so the view model is initialized before any list
        // request goes out.
        mWithdrawViewModel.init(this)


        initProposedListApi()
    }

    fun initProposedListApi() {
        try {
            // The try only covers setting up the observer; an exception thrown later inside an
            // onChanged callback is not caught by the catch below.
            val mUserInfo: LiveData<Response> =
                mUserDbVM.mUserDetailDB!!
            mUserInfo.observe(this, object : Observer<Response> {
                override fun onChanged(response: Response?) {
                    // If the token is empty (compared case-insensitively), no request is made, and
                    // this code sets neither the list nor the empty view.
                    if (!response!!.tokenKey.equals("", true)) {
                        val strAuthToken = Utils.decrypt(
                            response.tokenKey
                        )

                        // Only the first entry of appApiuserLst is used; a null list or a null
                        // first entry throws a NullPointerException.
                        val srtPartyTbsr =
                            Utils.decrypt(
                                response.appApiuserLst!![0]!!.partyAcTBSr
                            )
                        val srtPartyCode =
                            Utils.decrypt(
                                response.appApiuserLst!![0]!!.partyAcTBSr
                            )

                        // Each emission of the user record asks for a new LiveData and adds
                        // another observer, so repeated emissions can start repeated requests.
                        val resProposedAmount: LiveData<ProposedPaytmAmountResponseList> =
                            mWithdrawViewModel.getPaytmWProposedAmountListN(
                                strAuthToken!!,
                                srtPartyTbsr!!,
                                srtPartyCode!!
                            )!!

                        resProposedAmount.observe(
                            this@ProposedAmountListActivity,
                            object : Observer<ProposedPaytmAmountResponseList> {
                                override fun onChanged(proposedList: ProposedPaytmAmountResponseList) {
                                    if (!proposedList.hasErrors) {
                                        // An objLst that is null or has size 0 shows the empty
                                        // text and hides the RecyclerView; for example, a list of
                                        // 3 items goes to setList.
                                        if(proposedList.response.objLst!=null && proposedList.response.objLst.size>0) {
                                            setList(proposedList.response.objLst)
                                        }else{
                                            txtEmptyView.visibility=View.VISIBLE
                                            rvWalletList.visibility=View.GONE
                                        }

                                    } else {
                                        showToast(
                                            proposedList.errors
                                        )
                                    }
                                }
                            })
                    }
                }
            })

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    // Swaps the visibilities set by the empty-list branch, then attaches a fresh layout manager
    // and adapter on each call.
    internal fun setList(mList: java.util.ArrayList<ProposedPaytmAmountResponseList.Response.ObjLst>) {
        txtEmptyView.visibility=View.GONE
        rvWalletList.visibility=View.VISIBLE

        rvWalletList.layoutManager =
            LinearLayoutManager(
                this
            )
        // Item clicks are not handled on this screen
        mAdapter= ProposedAmountListAdapter(mList,{ orderID: Int ->  })
        rvWalletList.adapter = mAdapter
    }
}
