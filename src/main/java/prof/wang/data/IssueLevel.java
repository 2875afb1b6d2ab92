package prof.wang.data;

import android.content.Context;

import com.wangjiao.prof.wang.R;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Metadata(
        d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\0\n\u0002\u0010\u000e\n\u0002\b\t\b\u0086\u0001\u0018\0 \u000b2\b\u0012\u0004\u0012\u00020\u00000\u0001:\u0001\u000bB\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006j\u0002\b\u0007j\u0002\b\bj\u0002\b\tj\u0002\b\n\u00a8\u0006\f"},
        d2 = {"Lprof/wang/data/IssueLevel;", "", "value", "", "(Ljava/lang/String;ILjava/lang/String;)V", "getValue", "()Ljava/lang/String;", "ALL", "INFO", "WARNING", "DANGER", "Companion", "app_prodPublishRelease"},
        mv = {1, 1, 16})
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

    @Metadata(
            d1 = {"\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J8\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u000e\u0010\u0007\u001a\n\u0012\u0004\u0012\u00020\u0004\u0018\u00010\b2\u0018\u0010\t\u001a\u0014\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u00040\n\u00a8\u0006\u000b"},
            d2 = {"Lprof/wang/data/IssueLevel$Companion;", "", "()V", "getLevelString", "", "context", "Landroid/content/Context;", "levels", "", "operationType", "Lkotlin/Function2;", "app_prodPublishRelease"},
            mv = {1, 1, 16})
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
