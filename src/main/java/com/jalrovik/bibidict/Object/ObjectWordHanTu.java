/*
 * Parcelable carrier of one character's data between screens; the JSON fields stay as text and are
 * parsed by whoever reads them. The Parcel constructor and writeToParcel list the fields in the
 * same order: id, word, hanViet, strokeCount, lucThu, netBut, componentsJson, writingData,
 * detailsJson. The two ints use readInt and writeInt at their own places, so changing the order or
 * a type on one side misaligns every later field.
 */
package com.jalrovik.bibidict.Object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One Han character (svg row): its Hán Việt readings, stroke count, Lục thư and stroke-order notes,
 * components JSON {"comp":[],"scomp":[],"var":[]}, stroke data for the writing page (a JSON list of
 * strokes, each a list of [x,y] points on a 0..100 square) and dictionary entries (JSON array of
 * {key, means{}}).
 */
public class ObjectWordHanTu implements Parcelable {
    public int id;
    public String word;
    public String hanViet;
    public int strokeCount;
    public String lucThu;
    public String netBut;
    public String componentsJson;
    /**
     * Points lie on a 0..100 square, so x=50 is the middle of the square whatever the size of the
     * view drawing it.
     */
    public String writingData;
    public String detailsJson;

    public ObjectWordHanTu() {
    }

    protected ObjectWordHanTu(Parcel in) {
        id = in.readInt();
        word = in.readString();
        hanViet = in.readString();
        // strokeCount is read as an int, at the same place writeToParcel writes it with writeInt.
        strokeCount = in.readInt();
        lucThu = in.readString();
        netBut = in.readString();
        componentsJson = in.readString();
        writingData = in.readString();
        detailsJson = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(word);
        dest.writeString(hanViet);
        dest.writeInt(strokeCount);
        dest.writeString(lucThu);
        dest.writeString(netBut);
        dest.writeString(componentsJson);
        dest.writeString(writingData);
        dest.writeString(detailsJson);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild the object, so it must stay
     * public static.
     */
    public static final Creator<ObjectWordHanTu> CREATOR = new Creator<ObjectWordHanTu>() {
        @Override
        public ObjectWordHanTu createFromParcel(Parcel in) {
            return new ObjectWordHanTu(in);
        }

        @Override
        public ObjectWordHanTu[] newArray(int size) {
            return new ObjectWordHanTu[size];
        }
    };
}
