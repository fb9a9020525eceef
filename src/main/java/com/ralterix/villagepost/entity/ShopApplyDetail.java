/*
 * Carries a shop application's identity card number and card picture fields, a name, a mobile and
 * an int state, and it travels as a Parcelable. The only constructor is the protected one that
 * reads from a Parcel, so code outside this package and its subclasses gets instances through
 * CREATOR.
 */
package com.ralterix.villagepost.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopApplyDetail implements Parcelable {

    public String idCardNo;
    public String name;
    public String mobile;
    public String idCardPicFront;
    public String idCardPicBack;
    public int state;

    protected ShopApplyDetail(Parcel in) {
        idCardNo = in.readString();
        name = in.readString();
        mobile = in.readString();
        idCardPicFront = in.readString();
        idCardPicBack = in.readString();
        state = in.readInt();
    }

    public static final Creator<ShopApplyDetail> CREATOR = new Creator<ShopApplyDetail>() {
        @Override
        public ShopApplyDetail createFromParcel(Parcel in) {
            return new ShopApplyDetail(in);
        }

        @Override
        public ShopApplyDetail[] newArray(int size) {
            return new ShopApplyDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: five strings first,
        // then the int state.
        dest.writeString(idCardNo);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(idCardPicFront);
        dest.writeString(idCardPicBack);
        dest.writeInt(state);
    }
}
