/*
 * A Room row for one selectable country. populateData supplies the first rows and encrypts each
 * name and code before they are stored.
 */
package com.miretra.Room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.miretra.Utils.Utils

/** A country the login screen offers. Name and dialling code are stored encrypted. */
@Entity(tableName = "CountrycodeTB")
class CountrycodeTB(
    @ColumnInfo(name = "CountryName") var countryName: String,
    @ColumnInfo(name = "Code") var code: String
) {
    /**
     * Left at 0, which Room's autoGenerate treats as unset, so inserting these rows assigns new
     * keys.
     */
    @PrimaryKey(autoGenerate = true)
    var sr: Int = 0

    companion object {
        fun populateData(): ArrayList<CountrycodeTB> = arrayListOf(
            "India" to "91", "Bangladesh" to "880", "Bhutan" to "975", "Nepal" to "977",
            "Sri Lanka" to "94", "United Arab Emirates" to "971"
        ).mapTo(ArrayList()) { CountrycodeTB(Utils.encrypt(it.first), Utils.encrypt(it.second)) }
    }
}
