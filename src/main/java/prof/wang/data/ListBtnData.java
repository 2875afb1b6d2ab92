/*
 * Holds one selectable choice keyed either by an int id or by a string idStr. Every constructor
 * ends in the four-argument string form. Constructors that take an int key set id after that call.
 * The choice can be passed on as a Parcelable, written and read field by field in a fixed order,
 * or as Serializable. Getters and setters expose every field.
 */
package prof.wang.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One choice of a selection list (filters, sort orders, team lists): a title, its value as a
 * number or a string, an optional icon and whether it is chosen.
 */
public final class ListBtnData implements Parcelable, Serializable {
    private String name;
    /**
     * Stays 0 when the choice is keyed by idStr.
     */
    private int id;
    /**
     * Null when the choice is built with an int id.
     */
    private String idStr;
    private int imgRes;
    private boolean selected;

    public ListBtnData(String name, String idStr, int imgRes, boolean selected) {
        this.name = name;
        this.idStr = idStr;
        this.imgRes = imgRes;
        this.selected = selected;
    }

    public ListBtnData(String name, String idStr, int imgRes) {
        this(name, idStr, imgRes, false);
    }

    public ListBtnData(String name, String idStr, boolean selected) {
        this(name, idStr, 0, selected);
    }

    public ListBtnData(String name, String idStr) {
        this(name, idStr, 0, false);
    }

    // Kotlin default-argument form: bit 4 of mask leaves selected at false
    public ListBtnData(String name, String idStr, boolean selected, int mask, Object marker) {
        // Example: mask 4 with selected true gives false, while mask 0 keeps true. imgRes is 0 in
        // this form.
        this(name, idStr, 0, (mask & 4) == 0 && selected);
    }

    public ListBtnData(String name, int id, boolean selected) {
        // idStr is passed as null and id is set after the call, because the target constructor has
        // no int parameter.
        this(name, (String) null, 0, selected);
        this.id = id;
    }

    public ListBtnData(String name, int id) {
        this(name, id, false);
    }

    /**
     * Same mask rule as the string form; the int id is kept either way.
     */
    public ListBtnData(String name, int id, boolean selected, int mask, Object marker) {
        this(name, id, (mask & 4) == 0 && selected);
    }

    /**
     * The only constructor that takes both an int id and an icon; here the id comes before the
     * name.
     */
    public ListBtnData(int id, String name, int imgRes, boolean selected) {
        this(name, (String) null, imgRes, selected);
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match createFromParcel: name, id, idStr, imgRes, then selected as 1
        // or 0.
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeString(idStr);
        dest.writeInt(imgRes);
        dest.writeInt(selected ? 1 : 0);
    }

    public static final Creator<ListBtnData> CREATOR = new Creator<ListBtnData>() {
        @Override
        public ListBtnData createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so name is read before id, matching the
            // write order. This constructor leaves idStr null and selected false, and the next
            // lines overwrite them.
            ListBtnData data = new ListBtnData(source.readString(), source.readInt());
            data.idStr = source.readString();
            data.imgRes = source.readInt();
            // Any value other than 1 reads as false.
            data.selected = source.readInt() == 1;
            return data;
        }

        @Override
        public ListBtnData[] newArray(int size) {
            return new ListBtnData[size];
        }
    };
}
