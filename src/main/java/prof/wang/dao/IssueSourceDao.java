/*
 * Room access for issue sources. It reads root sources in full or by page. Incoming sources
 * replace stored ones: rows with the same ids are deleted and the new items inserted, in one
 * transaction.
 */
package prof.wang.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.ArrayList;
import java.util.List;

import prof.wang.data.IssueSourceItemData;

/**
 * 问题来源表 issue_source 的读写
 */
@Dao
public interface IssueSourceDao {
    /**
     * Roots are rows whose parent_id is the empty string; rows whose parent_id is NULL do not
     * match.
     */
    @Query("SELECT * FROM issue_source WHERE parent_id='' ORDER BY create_time")
    List<IssueSourceItemData> getRootItems();

    /**
     * SQLite reads LIMIT a, b as offset a, then count b, so offset 20 with limit 10 returns the
     * 21st to 30th newest sources.
     */
    @Query("SELECT * FROM issue_source WHERE parent_id='' ORDER BY create_time DESC LIMIT :offset , :limit ")
    List<IssueSourceItemData> getItemsPage(int offset, int limit);

    @Query("DELETE FROM issue_source WHERE id=?")
    void deleteById(String id);

    @Transaction
    default void deleteByIds(List<String> ids) {
        for (String id : ids) {
            deleteById(id);
        }
    }

    @Query("DELETE FROM issue_source")
    void deleteAll();

    /** 先删掉同 id 的旧行再写入，已有的来源即被新数据替换 */
    @Transaction
    default void insertItems(List<IssueSourceItemData> data) {
        List<String> ids = new ArrayList<>(data.size());
        for (IssueSourceItemData item : data) {
            ids.add(item.getId());
        }
        // Deleting first means a source that is already stored is replaced rather than kept beside
        // or clashing with the new row; both steps roll back together on failure.
        deleteByIds(ids);
        updateItems(data);
    }

    @Insert
    void updateItems(List<IssueSourceItemData> data);
}
