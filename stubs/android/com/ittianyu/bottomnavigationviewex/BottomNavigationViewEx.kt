/*
 * Stand-in for BottomNavigationViewEx (com.github.ittianyu), which no registry serves: the material
 * BottomNavigationView with the members MainActivity calls.
 */
package com.ittianyu.bottomnavigationviewex

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode

class BottomNavigationViewEx @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BottomNavigationView(context, attrs) {

    /** The position of the selected item; setting it selects that item as a tap would. */
    var currentItem: Int
        get() = (0 until menu.size()).firstOrNull { menu.getItem(it).itemId == selectedItemId } ?: 0
        set(value) {
            selectedItemId = menu.getItem(value).itemId
        }

    /**
     * This does nothing, as does setTextSize below; the library's versions change the item
     * animation and the label size.
     */
    fun enableAnimation(enable: Boolean) {}

    fun enableShiftingMode(enable: Boolean) {
        labelVisibilityMode = if (enable) LabelVisibilityMode.LABEL_VISIBILITY_AUTO else LabelVisibilityMode.LABEL_VISIBILITY_LABELED
    }

    fun enableItemShiftingMode(enable: Boolean) {
        isItemHorizontalTranslationEnabled = enable
    }

    fun setIconSize(width: Float, height: Float) {
        // Height is ignored: the icon is sized square from the width alone.
        itemIconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, resources.displayMetrics).toInt()
    }

    fun setTextSize(size: Float) {}
}
