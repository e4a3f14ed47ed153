package com.melvilor.project.data;

import com.melvilor.project.ProjectManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Appends the survey field-book text that the screens produce (JB/GS/08NM lines, headers, raw
 * receiver data) to the log files of the open project, in its Data folder:
 * <ul>
 * <li>NAME.log: the job log (write, writeLog, append...);</li>
 * <li>NAME.rw5: the raw field book (writeRaw, writeFieldBook, writeSentence...);</li>
 * <li>NAME.txt: the line log (writeLine, writeHeader, appendPointLog...);</li>
 * <li>NAME.rec: the fixed-width records (writeRecord, writeTpsRecord...).</li>
 * </ul>
 * Nothing is written while no project is open.
 */
public class DataLogger
{
    public static final String LOG_EXT = ".log";
    public static final String RAW_EXT = ".rw5";
    public static final String LINE_EXT = ".txt";
    public static final String RECORD_EXT = ".rec";

    private static DataLogger s_This = null;

    public static synchronized DataLogger getInstance()
    {
        if (s_This == null)
        {
            s_This = new DataLogger();
        }
        return s_This;
    }

    /** The file of the open project with the given extension, or null when no project is open. */
    public File getLogFile(String ext)
    {
        ProjectManager projectManager = ProjectManager.getInstance();
        if (!projectManager.isOpened())
        {
            return null;
        }
        String name = projectManager.getProjectName();
        if (name == null || name.length() <= 0)
        {
            return null;
        }
        return new File(projectManager.getProjectDataDir(), name + ext);
    }

    private synchronized boolean appendTo(String ext, String text)
    {
        if (text == null)
        {
            return false;
        }
        File file = getLogFile(ext);
        if (file == null)
        {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists())
        {
            dir.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"))
        {
            writer.write(text);
            return true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    // job log
    public void write(String text) { appendTo(LOG_EXT, text); }
    public void writeLog(String text) { appendTo(LOG_EXT, text); }
    public void log(String text) { appendTo(LOG_EXT, text); }
    public void logInfo(String text) { appendTo(LOG_EXT, text); }
    public void logText(String text) { appendTo(LOG_EXT, text); }
    public void append(String text) { appendTo(LOG_EXT, text); }
    public void appendLog(String text) { appendTo(LOG_EXT, text); }
    public void appendText(String text) { appendTo(LOG_EXT, text); }
    public void writeText(String text) { appendTo(LOG_EXT, text); }
    public void writeData(String text) { appendTo(LOG_EXT, text); }
    public void writeDetailLog(String text) { appendTo(LOG_EXT, text); }
    public void writeLogFile(String text) { appendTo(LOG_EXT, text); }
    public void appendSummary(String text) { appendTo(LOG_EXT, text); }
    public void appendToJobLog(String text) { appendTo(LOG_EXT, text); }
    public void writeSurveyLog(String text) { appendTo(LOG_EXT, text); }
    public void appendSurveyLog(String text) { appendTo(LOG_EXT, text); }
    public void writeBaseLog(String text) { appendTo(LOG_EXT, text); }
    public void writeE50Log(String text) { appendTo(LOG_EXT, text); }
    public void writeCoordLog(String text) { appendTo(LOG_EXT, text); }

    // raw field book
    public void writeRaw(String text) { appendTo(RAW_EXT, text); }
    public void writeRawLog(String text) { appendTo(RAW_EXT, text); }
    public void writeRawData(String text) { appendTo(RAW_EXT, text); }
    public void writeRawFile(String text) { appendTo(RAW_EXT, text); }
    public void writeRawRecord(String text) { appendTo(RAW_EXT, text); }
    public void appendRaw(String text) { appendTo(RAW_EXT, text); }
    public void appendRawLog(String text) { appendTo(RAW_EXT, text); }
    public void appendToRawLog(String text) { appendTo(RAW_EXT, text); }
    public void logRaw(String text) { appendTo(RAW_EXT, text); }
    public void writeFieldBook(String text) { appendTo(RAW_EXT, text); }
    public void writeFieldData(String text) { appendTo(RAW_EXT, text); }
    public void writeSentence(String text) { appendTo(RAW_EXT, text); }
    public void writeArchive(String text) { appendTo(RAW_EXT, text); }
    public void writeGsRecord(String text) { appendTo(RAW_EXT, text); }

    // line log
    public void writeLine(String text) { appendTo(LINE_EXT, text); }
    public void logLine(String text) { appendTo(LINE_EXT, text); }
    public void appendLine(String text) { appendTo(LINE_EXT, text); }
    public void writeHeader(String text) { appendTo(LINE_EXT, text); }
    public void appendPointLog(String text) { appendTo(LINE_EXT, text); }
    public void writePointFile(String text) { appendTo(LINE_EXT, text); }
    public void writeCoordinateRecord(String text) { appendTo(LINE_EXT, text); }

    // fixed-width records
    public void writeRecord(String text) { appendTo(RECORD_EXT, text); }
    public void appendRecord(String text) { appendTo(RECORD_EXT, text); }
    public void logRecord(String text) { appendTo(RECORD_EXT, text); }
    public void writeRecordLog(String text) { appendTo(RECORD_EXT, text); }
    public void appendRecordLog(String text) { appendTo(RECORD_EXT, text); }
    public void appendToRecordLog(String text) { appendTo(RECORD_EXT, text); }
    public void writeTpsRecord(String text) { appendTo(RECORD_EXT, text); }
}
