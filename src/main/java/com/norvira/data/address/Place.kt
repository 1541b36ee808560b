/*
 * An address result that can travel in an Intent or Bundle, written to and read from the parcel
 * field by field in a fixed order. Components is not Parcelable, so Place writes its three strings
 * inline behind a presence flag. Location is Parcelable and nests through writeParcelable.
 */
package com.norvira.data.address

import android.os.Parcel
import android.os.Parcelable

/**
 * An address found by the address search: its text and id, and, once known, its parts and position.
 */
data class Place(
    val name: String,
    val id: String,
    val components: Components? = null,
    val location: Location? = null
) : Parcelable {

    data class Components(val postalCode: String?, val streetNumber: String?, val street: String?)

    data class Location(val latitude: Double, val longitude: Double) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeDouble(latitude)
            dest.writeDouble(longitude)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Location> {
                // Kotlin evaluates arguments left to right, so the first double read is latitude,
                // matching the write order.
                override fun createFromParcel(source: Parcel) = Location(source.readDouble(), source.readDouble())
                override fun newArray(size: Int): Array<Location?> = arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(id)
        // The flag tells a null Components apart from one whose three parts are all null, which
        // would otherwise write the same strings.
        dest.writeInt(if (components != null) 1 else 0)
        components?.let {
            dest.writeString(it.postalCode)
            dest.writeString(it.streetNumber)
            dest.writeString(it.street)
        }
        // A null location is written as null and reads back as null.
        dest.writeParcelable(location, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Place> {
            // Reads must mirror writeToParcel exactly: name, id, the flag, the three parts only
            // when the flag is 1, then the location. name and id are never null when written, so
            // the !! holds for parcels this class produced.
            override fun createFromParcel(source: Parcel) = Place(
                source.readString()!!,
                source.readString()!!,
                if (source.readInt() == 1) Components(source.readString(), source.readString(), source.readString()) else null,
                source.readParcelable(Location::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<Place?> = arrayOfNulls(size)
        }
    }
}
