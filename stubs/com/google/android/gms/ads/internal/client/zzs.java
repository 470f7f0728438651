// Stand-in for the Google Mobile Ads parcelled ad value (precision, currency, micros).
package com.google.android.gms.ads.internal.client;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzs implements Parcelable {
    public final int precision;
    public final String currency;
    public final long micros;

    public zzs(int precision, String currency, long micros) {
        this.precision = precision;
        this.currency = currency;
        this.micros = micros;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(precision);
        out.writeString(currency);
        out.writeLong(micros);
    }

    public static final Parcelable.Creator<zzs> CREATOR = new Parcelable.Creator<zzs>() {
        @Override
        public zzs createFromParcel(Parcel in) {
            return new zzs(in.readInt(), in.readString(), in.readLong());
        }

        @Override
        public zzs[] newArray(int size) {
            return new zzs[size];
        }
    };
}
