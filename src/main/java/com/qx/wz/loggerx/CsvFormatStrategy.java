package com.qx.wz.loggerx;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends each line as CSV ("time,level,tag,message") to {folder}/{tag}_{yyyyMMdd}.csv.
 * Without a folder nothing is written.
 */
public class CsvFormatStrategy implements FormatStrategy {

    private static final String[] LEVELS = {"", "", "VERBOSE", "DEBUG", "INFO", "WARN", "ERROR", "ASSERT"};

    private final String folder;
    private final String tag;

    private CsvFormatStrategy(Builder builder) {
        this.folder = builder.folder;
        this.tag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String onceOnlyTag, String message) {
        if (folder == null || folder.length() == 0) {
            return;
        }
        Date now = new Date();
        String level = priority >= 0 && priority < LEVELS.length ? LEVELS[priority] : String.valueOf(priority);
        String line = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.US).format(now) + ","
                + level + "," + (onceOnlyTag != null ? onceOnlyTag : tag) + "," + message + "\n";
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, tag + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".csv");
        synchronized (CsvFormatStrategy.class) {
            Writer writer = null;
            try {
                writer = new FileWriter(file, true);
                writer.write(line);
            } catch (IOException ignored) {
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    public static class Builder {
        private String folder;
        private String tag = "QxLogger";

        private Builder() {
        }

        public Builder folder(String folder) {
            this.folder = folder;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public CsvFormatStrategy build() {
            return new CsvFormatStrategy(this);
        }
    }
}
