/*
 * Immutable Parcelable settings that a list or statistics screen opens with. Values are set once
 * through either constructor and read back through the getters. writeToParcel and CREATOR must
 * keep the same field order, or values land in the wrong fields after a round trip.
 */
package prof.wang.data;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The filter a list (or statistics) screen opens with: level, type and origin, which filter rows
 * the screen popup shows, whether the choice is saved, and the view range.
 */
public final class ControlScreen implements Parcelable {
    private final int level;
    private final int type;
    private final ListBtnData orgin;
    private final boolean showOrgin;
    private final boolean showType;
    private final boolean saveScreen;
    private final String issueViewType;

    public ControlScreen(int level, int type, ListBtnData orgin, boolean showOrgin, boolean showType,
            boolean saveScreen, String issueViewType) {
        this.level = level;
        this.type = type;
        this.orgin = orgin;
        this.showOrgin = showOrgin;
        this.showType = showType;
        this.saveScreen = saveScreen;
        this.issueViewType = issueViewType;
    }

    // Kotlin default-argument form: bit 2 gives type 0, bit 4 no origin, bit 64 no view type
    public ControlScreen(int level, int type, ListBtnData orgin, boolean showOrgin, boolean showType,
            boolean saveScreen, String issueViewType, int mask, DefaultConstructorMarker marker) {
        // Only type, orgin and issueViewType can take defaults; the other arguments pass through
        // as given. For mask 6, type becomes 0 and orgin null, while issueViewType is kept.
        this(level, (mask & 2) != 0 ? 0 : type, (mask & 4) != 0 ? null : orgin, showOrgin, showType, saveScreen,
                (mask & 64) != 0 ? null : issueViewType);
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }

    public ListBtnData getOrgin() {
        return orgin;
    }

    public boolean getShowOrgin() {
        return showOrgin;
    }

    public boolean getShowType() {
        return showType;
    }

    public boolean getSaveScreen() {
        return saveScreen;
    }

    public String getIssueViewType() {
        return issueViewType;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeInt(type);
        // orgin may be null; writeParcelable records that, and readParcelable then returns null.
        dest.writeParcelable(orgin, flags);
        // Booleans are written as 1 or 0 and read back by comparing with 1.
        dest.writeInt(showOrgin ? 1 : 0);
        dest.writeInt(showType ? 1 : 0);
        dest.writeInt(saveScreen ? 1 : 0);
        dest.writeString(issueViewType);
    }

    public static final Creator<ControlScreen> CREATOR = new Creator<ControlScreen>() {
        @Override
        public ControlScreen createFromParcel(Parcel source) {
            // Java evaluates arguments from left to right, so these reads follow the write order:
            // level, type, orgin, the three flags, then issueViewType. Swapping two arguments of
            // the same type would silently swap their values.
            return new ControlScreen(source.readInt(), source.readInt(),
                    source.readParcelable(ListBtnData.class.getClassLoader()), source.readInt() == 1,
                    source.readInt() == 1, source.readInt() == 1, source.readString());
        }

        @Override
        public ControlScreen[] newArray(int size) {
            return new ControlScreen[size];
        }
    };
}
