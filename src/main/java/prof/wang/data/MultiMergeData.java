package prof.wang.data;

/**
 * The outcome of merging a list fetched from the server into the local copy: how many entries were
 * added, updated and removed.
 */
public final class MultiMergeData {
    private final int addedCount;
    private final int updatedCount;
    private final int removedCount;

    public MultiMergeData(int addedCount, int updatedCount, int removedCount) {
        this.addedCount = addedCount;
        this.updatedCount = updatedCount;
        this.removedCount = removedCount;
    }

    public int getAddedCount() {
        return addedCount;
    }

    public int getUpdatedCount() {
        return updatedCount;
    }

    public int getRemovedCount() {
        return removedCount;
    }

    /** True when the merge changed anything locally. */
    public boolean hasChanges() {
        return addedCount + updatedCount + removedCount > 0;
    }
}
