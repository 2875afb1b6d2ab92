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

public enum IssueLevel {
    ALL("all"),
    INFO("info"),
    WARNING("warning"),
    DANGER("danger");

    public static final Companion Companion = new Companion(null);
    private final String value;

    private IssueLevel(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    public static final class Companion {
        public final String getLevelString(Context context, List<String> levels,
                Function2<? super String, ? super String, String> operationType) {
            boolean isEmpty;
            String result;
            if (levels != null) {
                isEmpty = levels.isEmpty();
            } else {
                isEmpty = true;
            }

            if (isEmpty) {
                result = context.getString(R.string.pw_issue_level_select_all);
                return result;
            } else {
                result = "";
                ArrayList<String> labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(levels, 10));
                Iterator<String> levelIterator = levels.iterator();

                String label;
                while (levelIterator.hasNext()) {
                    String level = levelIterator.next();
                    if (Intrinsics.areEqual(level, IssueLevel.ALL.getValue())) {
                        label = context.getString(R.string.pw_issue_level_select_all);
                    } else if (Intrinsics.areEqual(level, IssueLevel.DANGER.getValue())) {
                        label = context.getString(R.string.pw_issue_state_danger);
                    } else if (Intrinsics.areEqual(level, IssueLevel.INFO.getValue())) {
                        label = context.getString(R.string.pw_issue_state_info);
                    } else if (Intrinsics.areEqual(level, IssueLevel.WARNING.getValue())) {
                        label = context.getString(R.string.pw_issue_state_warning);
                    } else {
                        label = "";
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
