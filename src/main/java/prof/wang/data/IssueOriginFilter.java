package prof.wang.data;

import android.content.Context;

import com.wangjiao.prof.wang.R;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public enum IssueOriginFilter {
    USER("user"),
    BIZ_SYSTEM("bizSystem"),
    CRONTAB("crontab"),
    ALERTHUB("alertHub"),
    ISSUE_ENGINE("issueEngine");


    public static final Companion Companion = new Companion(null);
    private final String value;

    private IssueOriginFilter(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    public static final class Companion {
        public final String getFromString(Context context, List<String> from,
                Function2<? super String, ? super String, String> operationType) {
            boolean isEmpty;
            String result;
            if (from != null) {
                isEmpty = from.isEmpty();
            } else {
                isEmpty = true;
            }

            if (isEmpty) {
                result = context.getString(R.string.pw_issue_from_all);
                return result;
            } else {
                result = "";
                ArrayList<String> labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(from, 10));
                Iterator<String> originIterator = from.iterator();

                String label;
                while (originIterator.hasNext()) {
                    String origin = originIterator.next();
                    if (Intrinsics.areEqual(origin, context.getString(R.string.pw_issue_from_unknown_key))) {
                        label = context.getString(R.string.pw_issue_from_unknown_key);
                    } else if (Intrinsics.areEqual(origin, IssueOriginFilter.CRONTAB.getValue())) {
                        label = context.getString(R.string.pw_issue_list_issue_origin_alert_crontab);
                    } else if (Intrinsics.areEqual(origin, IssueOriginFilter.USER.getValue())) {
                        label = context.getString(R.string.pw_issue_list_issue_origin_user);
                    } else if (Intrinsics.areEqual(origin, IssueOriginFilter.BIZ_SYSTEM.getValue())) {
                        label = context.getString(R.string.pw_issue_list_issue_origin_system);
                    } else {
                        // Other origins keep their raw value
                        label = origin;
                    }

                    labels.add(label);
                }

                // Folds the labels into one string with operationType, starting from an empty string
                Iterator<String> labelIterator = labels.iterator();

                while (labelIterator.hasNext()) {
                    String value = labelIterator.next();
                    result = operationType.invoke(result, value);
                }

                return result;
            }
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker search) {
            this();
        }
    }
}
