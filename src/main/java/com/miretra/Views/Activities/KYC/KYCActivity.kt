/*
 * Shows a KYC status screen for four items (joining referral, bank account, PAN card and Aadhaar
 * card) and sends a tap on each to an add, edit or details screen. On creation it reads the stored
 * user and requests lead details for joining and bank. When that response arrives, it requests PAN
 * and Aadhaar details, so the two loads always run in that order. Both response handlers write
 * shared string status fields, which the click handlers later read to pick a screen, and each
 * handler recomputes the green "Verified" title from all four states. Any child screen started
 * with request code 108 that returns result code 108 restarts the whole chain.
 */
package com.miretra.Views.Activities.KYC

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.R
import com.miretra.Utils.AppLog
import com.miretra.Utils.Utils
import com.miretra.Utils.observeOnce
import com.miretra.ViewModel.AddMerchantViewModel
import com.miretra.ViewModel.JoinViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Base.BaseActivity
import kotlinx.android.synthetic.main.activity_kyc.*

class KYCActivity : BaseActivity() {
    // Images from the lead response, which are forwarded to the bank edit screen. The list is
    // replaced only when the response has at least one bank entry.
    lateinit var mImgListModel: java.util.ArrayList<ApiResponseModels.LeadDetailsContactResponse.Response.ObjImgLst>
    lateinit var mUserDbVM: UserDetailViewModel
    lateinit var mViewModel: AddMerchantViewModel
    lateinit var mViewModelJoin: JoinViewModel
    // 0 = no bank, 2 = pending, 3 = verified, 4 = rejected
    var isBankAdd = "0"
    // Referrer id from the lead details. clickJoining treats an empty value or "0" as no referrer.
    var refByErpID = ""
    var partyRefByErpIdName = ""
    var refMobile = ""
    // The lead's sr, passed to the bank add and edit screens. It stays empty until the first lead
    // response that gets past the error check.
    var mAccountSr = ""
    // 1 = verified, 2 = pending, 3 = incomplete
    var IsJoinVerified = ""
    lateinit var mBankModel: ApiResponseModels.LeadDetailsContactResponse.Response.ObjBankLst
    // First bank entry of the last lead response. It is assigned in the same block that can set
    // isBankAdd to "1", "2" or "4", so ClickBank's edit branch never reads it unassigned.
    lateinit var mBankModell: ApiResponseModels.LeadDetailsContactResponse.Response.ObjBankLst
    // Empty until the first PAN/Aadhaar response. After that it holds the first PAN entry's raw
    // status, or "Incomplete" when there is no entry. While it is empty, clickPanCard matches no
    // branch and a tap does nothing.
    var mPanCardStatus: String = ""
    // Assigned only when the PAN list is non-empty. The statuses that make clickPanCard send this
    // model can only come from the model itself, so it is set whenever those branches run.
    lateinit var mPanCardModel: ApiResponseModels.PanAadharCardResponse.Response.ObjPanLst
    lateinit var mAadharCardModel: ApiResponseModels.PanAadharCardResponse.Response.ObjAdharLst
    // Follows the same rules as mPanCardStatus, but for the first Aadhaar entry.
    var mAadharCardStatus: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kyc)
        txtPageTitle.text = "KYC"
        txtRightView.visibility = View.GONE
        // Set before any load so the lateinit field can be read even if no bank entry ever
        // arrives.
        mImgListModel = ArrayList();
        imgBack.setOnClickListener {
            finish()
        }

        // AndroidViewModelFactory.create builds a fresh instance directly instead of going through
        // a ViewModelStore. These view models are therefore not kept across a configuration
        // change, and each new activity instance reloads everything.
        mUserDbVM =
            ViewModelProvider.AndroidViewModelFactory(this.application).create(
                UserDetailViewModel::class.java
            )

        mViewModel = ViewModelProvider.AndroidViewModelFactory(this.application).create(
            AddMerchantViewModel::class.java
        )
        mViewModel.init(this)

        mViewModel = ViewModelProvider.AndroidViewModelFactory(this.application).create(
            AddMerchantViewModel::class.java
        )
        mViewModel.init(this)
        mViewModelJoin = ViewModelProvider.AndroidViewModelFactory(this.application).create(
            JoinViewModel::class.java
        )
        mViewModelJoin.init(this)

        // Starts the load chain. The PAN/Aadhaar request is issued from inside the lead-details
        // callback, not from here.
        initGetUserDetailsApi()

    }

    // This loads the lead details for the first stored user and sets the join and bank states,
    // one request for each call.
    private fun initGetUserDetailsApi() {
        // With no connection, only a toast is shown and nothing is loaded, so the click handlers
        // see the initial field values.
        if (Utils.isConnected(this) == true) {
            if (this::mUserDbVM.isInitialized) {
                // If mUserDetailDB is null, nothing is requested and no message is shown.
                mUserDbVM.mUserDetailDB?.observeOnce(this, Observer { response ->
                    if (response != null) {
                        // The decrypt results and the first appApiuserLst entry are forced with !!
                        // outside the try block. A null decrypt or an empty user list therefore
                        // throws here instead of being caught. The same decrypted partyAcTBSr is
                        // passed as both middle arguments.
                        mViewModel.getLeadDetailsWithContact(
                            Utils.decrypt(response.tokenKey)!!,
                            Utils.decrypt(response.appApiuserLst.get(0)!!.partyAcTBSr)!!,
                            Utils.decrypt(response.appApiuserLst.get(0)!!.partyAcTBSr)!!,
                            "10", true
                        )?.observe(this, Observer { response ->
                            if (!response.hasErrors!!) {
                                // Exceptions in this try are logged and the rest of the block is
                                // skipped. The PAN/Aadhaar request below still runs afterwards.
                                try {

                                    // sr is read first, so a null response.response skips every
                                    // status update that follows.
                                    mAccountSr = response.response.sr;
                                    // A null field leaves the previous value in place, so a reload
                                    // never clears a referrer that was already loaded.
                                    if (response.response.refByErpID != null) {
                                        refByErpID = response.response.refByErpID
                                    }

                                    if (response.response.refMobile != null) {
                                        refMobile = response.response.refMobile
                                    }

                                    if (response.response.partyRefByErpIdName != null) {
                                        partyRefByErpIdName = response.response.partyRefByErpIdName
                                    }

                                    // Verified needs both the referrer mobile and the name to be
                                    // non-blank after trimming. A name alone gives "2" and a
                                    // mobile without a name gives "3". For example, refMobile " "
                                    // with a non-blank name trims to empty and yields "2".
                                    if (response.response.refMobile != null && response.response.partyRefByErpIdName != null && !response.response.refMobile.trim().toString().equals("") && !response.response.partyRefByErpIdName.trim().toString().equals("")) {
                                        IsJoinVerified = "1"
                                    } else {
                                        if (response.response.partyRefByErpIdName != null && !response.response.partyRefByErpIdName.trim().toString().equals("")) {
                                            IsJoinVerified = "2"
                                        } else {
                                            IsJoinVerified = "3"
                                        }
                                    }

                                    // Only the first bank entry is looked at; any further entries
                                    // are ignored.
                                    if (response.response.objBankLst.size > 0) {


                                        mBankModell = response.response.objBankLst.get(0)

                                        AppLog.printLog("Check Bank")
                                        // isBankAdd is built in steps: "1" for an existing entry,
                                        // then "0" if its sr is "0", then the status overrides
                                        // both. For example, sr "0" with status "1" ends at "3".
                                        // Sr "7" with status "5" stays "1", the BankStatus text is
                                        // left unchanged, and ClickBank opens the edit screen.
                                        isBankAdd = "1"
                                        if (response.response.objBankLst.get(0)!!.sr == "0") {
                                            isBankAdd = "0"
                                        }
                                        if (response.response.objBankLst.get(0).status.equals("0")) {
                                            BankStatus.text = "Pending"
                                            isBankAdd = "2"
                                            BankStatus.setTextColor(
                                                ContextCompat.getColor(
                                                    applicationContext,
                                                    R.color.colorOrange
                                                )
                                            )
                                        } else if (response.response.objBankLst.get(0).status.equals(
                                                "1"
                                            )
                                        ) {
                                            BankStatus.text = "verified"
                                            isBankAdd = "3"
                                            BankStatus.setTextColor(
                                                ContextCompat.getColor(
                                                    applicationContext,
                                                    R.color.colorGreen
                                                )
                                            )
                                        } else if (response.response.objBankLst.get(0).status.equals(
                                                "2"
                                            )
                                        ) {
                                            BankStatus.text = "Rejected"
                                            BankStatus.setTextColor(
                                                ContextCompat.getColor(
                                                    applicationContext,
                                                    R.color.colorRed
                                                )
                                            )
                                            isBankAdd = "4"
                                        }
                                        // Images are replaced only here, so a response with no
                                        // bank entry keeps the previous list.
                                        mImgListModel = response.response.objImgLst;

                                    } else {
                                        // With no bank entry the value is reset to "0", which
                                        // makes ClickBank open the add screen.
                                        isBankAdd = "0"

                                        BankStatus.text = "Incomplete"


                                    }

                                    // The title only ever changes to "Verified" in this class, so
                                    // once set it stays for the life of the activity, even if a
                                    // later reload reports a lower status. Both cards must be
                                    // approved too, as in initGetPanAadharDetailsApi.
                                    if (IsJoinVerified.equals("1") && isBankAdd.equals("3") && mAadharCardStatus.equals("Approved") && mPanCardStatus.equals("Approved")) {
                                        txttitle.text = "Verified"
                                        txttitle.setTextColor(
                                            ContextCompat.getColor(
                                                applicationContext,
                                                R.color.colorGreen
                                            )
                                        )
                                    }

                                    // IsJoinVerified was just set to "1", "2" or "3", so exactly
                                    // one of these branches runs.
                                    if (IsJoinVerified.equals("1")) {
                                        Status1.text = "Verified"
                                        Status1.setTextColor(
                                            ContextCompat.getColor(
                                                applicationContext,
                                                R.color.colorGreen
                                            )
                                        )
                                    } else if (IsJoinVerified.equals("2")) {
                                        Status1.text = "Pending"
                                        Status1.setTextColor(
                                            ContextCompat.getColor(
                                                applicationContext,
                                                R.color.colorOrange
                                            )
                                        )
                                    } else if (IsJoinVerified.equals("3")) {
                                        Status1.text = "Incomplete"
                                        Status1.setTextColor(
                                            ContextCompat.getColor(
                                                applicationContext,
                                                R.color.colorBlack
                                            )
                                        )
                                    }


                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    AppLog.printLog(e.message.toString())
                                }
                            } else {
                                showToast(response.errors)
                            }

                            // Runs after every lead response, with or without errors, so each lead
                            // reload also reloads the card statuses. The title check there sees
                            // the join and bank states just computed. The title check above sees
                            // card statuses from the previous card load, which are empty on the
                            // first load.
                            initGetPanAadharDetailsApi()

                        })


                    }
                })
            }
        } else {
            showToast(getString(R.string.internet_not_connect))
        }
    }

    // Fills the PAN and Aadhaar statuses from the first entry of each list, colours their labels
    // and recomputes the title. In this class it is only reached from the lead-details callback,
    // so the join and bank fields are already current when it runs.
    fun initGetPanAadharDetailsApi() {
        if (Utils.isConnected(this) == true) {
            if (this::mUserDbVM.isInitialized) {
                mUserDbVM.mUserDetailDB?.observeOnce(this, Observer { response ->
                    if (response != null) {
                        // The stored user must meet the same !! preconditions as in the lead
                        // request.
                        mViewModelJoin.getPanAadharCardDetails(
                            Utils.decrypt(response.tokenKey)!!,
                            Utils.decrypt(response.appApiuserLst.get(0)!!.partyAcTBSr)!!,
                            Utils.decrypt(response.appApiuserLst.get(0)!!.partyAcTBSr)!!, true
                        )?.observe(this, Observer { response ->
                            if (!response.hasErrors!!) {
                                try {
                                    // An empty list is recorded as "Incomplete", which the click
                                    // handler maps to the add screen.
                                    if (response.response.objAdharLst.size > 0) {
                                        mAadharCardModel = response.response.objAdharLst.get(0)!!
                                        mAadharCardStatus = mAadharCardModel.status
                                    } else {
                                        mAadharCardStatus = "Incomplete"
                                    }

                                    if (response.response.objPanLst.size > 0) {
                                        mPanCardModel = response.response.objPanLst.get(0)!!
                                        mPanCardStatus = mPanCardModel.status
                                    } else {
                                        mPanCardStatus = "Incomplete"
                                    }
                                    // Each label first shows the raw status, and only "Approved"
                                    // or "Verified" is then replaced by "Verified". An
                                    // unrecognised status keeps its raw text and the label's
                                    // current colour.
                                    StatusPanCard.text = mPanCardStatus
                                    StatusAadharCard.text = mAadharCardStatus
                                    if (mPanCardStatus.equals("Approved") || mPanCardStatus.equals("Verified")) {
                                        StatusPanCard.text = "Verified"
                                        StatusPanCard.setTextColor(
                                            ContextCompat.getColor(
                                                applicationContext,
                                                R.color.colorGreen
                                            )
                                        )
                                    } else if (mPanCardStatus.equals("Pending")) {
                                        StatusPanCard.setTextColor(
                                            ContextCompat.getColor(
                                                applicationContext,
                                                R.color.colorOrange
                                            )
                                        )
                                    } else if (mPanCardStatus.equals("Incomplete")) {
                                        StatusPanCard.setTextColor(
                                            ContextCompat.getColor(
                                                applicationContext,
                                                R.color.colorBlack
                                            )
                                        )
                                    } else if (mPanCardStatus.equals("Rejected")) {
                                        StatusPanCard.setTextColor(
                                            ContextCompat.getColor(
                                                applicationContext,
                                                R.color.colorRed
                                            )
                                        )
                                    }
                                    // Uses the same status-to-label mapping as the PAN label
                                    // above.
                                    if (mAadharCardStatus.equals("Approved") || mAadharCardStatus.equals(
                                            "Verified"
                                        )
                                    ) {
                                        StatusAadharCard.text = "Verified"
                                        StatusAadharCard.setTextColor(
                                            ContextCompat.getColor(
                                                applicationContext,
                                                R.color.colorGreen
                                            )
                                        )
                                    } else if (mAadharCardStatus.equals("Pending")) {
                                        StatusAadharCard.setTextColor(
                                            ContextCompat.getColor(
                                                applicationContext,
                                                R.color.colorOrange
                                            )
                                        )
                                    } else if (mAadharCardStatus.equals("Incomplete")) {
                                        StatusAadharCard.setTextColor(
                                            ContextCompat.getColor(
                                                applicationContext,
                                                R.color.colorBlack
                                            )
                                        )
                                    } else if (mAadharCardStatus.equals("Rejected")) {
                                        StatusAadharCard.setTextColor(
                                            ContextCompat.getColor(
                                                applicationContext,
                                                R.color.colorRed
                                            )
                                        )
                                    }
                                    // Only "Approved" counts toward the title. A card whose server
                                    // status is "Verified" is labelled Verified but leaves the
                                    // title as it was. Any exception in this block is caught and
                                    // dropped, which leaves whatever was already set.
                                    if (IsJoinVerified.equals("1") && isBankAdd.equals("3") && mAadharCardStatus.equals(
                                            "Approved"
                                        ) && mPanCardStatus.equals("Approved")
                                    ) {
                                        txttitle.text = "Verified"
                                        txttitle.setTextColor(
                                            ContextCompat.getColor(
                                                applicationContext,
                                                R.color.colorGreen
                                            )
                                        )
                                    }

                                } catch (e: Exception) {

                                }
                            } else {
                                // On an error response, the card fields and labels keep their
                                // previous values.
                                showToast(response.errors)
                            }

                        })


                    }
                })
            }
        } else {
            showToast(getString(R.string.internet_not_connect))
        }
    }

    // Picks a screen from isBankAdd. "3" opens the details screen and "0" opens the add screen.
    // "1", "2", "4" or any other value opens the edit screen with the first bank entry and the
    // image list.
    fun ClickBank(view: View) {
        if (isBankAdd.equals("3")) {
            val intent = Intent(this, BankDetailsPage::class.java)
            startActivity(intent)
        } else if (isBankAdd.equals("0")) {
            val intent = Intent(this, AddBankActivity::class.java)
            intent.putExtra("mAccountSr", mAccountSr)
            startActivityForResult(intent, 108, animBundleFIO())
        } else {
            var intent = Intent(this, EditBankDetailsActivity::class.java)
            // Intent.type sets the intent's MIME type field, not an extra.
            intent.type = "Edit"
            intent.putExtra("mModel", mBankModell)
            intent.putExtra("mAccountSr", mAccountSr)
            intent.putExtra("mImgList", mImgListModel)
            startActivityForResult(intent, 108, animBundleFIO())
        }
    }


    fun clickJoining(view: View) {
        AppLog.printLog("refByErpID",refByErpID)
        // An empty id, either before the first load or when the server sent none, or an id of "0"
        // counts as no referrer and opens the add screen.
        if (refByErpID.length > 0 && !refByErpID.equals("0")) {
            val intent = Intent(this, JoiningDetailsActivity::class.java)
            intent.putExtra("refByErpID", refByErpID)
            intent.putExtra("refMobile", refMobile)
            intent.putExtra("partyRefByErpIdName", partyRefByErpIdName)

            startActivityForResult(intent, 108, animBundleFIO())
        } else {
            val intent = Intent(this, AddJoiningActivity::class.java)
            startActivityForResult(intent, 108, animBundleFIO())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must be 108. A child that finishes with RESULT_OK (-1) or RESULT_CANCELED (0)
        // does not trigger a reload. A reload reruns the lead details and then the card details.
        if (requestCode == 108 && resultCode == 108) {
            initGetUserDetailsApi()
        }
    }

    fun clickPanCard(view: View) {
        // The statuses are matched as exact strings. The initial empty status and any unrecognised
        // server status fall through every branch, so the tap does nothing.
        if (mPanCardStatus.equals("Incomplete")) {
            val intent = Intent(this, AddPanCardActivity::class.java)
            intent.putExtra("Type", "Add")
            startActivityForResult(intent, 108, animBundleFIO())
        } else if (mPanCardStatus.equals("Pending")) {
            val intent = Intent(this, AddPanCardActivity::class.java)
            intent.putExtra("Type", "Edit")
            intent.putExtra("mPanModel", mPanCardModel)
            startActivityForResult(intent, 108, animBundleFIO())
        } else if (mPanCardStatus.equals("Rejected")) {
            val intent = Intent(this, AddPanCardActivity::class.java)
            intent.putExtra("Type", "Edit")
            intent.putExtra("mPanModel", mPanCardModel)
            // Started without a request code, so returning from this screen does not pass through
            // onActivityResult and the statuses are not reloaded.
            startActivity(intent)
        } else if (mPanCardStatus.equals("Approved") || mPanCardStatus.equals("Verified") ) {
            val intent = Intent(this, PanCardAadharDetailsActivity::class.java)
            intent.putExtra("mPanModel", mPanCardModel)
            // The shared details screen gets Type "1" from here and "2" from clickAadharCard, each
            // with only the matching card model.
            intent.putExtra("Type", "1")
            startActivityForResult(intent, 108, animBundleFIO())
        }
    }

    // Routes the same way as clickPanCard, except that Rejected also uses startActivityForResult,
    // so returning from that screen can trigger a reload.
    fun clickAadharCard(view: View) {
        if (mAadharCardStatus.equals("Incomplete")) {
            val intent = Intent(this, AddAadharCardActivity::class.java)
            intent.putExtra("Type", "Add")
            startActivityForResult(intent, 108, animBundleFIO())
        } else if (mAadharCardStatus.equals("Pending")) {
            val intent = Intent(this, AddAadharCardActivity::class.java)
            intent.putExtra("Type", "Edit")
            intent.putExtra("mAadharModel", mAadharCardModel)
            startActivityForResult(intent, 108, animBundleFIO())
        } else if (mAadharCardStatus.equals("Rejected")) {
            val intent = Intent(this, AddAadharCardActivity::class.java)
            intent.putExtra("Type", "Edit")
            intent.putExtra("mAadharModel", mAadharCardModel)
            startActivityForResult(intent, 108, animBundleFIO())
        } else if (mAadharCardStatus.equals("Approved") || mAadharCardStatus.equals("Verified") ) {
            val intent = Intent(this, PanCardAadharDetailsActivity::class.java)
            intent.putExtra("mAadharModel", mAadharCardModel)
            intent.putExtra("Type", "2")
            startActivityForResult(intent, 108, animBundleFIO())
        }
    }
}
