/*
 * Carries one dictionary word between screens as a Parcelable. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, so a new field must be added at the same
 * place in both.
 */
package com.jalrovik.bibidict.Object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A word of one of the dictionary tables (cnvi, vicn, excv, exvc), as search results, history rows,
 * notebook rows and detail pages pass it around. The field names are the ones DictionaryDatabase
 * writes and persists: table, id, w (the word), p (pinyin), m (meaning), ghichu (the user's note).
 */
public class ObjectWordGeneral implements Parcelable {
    public String table;
    public int id;
    public String w;
    public String p;
    public String m;
    public String ghichu;

    public ObjectWordGeneral() {
    }

    /**
     * The read order is table, id, w, p, m, ghichu; any mismatch with writeToParcel shifts every
     * later field.
     */
    protected ObjectWordGeneral(Parcel in) {
        table = in.readString();
        id = in.readInt();
        w = in.readString();
        p = in.readString();
        m = in.readString();
        ghichu = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(table);
        dest.writeInt(id);
        dest.writeString(w);
        dest.writeString(p);
        dest.writeString(m);
        dest.writeString(ghichu);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild the object from a Parcel, so it
     * must stay public static.
     */
    public static final Creator<ObjectWordGeneral> CREATOR = new Creator<ObjectWordGeneral>() {
        @Override
        public ObjectWordGeneral createFromParcel(Parcel in) {
            return new ObjectWordGeneral(in);
        }

        @Override
        public ObjectWordGeneral[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new ObjectWordGeneral[size];
        }
    };
}
