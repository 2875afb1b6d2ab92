/*
 * Provides the singleton Room store for news in a database file named after the current account
 * plus "_news", so each account keeps its own data; unlike the member store it is not split by
 * team.
 */
package prof.wang.issue2;

import androidx.room.Room;

import prof.wang.AppConfig;
import prof.wang.PWApplication;
import prof.wang.storage.BaseRoomManager;
import prof.wang.database.NewsDataBase;

public final class NewsManager extends BaseRoomManager<NewsDataBase> {

    public static final NewsManager INSTANCE = new NewsManager();

    private NewsManager() {}

    @Override
    public NewsDataBase createDatabase() {
        PWApplication context = PWApplication.Companion.getInstance();
        String userDBName = AppConfig.INSTANCE.getAccountName(PWApplication.Companion.getInstance());
        return Room.databaseBuilder(context, NewsDataBase.class, userDBName + "_news").build();
    }

}
