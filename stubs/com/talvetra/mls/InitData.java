// Stand-in for the Lua page engine (com.talvetra.mls), which is not rebuilt here: what a Lua page
// starts with, its URL and its init parameters (field c, the name the code uses).
package com.talvetra.mls;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class InitData implements Parcelable {
    public final String url;
    public Map<String, Object> c;

    public InitData(String url) {
        this.url = url;
    }

    protected InitData(Parcel in) {
        url = in.readString();
        c = new HashMap<>();
        in.readMap(c, getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeMap(c);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InitData> CREATOR = new Creator<InitData>() {
        @Override
        public InitData createFromParcel(Parcel in) {
            return new InitData(in);
        }

        @Override
        public InitData[] newArray(int size) {
            return new InitData[size];
        }
    };
}
