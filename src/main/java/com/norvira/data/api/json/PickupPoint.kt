/*
 * Models a pickup point from a JSON API response and lets it travel between Android components
 * through Parcel. Gson fills the nested classes from the JSON keys, while each class also
 * hand-writes its Parcel form: writeToParcel emits fields in a fixed order with nested objects
 * inline, and the matching CREATOR reads them back in exactly that order, so a change on one side
 * must be mirrored on the other. TimeSlot turns the weekly schedule into seven display strings,
 * and two top-level extensions build an address line and expose the postal code, both from the
 * delivery address.
 */
package com.norvira.data.api.json

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale

import com.google.gson.annotations.SerializedName

/**
 * Holds a delivery part and a pickup part, each with its own postal address; the parcel layout is
 * delivery, id, name, pickup, type.
 */
data class PickupPoint(
        @SerializedName("delivery") val delivery: Delivery,
        @SerializedName("id") val id: Long,
        @SerializedName("name") val name: String,
        @SerializedName("pickup") val pickup: Pickup,
        @SerializedName("type") val type: String
) : Parcelable {
    companion object {
        /**
         * Rebuilds a PickupPoint by calling the nested creators at the same points where
         * writeToParcel called the nested writers, so the stream is read in one pass with no
         * length or null markers between the parts.
         */
        @JvmField val CREATOR = object : Parcelable.Creator<PickupPoint> {
            override fun createFromParcel(source: Parcel): PickupPoint {
                return PickupPoint(
                        Delivery.CREATOR.createFromParcel(source),
                        source.readLong(),
                        source.readString()!!,
                        Pickup.CREATOR.createFromParcel(source),
                        source.readString()!!
                )
            }

            // Required by Parcelable.Creator so typed arrays of this class can be allocated; the
            // slots start as null.
            override fun newArray(size: Int): Array<PickupPoint?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * This write order defines the layout CREATOR reads; the flags argument is not used, and the
     * nested parts are written with 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        delivery.writeToParcel(dest, 0)
        dest.writeLong(id)
        dest.writeString(name)
        pickup.writeToParcel(dest, 0)
        dest.writeString(type)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents() = 0

    /**
     * Delivery part of the point; its postal address is the one read by fullAddress and postalCode
     * below.
     */
    data class Delivery(
            @SerializedName("id") val id: Long,
            @SerializedName("postalAddress") val postalAddress: PostalAddress
    ) : Parcelable {
        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<Delivery> {
                override fun createFromParcel(source: Parcel): Delivery {
                    return Delivery(
                            source.readLong(),
                            PostalAddress.CREATOR.createFromParcel(source)
                    )
                }

                override fun newArray(size: Int): Array<Delivery?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Writes the id and then the address inline; Delivery.CREATOR reads them back in this
         * order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(id)
            postalAddress.writeToParcel(dest, 0)
        }

        override fun describeContents() = 0

        /**
         * Delivery address with four string fields, a different class from Pickup.PostalAddress
         * despite the same simple name; inside Delivery the unqualified name resolves to this one.
         */
        data class PostalAddress(
                @SerializedName("address") val address: String,
                @SerializedName("city") val city: String,
                @SerializedName("countryCode") val countryCode: String,
                @SerializedName("postalCode") val postalCode: String
        ) : Parcelable {
            companion object {
                @JvmField val CREATOR = object : Parcelable.Creator<PostalAddress> {
                    override fun createFromParcel(source: Parcel): PostalAddress {
                        return PostalAddress(
                                source.readString()!!,
                                source.readString()!!,
                                source.readString()!!,
                                source.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<PostalAddress?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            /**
             * Writes the four strings in the order the creator reads them; swapping two lines
             * would silently swap the values, since all four are strings.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(address)
                dest.writeString(city)
                dest.writeString(countryCode)
                dest.writeString(postalCode)
            }

            override fun describeContents() = 0
        }
    }

    /**
     * Pickup part: distance, a string id, its own richer postal address, the weekly time slots and
     * a type.
     */
    data class Pickup(
            @SerializedName("distance") val distance: Double,
            @SerializedName("id") val id: String,
            @SerializedName("postalAddress") val postalAddress: PostalAddress,
            @SerializedName("timeSlot") val timeSlot: TimeSlot,
            @SerializedName("type") val type: String
    ) : Parcelable {
        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<Pickup> {
                // Reads distance, id, address, time slots and type in that order, with the two
                // nested creators consuming their own sections of the parcel in between.
                override fun createFromParcel(source: Parcel): Pickup {
                    return Pickup(
                            source.readDouble(),
                            source.readString()!!,
                            PostalAddress.CREATOR.createFromParcel(source),
                            TimeSlot.CREATOR.createFromParcel(source),
                            source.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<Pickup?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Must stay in step with Pickup.CREATOR; the nested address and time slots are written
         * inline between id and type.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeDouble(distance)
            dest.writeString(id)
            postalAddress.writeToParcel(dest, 0)
            timeSlot.writeToParcel(dest, 0)
            dest.writeString(type)
        }

        override fun describeContents() = 0

        /**
         * Pickup address; besides the street fields it carries an additional-information string
         * and a list of coordinates whose length the code does not fix.
         */
        data class PostalAddress(
                @SerializedName("additionalInformation") val additionalInformation: String,
                @SerializedName("address") val address: String,
                @SerializedName("city") val city: String,
                @SerializedName("coordinates") val coordinates: List<Double>,
                @SerializedName("countryCode") val countryCode: String,
                @SerializedName("postalCode") val postalCode: String
        ) : Parcelable {
            companion object {
                @JvmField val CREATOR = object : Parcelable.Creator<PostalAddress> {
                    override fun createFromParcel(source: Parcel): PostalAddress {
                        return PostalAddress(
                                source.readString()!!,
                                source.readString()!!,
                                source.readString()!!,
                                ArrayList<Double>().apply {
                                    // The range bound readInt() is evaluated once, so it reads the
                                    // count written by writeToParcel and the loop then reads that
                                    // many doubles; for coordinates [1.5, 2.5] the parcel holds 2,
                                    // 1.5, 2.5.
                                    for (i in 0 until source.readInt()) {
                                        add(source.readDouble())
                                    }
                                },
                                source.readString()!!,
                                source.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<PostalAddress?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(additionalInformation)
                dest.writeString(address)
                dest.writeString(city)
                // The size prefix tells the reader how many doubles follow before countryCode.
                dest.writeInt(coordinates.size)
                coordinates.forEach(dest::writeDouble)
                dest.writeString(countryCode)
                dest.writeString(postalCode)
            }

            override fun describeContents() = 0
        }

        /**
         * Opening times per weekday, with JSON keys "1" to "7" mapped to Monday to Sunday; each
         * day is a list of ranges, and each range a list of strings.
         */
        data class TimeSlot(
                @SerializedName("1") val monday: List<List<String>>,
                @SerializedName("2") val tuesday: List<List<String>>,
                @SerializedName("3") val wednesday: List<List<String>>,
                @SerializedName("4") val thursday: List<List<String>>,
                @SerializedName("5") val friday: List<List<String>>,
                @SerializedName("6") val saturday: List<List<String>>,
                @SerializedName("7") val sunday: List<List<String>>
        ) : Parcelable {
            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<TimeSlot> {
                    // Rebuilds the seven days in constructor order, Monday first; each day reads a
                    // count and then that many string lists, mirroring writeToParcel.
                    override fun createFromParcel(source: Parcel): TimeSlot {
                        return TimeSlot(
                                ArrayList<List<String>>().apply {
                                    for (i in 0 until source.readInt()) {
                                        // The assertion makes a null inner list in the parcel fail
                                        // with an exception instead of producing a null range.
                                        add(source.createStringArrayList()!!)
                                    }
                                },
                                ArrayList<List<String>>().apply {
                                    for (i in 0 until source.readInt()) {
                                        add(source.createStringArrayList()!!)
                                    }
                                },
                                ArrayList<List<String>>().apply {
                                    for (i in 0 until source.readInt()) {
                                        add(source.createStringArrayList()!!)
                                    }
                                },
                                ArrayList<List<String>>().apply {
                                    for (i in 0 until source.readInt()) {
                                        add(source.createStringArrayList()!!)
                                    }
                                },
                                ArrayList<List<String>>().apply {
                                    for (i in 0 until source.readInt()) {
                                        add(source.createStringArrayList()!!)
                                    }
                                },
                                ArrayList<List<String>>().apply {
                                    for (i in 0 until source.readInt()) {
                                        add(source.createStringArrayList()!!)
                                    }
                                },
                                ArrayList<List<String>>().apply {
                                    for (i in 0 until source.readInt()) {
                                        add(source.createStringArrayList()!!)
                                    }
                                }
                        )
                    }

                    override fun newArray(size: Int): Array<TimeSlot?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            /**
             * Returns seven strings, index 0 for Monday through index 6 for Sunday, each produced
             * by formatTimeSlot.
             */
            fun getOpeningHours(): Array<String> {
                return arrayOf(
                        formatTimeSlot(monday),
                        formatTimeSlot(tuesday),
                        formatTimeSlot(wednesday),
                        formatTimeSlot(thursday),
                        formatTimeSlot(friday),
                        formatTimeSlot(saturday),
                        formatTimeSlot(sunday)
                )
            }

            // Each range is joined with "-", the ranges of a day with " ; ".
            private fun formatTimeSlot(timeSlots: List<List<String>>): String {
                // For [["09:00","12:00"],["14:00","18:00"]] the result is "09:00-12:00 ;
                // 14:00-18:00"; a day with no ranges gives an empty string, and a range with one
                // entry appears without a dash.
                return timeSlots.joinToString(
                        separator = " ; ",
                        transform = { it.joinToString(separator = "-") }
                )
            }

            /**
             * Each day is written as its range count followed by one string list per range, Monday
             * to Sunday; the example day above writes 2, then two lists of two strings.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(monday.size)
                monday.forEach(dest::writeStringList)
                dest.writeInt(tuesday.size)
                tuesday.forEach(dest::writeStringList)
                dest.writeInt(wednesday.size)
                wednesday.forEach(dest::writeStringList)
                dest.writeInt(thursday.size)
                thursday.forEach(dest::writeStringList)
                dest.writeInt(friday.size)
                friday.forEach(dest::writeStringList)
                dest.writeInt(saturday.size)
                saturday.forEach(dest::writeStringList)
                dest.writeInt(sunday.size)
                sunday.forEach(dest::writeStringList)
            }

            override fun describeContents() = 0
        }
    }
}

/**
 * Builds a single-line address from the delivery address, not the pickup address: street, postal
 * code, then the city uppercased with French locale rules; street "a", code "b" and city "c" give
 * "a b C".
 */
fun PickupPoint.fullAddress(): String {
    return with(delivery.postalAddress) {
        "$address $postalCode ${city.uppercase(Locale.FRANCE)}"
    }
}

/**
 * Shortcut to the delivery address postal code; Pickup.postalAddress has its own postalCode, which
 * this does not read.
 */
val PickupPoint.postalCode: String get() = delivery.postalAddress.postalCode
