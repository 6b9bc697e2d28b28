/*
 * Exposes AccountLedgerActivity's mUserDbVM as a writable property bound to one activity, so
 * holders of the reference read and write that field. The name and JVM getter signature passed to
 * the base class describe the property to reflection.
 */
package com.miretra.Views.Activities

import com.miretra.ViewModel.UserDetailViewModel

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound, writable reference to mUserDbVM on the given activity. get and set read and write that
 * field on the receiver directly.
 */
internal class UserDbVMPropertyRef(activity: AccountLedgerActivity) :
    MutablePropertyReference0Impl(
        activity,
        AccountLedgerActivity::class.java,
        "mUserDbVM",
        "getMUserDbVM()Lcom/miretra/ViewModel/UserDetailViewModel;",
        0
    ) {
    override fun get(): UserDetailViewModel {
        return (receiver as AccountLedgerActivity).mUserDbVM
    }

    /**
     * The cast throws for null or for any value that is not a UserDetailViewModel.
     */
    override fun set(value: Any?) {
        (receiver as AccountLedgerActivity).mUserDbVM = value as UserDetailViewModel
    }
}
