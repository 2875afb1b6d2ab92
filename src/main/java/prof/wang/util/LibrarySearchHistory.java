/*
 * Singleton store for search and browsing histories, each kept as a JSON array under its own fixed
 * path through the JsonFileCache helpers. Each getter reads a list of strings or LibraryItemData
 * from its path, and the paired setter writes the list back to that path. A pair round-trips only
 * because both methods use the same path string.
 */
package prof.wang.util;

import java.util.List;

import prof.wang.AppConfig;
import prof.wang.utils.JsonFileCache;
import prof.wang.data.LibraryItemData;

public final class LibrarySearchHistory extends JsonFileCache {

    /**
     * Single shared instance; the private constructor keeps other instances from being created.
     */
    public static final LibrarySearchHistory INSTANCE = new LibrarySearchHistory();

    private LibrarySearchHistory() {
    }

    /**
     * 习题手册搜索历史
     */
    public final List<String> getLibraryHandbookHistory() {
        return getJsonArrayFromFile("/library/search_history/handbook",
            String.class);
    }

    public final void setLibraryHandbookHistory(List<String> data) {
        saveJsonToFile("/library/search_history/handbook", data);
    }

    public final List<String> getIssueFromHistory() {
        return getJsonArrayFromFile("/issue/from_history", String.class);
    }

    public final void setIssueFromHistory(List<String> data) {
        saveJsonToFile("/issue/from_history", data);
    }

    /**
     * 问题反馈搜索历史
     */
    public final List<String> getIssueSearchHistory() {
        return getJsonArrayFromFile("/issue/search_history", String.class);
    }

    public final void setIssueSearchHistory(List<String> data) {
        saveJsonToFile("/issue/search_history", data);
    }
    /**
     * 习题手册历史
     */
    public final List<LibraryItemData> getLibraryHandbook() {
        return getJsonArrayFromFile("/library/handbook",
            LibraryItemData.class);
    }

    public final void setLibraryHandbook(List<LibraryItemData> data) {
        saveJsonToFile("/library/handbook", data);
    }

    /**
     * 题库搜索历史
     */
    public final List<String> getLibrarySearchHistory() {
        return getJsonArrayFromFile("/library/search_history/library",
            String.class);
    }

    public final void setLibrarySearchHistory(List<String> data) {
        saveJsonToFile("/library/search_history/library", data);
    }

    public final void resetHistory() {
        // Resets the cache's base path to the JSON file root from AppConfig; this method itself
        // does not touch the stored histories.
        setCachePath(AppConfig.INSTANCE.getJsonFileRootPath());
    }
}
