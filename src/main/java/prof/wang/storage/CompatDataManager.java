/*
 * Deletes this app's SQLite database files from its private databases directory and logs each
 * deletion. Files with "jpush" in their name are left in place.
 */
package prof.wang.storage;


import kotlin.text.StringsKt;
import java.io.File;

import prof.wang.app.ApplicationHelper;
import prof.wang.logging.Logger;

public final class CompatDataManager {

    public static final CompatDataManager INSTANCE = new CompatDataManager();

    private CompatDataManager() {
    }

    public final void clearCompatDatabases() {
            // The path is built from the application id under /data/data, not obtained from the
            // Context.
            String dbPath = "/data/data/" + ApplicationHelper.INSTANCE.getApplicationId() + "/databases";
            File databasesPath = new File(dbPath);
            if (databasesPath.isDirectory()){
                File[] files = databasesPath.listFiles();
                if (files != null) {
                    for (File it : files) {
                        String name = it.getName();
                        // The false flag makes the match case-sensitive, so ".DB" is not removed.
                        // The ".db-journal" match covers rollback journals beside each database.
                        if (StringsKt.endsWith(name, ".db", false) || StringsKt.endsWith(name, ".db-journal", false)) {
                            name = it.getName();
                            // keep databases that belong to the push SDK
                            if (!StringsKt.contains(name, "jpush", false)) {
                                Logger.debug("CompatDataManager", "deleteCompatWithDB:" + it.getName());
                                // The result of delete is ignored, so a file that cannot be
                                // removed is still logged as deleted.
                                it.delete();
                            }
                        }
                    }
                }
            }
    }
}
