/*
 * A Parcelable image entry whose id, thumbnail and data strings are set through plain setters. The
 * parcel constructor and writeToParcel must handle the fields in the same order.
 */
package prof.wang.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 查看大图用的图片：id 为附件（问题日志）id 或本地路径，thumbnail 为缩略图地址或本地路径
 */
public class ImageData implements Parcelable {
    /**
     * This starts as an empty string, but an instance rebuilt from a parcel takes whatever was
     * written, which may be null.
     */
    private String id = "";
    private String thumbnail;
    private String data;

    public ImageData() {
    }

    protected ImageData(Parcel in) {
        // Reads in the order writeToParcel writes: id, thumbnail, then data.
        id = in.readString();
        thumbnail = in.readString();
        data = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(thumbnail);
        dest.writeString(data);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are included.
        return 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild instances.
     */
    public static final Creator<ImageData> CREATOR = new Creator<ImageData>() {
        @Override
        public ImageData createFromParcel(Parcel in) {
            return new ImageData(in);
        }

        @Override
        public ImageData[] newArray(int size) {
            return new ImageData[size];
        }
    };
}
