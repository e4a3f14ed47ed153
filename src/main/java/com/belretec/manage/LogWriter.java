/*
 * Appends timestamped lines to per-day log files under external storage, at logRoot plus
 * "/Log/yyyyMMdd". write and writeBytes follow the same steps: build the day folder, rotate the
 * file into a numbered archive when needed, create it, then append "HH:mm:ss.SSS   tag:data".
 * Rotation copies the file through moveToArchive and deletes it, so the next line starts a fresh
 * file. Any exception is reported by appending its message to error.txt in the Log folder.
 */
package com.belretec.manage;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWriter {
    /**
     * Rotation threshold in whole megabytes. The size check uses integer division, so 3 means
     * rotation once the file reaches 3,145,728 bytes.
     */
    public static int maxSizeMb = 3;
    public static String logRoot = "/TS_LOG/";
    /**
     * When false, every call archives an existing file first, so each live file holds only the
     * latest line.
     */
    public static boolean keepExisting = true;

    /**
     * Returns a one-element array when the folder is missing, so a caller counting entries gets 1.
     */
    public static File[] listFiles(String dirPath) {
        File dir = new File(dirPath);
        if (dir.exists()) {
            return dir.listFiles();
        }
        return new File[1];
    }

    /**
     * Copies line by line and then deletes the source. The archive is opened without append, so an
     * existing file of that name is overwritten. IO failures become RuntimeExceptions, which the
     * callers' catch blocks turn into error.txt entries.
     */
    public static void moveToArchive(String sourcePath, String archivePath) {
        File source = new File(sourcePath);
        try {
            FileReader reader = new FileReader(source);
            BufferedReader bufferedReader = new BufferedReader(reader);
            File archive = new File(archivePath);
            if (!archive.exists()) {
                archive.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(archivePath);
            // readLine drops the line terminators, so each line is written back with "\n" to keep
            // the entries separate.
            for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
                byte[] bytes = (line + "\n").getBytes();
                out.write(bytes, 0, bytes.length);
            }
            bufferedReader.close();
            out.close();
            source.delete();
        } catch (FileNotFoundException e2) {
            throw new RuntimeException(e2);
        } catch (IOException e3) {
            throw new RuntimeException(e3);
        }
    }

    /**
     * Same steps as write, except it also creates the logRoot folder and decodes the first len
     * bytes with the default charset.
     */
    public static void writeBytes(String fileName, String tag, byte[] data, int len) {
        BufferedWriter bw = null;
        try {
            SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat st = new SimpleDateFormat("HH:mm:ss.SSS");
            String dateString = sd.format(new Date(System.currentTimeMillis()));
            String folderPath = Environment.getExternalStorageDirectory().getPath() + logRoot + "/Log/" + dateString;
            File rootFolder = new File(Environment.getExternalStorageDirectory().getPath() + logRoot);
            if (!rootFolder.exists()) {
                rootFolder.mkdirs();
            }
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(new File(folderPath), fileName);
            if (!keepExisting && file.exists()) {
                String[] parts = fileName.split("\\.");
                String sourceLog = folderPath + "/" + fileName;
                // The archive name is the part before the first dot, an underscore and the
                // folder's current entry count, so "tcp.log" in a folder with 2 entries becomes
                // "tcp_2.txt". The count includes earlier archives, so the numbers keep rising.
                String archivedLog = folderPath + "/" + parts[0] + "_" + listFiles(folderPath).length + ".txt";
                moveToArchive(sourceLog, archivedLog);
            }
            // Integer division means a 3,145,727-byte file gives 2 and is kept. If the file was
            // already moved above, its length reads 0 and this second rotation is skipped.
            if ((file.length() / 1024) / 1024 >= maxSizeMb) {
                String[] parts2 = fileName.split("\\.");
                String sourceLog2 = folderPath + "/" + fileName;
                String archivedLog2 = folderPath + "/" + parts2[0] + "_" + listFiles(folderPath).length + ".txt";
                moveToArchive(sourceLog2, archivedLog2);
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opened in append mode; the finally block closes it, which flushes the buffered line.
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
            String timeString = st.format(new Date(System.currentTimeMillis()));
            bw.write(timeString + "   " + tag + ":" + new String(data, 0, len) + "\n");
        } catch (Exception e2) {
            try {
                // If the Log folder does not exist, createNewFile throws and only the original
                // stack trace is printed.
                File errorFile = new File(new File(Environment.getExternalStorageDirectory().getPath() + logRoot + "/Log"), "error.txt");
                if (!errorFile.exists()) {
                    errorFile.createNewFile();
                }
                BufferedWriter bw3 = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(errorFile, true)));
                bw3.write(e2.getMessage() + "\n");
                bw3.close();
            } catch (IOException e3) {
                e2.printStackTrace();
            }
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
        }
    }

    public static void write(String fileName, String tag, String data) {
        BufferedWriter bw = null;
        try {
            SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat st = new SimpleDateFormat("HH:mm:ss.SSS");
            // The day folder is named from the current time, so a run spanning midnight switches
            // folders.
            String dateString = sd.format(new Date(System.currentTimeMillis()));
            String folderPath = Environment.getExternalStorageDirectory().getPath() + logRoot + "/Log/" + dateString;
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, fileName);
            if (!keepExisting && file.exists()) {
                String[] parts = fileName.split("\\.");
                String sourceLog = folderPath + "/" + fileName;
                String archivedLog = folderPath + "/" + parts[0] + "_" + listFiles(folderPath).length + ".txt";
                moveToArchive(sourceLog, archivedLog);
            }
            if ((file.length() / 1024) / 1024 >= maxSizeMb) {
                String[] parts2 = fileName.split("\\.");
                String sourceLog2 = folderPath + "/" + fileName;
                String archivedLog2 = folderPath + "/" + parts2[0] + "_" + listFiles(folderPath).length + ".txt";
                moveToArchive(sourceLog2, archivedLog2);
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
            String timeString = st.format(new Date(System.currentTimeMillis()));
            bw.write(timeString + "   " + tag + ":" + data + "\n");
        } catch (Exception e2) {
            try {
                File errorFile = new File(new File(Environment.getExternalStorageDirectory().getPath() + logRoot + "/Log"), "error.txt");
                if (!errorFile.exists()) {
                    errorFile.createNewFile();
                }
                BufferedWriter bw3 = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(errorFile, true)));
                bw3.write(e2.getMessage() + "\n");
                bw3.close();
            } catch (IOException e3) {
                e2.printStackTrace();
            }
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
        }
    }
}
