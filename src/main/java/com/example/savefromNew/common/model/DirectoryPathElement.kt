/*
 * Holds a directory's display name and path, and parcels them as two strings in name-then-path
 * order. The reader asserts both strings are non-null, so a parcel holding a null string throws a
 * NullPointerException when read.
 */
package com.example.savefromNew.common.model

import android.os.Parcel
import android.os.Parcelable

data class DirectoryPathElement(var name : String, var path : String) : Parcelable {

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<DirectoryPathElement> {
            override fun createFromParcel(parcel: Parcel) : DirectoryPathElement {
                return DirectoryPathElement(
                    parcel.readString()!!,
                    parcel.readString()!!)
            }

            override fun newArray(size: Int) : Array<DirectoryPathElement?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() : Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(path)
    }
}
