/*
 * Room access for team members, read as observable LiveData lists and replaced as a whole by
 * deleting every row and inserting the new list in one transaction.
 */
package prof.wang.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import prof.wang.data.TeamMemberData

/**
 * 团队成员表 team_member 的读写
 */
@Dao
interface MemberDao {
    @Query("SELECT * FROM team_member")
    fun getAll(): LiveData<List<TeamMemberData>>

    /**
     * There is no ORDER BY, so the page order is whatever SQLite returns; offset 40 with limit 20
     * gives rows 41 to 60.
     */
    @Query("SELECT * FROM team_member LIMIT :limit OFFSET :offset")
    fun getPage(offset: Int, limit: Int): LiveData<List<TeamMemberData>>

    /** 用新的成员列表整体替换 */
    @Transaction
    fun replaceAll(members: List<TeamMemberData>) {
        // The delete and the insert commit together, so a failing insert leaves the old members in
        // place.
        deleteAll()
        insert(members)
    }

    @Query("DELETE FROM team_member")
    fun deleteAll()

    @Insert
    fun insert(teamMemberData: List<TeamMemberData>)
}
