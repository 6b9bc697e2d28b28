package com.miretra.ApiClient

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * This class only groups the response types. They are nested, not inner, so none of them holds a
 * reference to an ApiResponseModels instance, and Gson can create them on their own.
 */
class ApiResponseModels {


    /**
     * This class has a no-argument constructor, so its initializers do run under Gson. Any key
     * absent from the JSON keeps its null here.
     */
    class LeadDetailsContactResponse : Serializable {

        /**
         * This is null when the "Response" key is absent or explicitly null. An empty JSON array
         * gives an empty list instead.
         */
        @SerializedName("Response") @Expose var response: ArrayList<Response>? = null
        /**
         * Gson sets this through reflection despite val. It stays null when "issucess" is missing,
         * so callers see three states: true, false or null.
         */
        @SerializedName("issucess") @Expose val issucess: Boolean? = null

        /**
         * Gson builds this class without calling its constructor, because the constructor needs
         * arguments such as isSelected. The "" defaults therefore never run: a key missing from
         * the JSON leaves its field null, even where the Kotlin type is non-null.
         */
        class Response(@field:SerializedName(
            "Sr_No")
            @field:Expose
            var srNo: String = "",
                       @field:SerializedName("isDeleted")
                       @field:Expose
                       val isDeleted: String = "",
                       @field:SerializedName("isExport")
                       @field:Expose
                       val isExport: String = "",
                       @field:SerializedName("visibility_LeadPocketID")
                       @field:Expose
                       val visibilityLeadPocketID: String? = "",
                       @field:SerializedName("visibility_LeadDepartmentID")
                       @field:Expose
                       val visibilityLeadDepartmentID: String? = "",
                       @field:SerializedName("visibility_LeadHierarchyID")
                       @field:Expose
                       val visibilityLeadHierarchyID: String? = "",
                       @field:SerializedName("visibility_LeadDesignationID")
                       @field:Expose
                       val visibilityLeadDesignationID: String? = "",
                       @field:SerializedName("LeadTagID")
                       @field:Expose
                       val leadTagID: String = "",
                       @field:SerializedName("tagName")
                       @field:Expose
                       val tagName: String = "",
                       @field:SerializedName("LeadID")
                       @field:Expose
                       val leadID: String = "",
                       @field:SerializedName("LeadCatID")
                       @field:Expose
                       val leadCatID: String = "",
                       @field:SerializedName("leadCategory")
                       @field:Expose
                       val leadCategory: String = "",
                       @field:SerializedName("UserType")
                       @field:Expose
                       val userType: String = "",
                       @field:SerializedName("LeadTypeID")
                       @field:Expose
                       val leadTypeID: String = "",
                       @field:SerializedName("LeadTypeName")
                       @field:Expose
                       val leadTypeName: String = "",
                       @field:SerializedName("Customer_Name")
                       @field:Expose
                       val customerName: String = "",
                       @field:SerializedName("MobileNo")
                       @field:Expose
                       val mobileNo: String = "",
                       @field:SerializedName("LeadNoOf")
                       @field:Expose
                       val LeadNoOf: String = "",
                       @field:SerializedName("Address1")
                       @field:Expose
                       val address1: String = "",
                       @field:SerializedName("Address2")
                       @field:Expose
                       val address2: String = "",
                       @field:SerializedName("City")
                       @field:Expose
                       val city: String = "",
                       @field:SerializedName("State")
                       @field:Expose
                       val state: String = "",
                       @field:SerializedName("Pin")
                       @field:Expose
                       val pin: String = "",
                       @field:SerializedName("EmailID")
                       @field:Expose
                       val emailID: String = "",
                       @field:SerializedName("personResponsible")
                       @field:Expose
                       val personResponsible: String = "",
                       @field:SerializedName("ImagePath")
                       @field:Expose
                       val imagePath: String = "",
                       @field:SerializedName("Latitude")
                       @field:Expose
                       var latitude: String = "",
                       @field:SerializedName("Longitude")
                       @field:Expose
                       var longitude: String = "",
                       @field:SerializedName("AssignTo")
                       @field:Expose
                       val assignTo: String = "",
                       @field:SerializedName("AssignBy")
                       @field:Expose
                       val assignBy: String = "",
                       @field:SerializedName("clientBranchID")
                       @field:Expose
                       val clientBranchID: String = "",
                       @field:SerializedName("branchName")
                       @field:Expose
                       val branchName: String = "",
                       @field:SerializedName("Date")
                       @field:Expose
                       val date: String = "",
                       @field:SerializedName("leadSourceID")
                       @field:Expose
                       val leadSourceID: String = "",
                       @field:SerializedName("leadSourceName")
                       @field:Expose
                       val leadSourceName: String = "",
                       @field:SerializedName("leadSubSourceID")
                       @field:Expose
                       val leadSubSourceID: String = "",
                       @field:SerializedName("leadSubSourceName")
                       @field:Expose
                       val leadSubSourceName: String = "",
                       @field:SerializedName("cityID")
                       @field:Expose
                       val cityID: String = "",
                       @field:SerializedName("cityName")
                       @field:Expose
                       val cityName: String = "",
                       @field:SerializedName("ProductCategory")
                       @field:Expose
                       val productCategory: String = "",
                       @field:SerializedName("ProductCategoryID")
                       @field:Expose
                       val productCategoryID: String = "",
                       @field:SerializedName("ProductName")
                       @field:Expose
                       val productName: String = "",
                       @field:SerializedName("ProductRate")
                       @field:Expose
                       val productRate: String = "",
                       @field:SerializedName("LeadBillAmount")
                       @field:Expose
                       val leadBillAmount: String = "",
                       @field:SerializedName("BillDescription")
                       @field:Expose
                       val billDescription: String = "",
                       @field:SerializedName("expectedClosure")
                       @field:Expose val expectedClosure: String = "",
                       @SerializedName("closureAmount") @Expose val closureAmount: String = "",
                       @field:SerializedName("BillDate")
                       @field:Expose var billDate: String = "",
                       @field:SerializedName("BillAmount")
                       @field:Expose val billAmount: String = "",
                       @field:SerializedName("strStatus")
                       @field:Expose val strStatus: String = "",
                       @field:SerializedName("ProspectName")
                       @field:Expose
                       val prospectName: String? = "",
                       @field:SerializedName("ProspectRemarks")
                       @field:Expose
                       val prospectRemarks: String? = "",
                       @field:SerializedName("statusID")
                       @field:Expose
                       val statusID: String = "",
                       val isSelected: Boolean,
                       @field:SerializedName("statusName")
                       @field:Expose
                       val statusName: String = "",
                       @field:SerializedName("reasonID")
                       @field:Expose
                       val reasonID: String = "",
                       @field:SerializedName("reasonName")
                       @field:Expose
                       val reasonName: String? = "",
                       @field:SerializedName("objAreaPlanner") @field:Expose val objAreaPlanner: ObjAreaPlanner?,
                       @SerializedName("billDescription") @Expose
                       val objLeadFeedbackDetails: ArrayList<ObjLeadFeedbackDetails?>?,
                       @SerializedName("objLeadWorkOrderDetail") @Expose val objLeadWorkOrderDetail: ArrayList<ObjLeadWorkOrderDetail?>?,
                       @SerializedName("objLeadProductsDetails")
                       @Expose
                       val objLeadProductsDetails: ArrayList<ObjLeadProductsDetails?>?,
                       @SerializedName("objLeadWorkAttachImage") @Expose val objLeadWorkAttachImage: ArrayList<ObjLeadWorkAttachImage?>?,
                       @SerializedName(
                           "objLeadEmailDetails")
                       @Expose
                       val objLeadEmailDetails: ArrayList<ObjLeadEmailDetails?>?,
                       @field:SerializedName("LeadContactDetails")
                       @field:Expose
                       var leadContactDetails: ArrayList<LeadContactDetail>?,
                       @SerializedName("objEmpDetails") @Expose val objEmpDetails: ObjEmpDetails,
                       var assignToName: String = "",
                       var doa: String = "",
                       var dob: String = "",
                       var accuracy: String = "") : Serializable {

          // Every property here has an initializer, so the class has a no-argument constructor.
          // Gson calls it, so a missing key leaves "" in place rather than null.
          class ObjEmpDetails : Serializable {
            @SerializedName("Emp_ID") @Expose val empID: String = ""

            @SerializedName("Emp_Name") @Expose
            val empName: String = ""

            @SerializedName("Designation") @Expose
            val designation: String = ""

            @SerializedName("Person_Responsible") @Expose
            val personResponsible: String = ""

            @SerializedName(
                "DR_ID")
            @Expose
            val DR_ID: String = ""

            @SerializedName("DR_Name") @Expose
            val DR_Name: String = ""

            @SerializedName("Img_Path") @Expose
            val imgPath: String = ""
          }

          // Like ObjEmpDetails, this has a no-argument constructor, so a missing AreaID or
          // AreaName stays "".
          class ObjAreaPlanner : Serializable {
            @SerializedName("AreaID") @Expose
            val areaID: String = ""

            @SerializedName("AreaName") @Expose
            val areaName: String = ""
          }

        }
    }

}
