/*
 * Static logger that writes each accepted message to logcat and, once a log directory is set, to
 * rotating files through LogFileWriter. Each public level method checks the minimum level, adds
 * the prefix, writes to logcat, and hands the message to a single-threaded executor. On that
 * thread the message is truncated, timestamped, and buffered in a 10-slot queue. The batch is
 * written when the queue fills or when flush() runs. setLogDir must be called before anything
 * reaches disk.
 */
package prof.wang.logging;

import android.util.Log;

import java.io.File;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Logger {

    /**
     * Numeric values match the android.util.Log priorities. RECORD_NOTHING uses Integer.MAX_VALUE
     * so that every real level falls below it and is suppressed.
     */
    public enum LogLevel {
        RECORD_NOTHING(Integer.MAX_VALUE), VERBOSE(2), DEBUG(3), INFO(4), WARN(5), ERROR(6), ASSERT(7);

        public int getLevel() {
            return level;
        }

        private int level;

        LogLevel(int level) {
            this.level = level;
        }
    }

    /**
     * This format is only used from formatMessage, which runs on the executor thread.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
    private static LogFileWriter fileWriter;
    /**
     * One worker thread runs enqueue and flushQueue in submission order, so the queue and the file
     * are touched by that thread alone.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    private static String prefix = "(CC_DEFAULT_PREFIX):";
    private static LogLevel minLevel = LogLevel.DEBUG;
    /**
     * add() throws once ten items are held; enqueue flushes as soon as the size reaches 10, so the
     * queue never stays full.
     */
    private static Queue<String> pendingQueue = new ArrayBlockingQueue<>(10);

    /**
     * Throws InvalidParameterException unless the path already exists as a directory; it does not
     * create the directory.
     */
    public static void setLogDir(String path) {
        File directory = new File(path);
        if (!directory.exists() || !directory.isDirectory()) {
            throw new InvalidParameterException();
        }
        fileWriter = new LogFileWriter(path);
    }

    public static void setMinLevel(LogLevel level) {
        Logger.minLevel = level;
    }

    /**
     * Submitted to the same executor, so it runs after every message already handed to logToFile.
     */
    public static void flush() {
        if (null != fileWriter) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    flushQueue();
                }
            });
        }
    }

    /**
     * For example, setPrefix("app") makes each message start with "(app):".
     */
    public static void setPrefix(String prefix) {
        Logger.prefix = "(" + prefix + "):";
    }

    private static void enqueue(String tag, String message) {
        // The cut happens after the prefix is added, so the prefix counts toward the 1024
        // characters.
        String finalMessage = message.length() > 1024 ? message.substring(0, 1024) : message;
        final String value = formatMessage(tag, finalMessage);
        pendingQueue.add(value);
        if (pendingQueue.size() >= 10) {
            flushQueue();
        }
    }

    /**
     * Joins the buffered lines into one string so the file is opened once per batch.
     */
    private static void flushQueue() {
        StringBuilder builder = new StringBuilder();
        for (String string : pendingQueue) {
            builder.append(string);
        }
        fileWriter.writeLog(builder.toString());
        pendingQueue.clear();
    }

    public static void debug(String tag, String message) {
        // A level passes when it is at or above minLevel. With minLevel WARN (5), DEBUG (3)
        // returns here, while ERROR (6) is logged.
        if (LogLevel.DEBUG.getLevel() < minLevel.getLevel()) {
            return;
        }
        // The prefixed text goes to both logcat and the file.
        message = prefix + message;
        Log.d(tag, message);
        logToFile(tag, message);
    }

    public static void error(String tag, String message) {
        if (LogLevel.ERROR.getLevel() < minLevel.getLevel()) {
            return;
        }
        message = prefix + message;
        Log.e(tag, message);
        logToFile(tag, message);
    }

    private static String formatMessage(String tag, String message) {
        // Produces lines like "03-14 10:05:09.120 pid=1234 Tag: (app):text", ending with a newline
        // so batched entries stay on separate lines.
        return String.format("%s pid=%d %s: %s\n",
                TIME_FORMAT.format(new Date()),
                android.os.Process.myPid(),
                tag,
                message
        );
    }

    public static void info(String tag, String message) {
        if (LogLevel.INFO.getLevel() < minLevel.getLevel()) {
            return;
        }
        message = prefix + message;
        Log.i(tag, message);
        logToFile(tag, message);
    }

    public static void verbose(String tag, String message) {
        if (LogLevel.VERBOSE.getLevel() < minLevel.getLevel()) {
            return;
        }
        message = prefix + message;
        Log.v(tag, message);
        logToFile(tag, message);
    }

    public static void warn(String tag, String message) {
        if (LogLevel.WARN.getLevel() < minLevel.getLevel()) {
            return;
        }
        message = prefix + message;
        Log.w(tag, message);
        logToFile(tag, message);
    }

    /**
     * Messages are not written to file while no log directory is set; they still reach logcat.
     */
    private static void logToFile(final String tag, final String message) {
        if (null == fileWriter) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                enqueue(tag, message);
            }
        });
    }
}
