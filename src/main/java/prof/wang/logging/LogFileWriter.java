/*
 * Picks which log file to append to and writes messages into it. The directory's files named
 * log*.txt are sorted oldest first by modification time; the oldest is removed once more than five
 * exist, and the newest is reused until it reaches 1,000,000 bytes, after which a new timestamped
 * file is created. writeLog re-selects only when there is no current file or the current one is
 * full.
 */
package prof.wang.logging;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class LogFileWriter {

    /**
     * Names have minute resolution, so a rollover within the same minute yields the same name, and
     * createFile hands back that existing file.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd-HH-mm");
    private File currentLogFile;
    private String logDir;

    LogFileWriter(String logDir) {
        this.logDir = logDir;
    }

    private File createLogFile() {
        return FileUtils.createFile(this.logDir + "/Log" + DATE_FORMAT.format(new Date()) + ".txt");
    }

    private List<File> sortFiles(File[] files) {
        // Arrays.asList is backed by the array, so sorting the list also reorders logFiles.
        List<File> fileList = Arrays.asList(files);
        Collections.sort(fileList, new ModifiedTimeComparator());
        return fileList;
    }

    private File chooseLogFile() {
        File[] logFiles = new File(logDir).listFiles(logFileFilter);
        if (null == logFiles || logFiles.length == 0) {
            return createLogFile();
        }

        List<File> files = sortFiles(logFiles);
        // Only one file is removed per call, so seven files drop to six, not five. The deleted
        // file stays in the list, but the candidate is taken from the other end.
        if (logFiles.length > 5) {
            FileUtils.deleteRecursively(files.get(0));
        }

        // The newest file is reused while it stays under the same 1,000,000-byte limit that
        // writeLog checks.
        File candidate = files.get(files.size() - 1);
        long DEFAULT_FILE_LENGTH = 1000000;
        return (candidate.length() < DEFAULT_FILE_LENGTH) ? candidate : createLogFile();
    }

    public void writeLog(String message) {
        if (null == currentLogFile || currentLogFile.length() >= 1000000) {
            currentLogFile = chooseLogFile();
        }
        // Both chooseLogFile and createFile can yield null, for example when the directory is
        // missing, in which case the message is dropped.
        if (null == currentLogFile) {
            return;
        }
        FileUtils.appendToFile(message, currentLogFile.getPath());
    }

    /**
     * The name is lowercased first, so the "Log" prefix used by createLogFile matches "log".
     */
    private FileFilter logFileFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String name = pathname.getName().toLowerCase();
            return name.startsWith("log") && name.endsWith(".txt");
        }
    };

    private class ModifiedTimeComparator implements Comparator<File> {

        @Override
        public int compare(File lhs, File rhs) {
            // Never returns 0: equal times count as greater, which keeps the order oldest first.
            return (lhs.lastModified() < rhs.lastModified()) ? -1 : 1;
        }
    }

}
