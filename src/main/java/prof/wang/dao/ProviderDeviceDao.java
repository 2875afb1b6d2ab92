package prof.wang.dao;

import android.database.Cursor;

import prof.wang.data.ProviderDeviceData;

/**
 * Access to cached provider devices, identified by row id.
 */
public interface ProviderDeviceDao {
    long insert(ProviderDeviceData device);

    int update(ProviderDeviceData device);

    Cursor getAll();

    int deleteById(long id);
}
