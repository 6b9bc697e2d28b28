/*
 * Holds a second app-wide list of pincode planner allocations, separate from AreaPlannerData's
 * list and guarded by this object's own lock. The setter and getter share the list reference
 * itself, and the functions using !! throw if mArrayList is set to null.
 */
package com.miretra.SyncClass

import com.miretra.ApiClient.ApiResponseModels

object CountryPlannerData {

    var mArrayList: ArrayList<ApiResponseModels.GetPincodePlannerResponse.Response.Allocations>? = null

    init {
        if (mArrayList == null) {
            mArrayList = ArrayList()
        }
    }

    @Synchronized
    fun getCount(): Int {
        return mArrayList!!.size
    }

    @Synchronized
    fun addArrayList(modelList: ArrayList<ApiResponseModels.GetPincodePlannerResponse.Response.Allocations>) {
        mArrayList = modelList
    }

    @Synchronized
    fun getArrayList(): ArrayList<ApiResponseModels.GetPincodePlannerResponse.Response.Allocations>? {
        return mArrayList

    }

    @Synchronized
    fun getArrayItem(position: Int): ApiResponseModels.GetPincodePlannerResponse.Response.Allocations {
        return mArrayList!![position]
    }

    @Synchronized
    fun clearListItem(index: Int) {
        // Later items shift down by one, so an index taken before this call may now point at the
        // following item.
        mArrayList!!.removeAt(index)
    }

    @Synchronized
    fun clearArrayList() {
        mArrayList!!.removeAll(mArrayList!!)
    }
}
