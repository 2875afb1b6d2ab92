/*
 * Declares the insert, update, list and delete-by-id operations for the cached provider accounts.
 */
package prof.wang.dao;

import android.database.Cursor;

import prof.wang.data.ProviderAccountData;

public interface ProviderAccountDao {
    long insert(ProviderAccountData account);

    int update(ProviderAccountData account);

    Cursor getAll();

    int deleteById(long id);
}
