/*
 * Shows a planner form's allocation rows in a RecyclerView. The row count and each row's data come
 * from CountryPlannerData, not from a list held by the adapter. Each bind uses the item's
 * isDisable and fieldType strings to hide the row, lock it, open it as a drop-down or open it as
 * free text. It also resets view state that a recycled holder may still carry. Typed text is
 * written back into the shown Allocations object, and taps go to the OnClickItem set through
 * setOnClick1.
 */
package com.miretra.Adapters

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.miretra.ApiClient.ApiResponseModels.GetPincodePlannerResponse
import com.miretra.R
import com.miretra.SyncClass.CountryPlannerData
import com.miretra.Utils.AppLog

class GetPlannerLocationAdapter() :
    RecyclerView.Adapter<GetPlannerLocationAdapter.MyHolder>() {
    /**
     * Must be set through setOnClick1 before the first tap on a row, because the click listener
     * reads it then and an unset lateinit throws.
     */
    lateinit var onClick: OnClickItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_pincode_planner, parent, false)
        return MyHolder(v)
    }

    /**
     * The row count comes from CountryPlannerData.getCount(), not the list size, so it must not exceed
     * what getArrayItem can return.
     */
    override fun getItemCount() = CountryPlannerData.getCount()

    /**
     * Logs the shared list under the tag BeforePincode when there is one, then returns that same
     * list, including any textValue edits made by the row watchers.
     */
    fun getList(): java.util.ArrayList<GetPincodePlannerResponse.Response.Allocations> {
        if (CountryPlannerData.getArrayList() != null) {
            AppLog.printLog("BeforePincode", CountryPlannerData.getArrayList()!!)
        }
        // This throws NullPointerException when CountryPlannerData.getArrayList() is null.
        return CountryPlannerData.getArrayList()!!
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // The item is taken from CountryPlannerData by position, so the row shows whatever that
        // shared store holds at bind time.
        holder.bindUI(CountryPlannerData.getArrayItem(position))
    }

    fun setOnClick1(onClickItem: OnClickItem) {
        onClick = onClickItem
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The watcher added for the row this holder showed last; a rebind takes it off, so typing
        // and the text set below write only into the row now shown.
        private var mWatcher: TextWatcher? = null

        @SuppressLint("ClickableViewAccessibility")
        fun bindUI(mItem: GetPincodePlannerResponse.Response.Allocations) {
            // Done before any branch, so a holder that showed a free-text row and is rebound to a
            // drop-down or locked row stops writing into the old item.
            itemView.findViewById<TextInputEditText>(R.id.edtLableValue).removeTextChangedListener(mWatcher)
            // An isDisable of "2" hides the row at zero size so it takes no space; the else branch
            // restores full width and wrapped height, which a recycled holder needs after showing
            // a hidden row.
            if (mItem.isDisable == "2") {
                itemView.visibility = View.GONE
                itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
            } else {
                itemView.visibility = View.VISIBLE
                itemView.layoutParams =
                    RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            }
            /*------------------ Field Type Check for set value in List Item-----------------*/
            if (mItem.fieldType == "0") {
                val txtIn = itemView.findViewById<TextInputLayout>(R.id.txtLableName)
                // For an allocationName of "State" the hint reads "Select State"; a locked row
                // below replaces it with the bare name.
                txtIn.hint = "Select ${mItem.allocationName}"
                itemView.findViewById<TextInputEditText>(R.id.edtLableValue).isClickable = false
                itemView.findViewById<TextInputEditText>(R.id.edtLableValue).isEnabled = false
                itemView.findViewById<TextInputEditText>(R.id.edtLableValue).isCursorVisible = false
                itemView.findViewById<TextInputLayout>(R.id.txtLableName).endIconMode =
                    TextInputLayout.END_ICON_CUSTOM
                itemView.findViewById<TextInputLayout>(R.id.txtLableName).endIconDrawable =
                    ContextCompat.getDrawable(itemView.context, R.drawable.ic_down_arrow_24)
                if (mItem.isDisable == "0") {
                    // Only this case sets isDropDown, which decides the tap type sent when the
                    // field is clicked.
                    mItem.isDropDown = true
                    itemView.findViewById<TextInputEditText>(R.id.edtLableValue).isClickable = true
                    // With focus in touch mode off, a tap fires the click listener at once instead
                    // of first taking focus and raising the keyboard.
                    itemView.findViewById<TextInputEditText>(R.id.edtLableValue).isFocusableInTouchMode = false
                    itemView.findViewById<TextInputEditText>(R.id.edtLableValue).isEnabled = true
                    itemView.visibility = View.VISIBLE
                    itemView.findViewById<TextInputLayout>(R.id.txtLableName).boxBackgroundColor =
                        Color.WHITE
                } else if (mItem.isDisable == "1") {
                    // A locked row keeps the field disabled and shows a lock icon in place of the
                    // arrow.
                    val txtInput = itemView.findViewById<TextInputLayout>(R.id.txtLableName)
                    txtInput.hint = mItem.allocationName
                    itemView.visibility = View.VISIBLE
                    itemView.findViewById<TextInputEditText>(R.id.edtLableValue).isClickable = false
                    itemView.findViewById<TextInputEditText>(R.id.edtLableValue).isFocusableInTouchMode =
                        false
                    itemView.findViewById<TextInputEditText>(R.id.edtLableValue).isEnabled = false
                    itemView.findViewById<TextInputEditText>(R.id.edtLableValue).isCursorVisible =
                        false
                    itemView.findViewById<TextInputLayout>(R.id.txtLableName).endIconMode =
                        TextInputLayout.END_ICON_CUSTOM
                    itemView.findViewById<TextInputLayout>(R.id.txtLableName).endIconDrawable =
                        ContextCompat.getDrawable(itemView.context, R.drawable.ic_lock)
                }
            } else if (mItem.fieldType == "1") {
                val txtInput = itemView.findViewById<TextInputLayout>(R.id.txtLableName)
                txtInput.hint = mItem.allocationName
                txtInput.boxBackgroundColor = Color.WHITE
                itemView.findViewById<TextInputEditText>(R.id.edtLableValue).isClickable = true
                itemView.findViewById<TextInputEditText>(R.id.edtLableValue).isEnabled = true
                itemView.findViewById<TextInputEditText>(R.id.edtLableValue).isFocusableInTouchMode =
                    true
                itemView.findViewById<TextInputEditText>(R.id.edtLableValue).isCursorVisible = true
                // Clears an arrow or lock icon that a recycled holder may still show.
                itemView.findViewById<TextInputLayout>(R.id.txtLableName).endIconDrawable = null
                // The watcher holds this bind's mItem, so edits go only to the item shown now,
                // stored trimmed on every change.
                mWatcher = object: TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        mItem.textValue =
                            itemView.findViewById<TextInputEditText>(R.id.edtLableValue).text.toString().trim()
                        CountryPlannerData.getArrayList()
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?, start: Int, count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?, start: Int, before: Int,
                        count: Int
                    ) {
                    }
                }
                itemView.findViewById<TextInputEditText>(R.id.edtLableValue).addTextChangedListener(mWatcher)
            }
            // This setText runs after the free-text watcher is added, so it fires that watcher. A
            // stored " 560001 " is shown with its spaces but saved back as "560001", and a null
            // textValue becomes "".
            if (mItem.textValue != null && mItem.textValue != "") {
                itemView.findViewById<TextInputEditText>(R.id.edtLableValue)
                    .setText(mItem.textValue)
            } else {
                itemView.findViewById<TextInputEditText>(R.id.edtLableValue).setText("")
            }
            itemView.findViewById<TextInputEditText>(R.id.edtLableValue)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (mItem.isDropDown) {
                            // adapterPosition is read at tap time, so it follows moves made after
                            // the bind.
                            onClick.onClick(adapterPosition, "DropDown")
                        } else {
                            onClick.onClick(adapterPosition, "Other")
                        }
                    }

                })
        }
    }

    /**
     * Receives the tapped row's adapter position and either "DropDown" or "Other".
     */
    interface OnClickItem {
        fun onClick(pos: Int, type: String)
    }

}
