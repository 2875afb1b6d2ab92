package prof.wang.dao;

import prof.wang.data.ProviderDeviceData;

/**
 * Writes to cached provider devices, identified by row id.
 */
public interface ProviderDeviceDao {
    long insert(ProviderDeviceData device);

    int update(ProviderDeviceData device);

    int deleteById(long id);
}
