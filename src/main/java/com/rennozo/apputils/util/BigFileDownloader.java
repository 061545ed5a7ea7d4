/*
 * Downloads files over HTTP into a directory on external storage and resumes interrupted
 * transfers. getInstance keeps one instance per directory name, and the constructor creates that
 * directory and an empty .nomedia file in it. download streams into "<name>.download", using a
 * Range header to start after the bytes already there, and renames the file to its final name only
 * once a full 206 body has arrived. isDownloaded checks that final name, and both methods go
 * through toFileName, so a URI maps to the same pair of files each time.
 */
package com.rennozo.apputils.util;

import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class BigFileDownloader {
    /**
     * Keyed by the directory string exactly as passed to getInstance; entries are never removed.
     */
    private static final Map instances = new HashMap();
    private File directory;

    private BigFileDownloader(String directory) {
        File storageDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + directory);
        // mkdirs runs inside the first log argument, which Java evaluates whatever the log level,
        // so deleting that line would stop the directory being created; the rest only logs the
        // state of the directory and its two ancestors.
        if (!storageDirectory.exists()) {
            Log.d("DownBigFileUtils", "Trying to create storageDirectory: " + storageDirectory.mkdirs());
            Log.d("DownBigFileUtils", "Exists: " + storageDirectory + " " + storageDirectory.exists());
            Log.d("DownBigFileUtils", "State: " + Environment.getExternalStorageState());
            Log.d("DownBigFileUtils", "Isdir: " + storageDirectory + " " + storageDirectory.isDirectory());
            Log.d("DownBigFileUtils", "Readable: " + storageDirectory + " " + storageDirectory.canRead());
            Log.d("DownBigFileUtils", "Writable: " + storageDirectory + " " + storageDirectory.canWrite());
            File parentFile = storageDirectory.getParentFile();
            Log.d("DownBigFileUtils", "Exists: " + parentFile + " " + parentFile.exists());
            Log.d("DownBigFileUtils", "Isdir: " + parentFile + " " + parentFile.isDirectory());
            Log.d("DownBigFileUtils", "Readable: " + parentFile + " " + parentFile.canRead());
            Log.d("DownBigFileUtils", "Writable: " + parentFile + " " + parentFile.canWrite());
            parentFile = parentFile.getParentFile();
            Log.d("DownBigFileUtils", "Exists: " + parentFile + " " + parentFile.exists());
            Log.d("DownBigFileUtils", "Isdir: " + parentFile + " " + parentFile.isDirectory());
            Log.d("DownBigFileUtils", "Readable: " + parentFile + " " + parentFile.canRead());
            Log.d("DownBigFileUtils", "Writable: " + parentFile + " " + parentFile.canWrite());
        }
        File nomediaFile = new File(storageDirectory, ".nomedia");
        if (!nomediaFile.exists()) {
            try {
                // createNewFile likewise runs inside the log call; an IOException is only logged
                // and construction goes on.
                Log.d("DownBigFileUtils", "Created file: " + nomediaFile + " " + nomediaFile.createNewFile());
            } catch (IOException ex) {
                Log.d("DownBigFileUtils", "Unable to create .nomedia file for some reason.", ex);
            }
        }
        this.directory = storageDirectory;
    }

    public static BigFileDownloader getInstance(String storageDirectory) {
        BigFileDownloader downloader = (BigFileDownloader) instances.get(storageDirectory);
        if (downloader == null) {
            downloader = new BigFileDownloader(storageDirectory);
            instances.put(storageDirectory, downloader);
        }
        return downloader;
    }

    private File resolveFile(String name) {
        return new File(directory.toString() + File.separator + name);
    }

    /**
     * Drops any query and keeps the last path segment, unless the last slash is at index 0 or ends
     * the string; the result is then percent-encoded. "a/b/song.mp3?x=1" gives "song.mp3", while
     * "a/dir/" is kept whole and gives "a%2Fdir%2F".
     */
    private static String toFileName(Uri uri) {
        String uriString = uri.toString();
        int endIndex = uriString.indexOf("?");
        if (endIndex != -1)
            uriString = uriString.substring(0, endIndex);

        int index = uriString.lastIndexOf("/");
        if (index > 0 && index < uriString.length() - 1) {
            uriString = uriString.substring(index + 1);
        }
        return Uri.encode(uriString);
    }

    public final void download(Uri uri) {
        File fileToWriteTo = resolveFile(toFileName(uri) + ".download");

        // Bytes already in the partial file, 0 if none; this is the resume offset.
        long fileLength = 0L;
        if (fileToWriteTo.exists())
            fileLength = fileToWriteTo.length();
        boolean isRunning = true;
        int i = 0;
        boolean isSuccess = false;
        long curSize = 0;
        // The loop body runs at most once, so a failed attempt is not retried here; a later call
        // resumes from the partial file.
        for (i = 0; i <= 0; i++) {
            Log.w("DownBigFileUtils", "&&&&&&&&&&&&& i=" + i + "; curSize=" + curSize);
            if (isSuccess || !isRunning || Thread.currentThread().isInterrupted())
                break;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) (new URL(uri.toString())).openConnection();
                connection.setConnectTimeout(10000);
                connection.setRequestMethod("GET");
                StringBuilder requestString = new StringBuilder();
                requestString.append("bytes=").append(fileLength + curSize).append("-");
                // resume from what is already on disk
                connection.setRequestProperty("Range", requestString.toString());
                connection.setRequestProperty("Connection", "Keep-Alive");
                int code = connection.getResponseCode();
                Log.w("DownBigFileUtils", "&&&&&&&&&&&&&code = " + code + "; i=" + i + "; curSize=" + curSize);
                // Only a 206 partial response is read; any other status, such as 200 from a server
                // ignoring Range, just disconnects and writes nothing.
                if (code == 206) {
                    // For a 206, content-length counts only the requested range, so it is compared
                    // with the bytes received in this call, not the file total. With 4000 bytes on
                    // disk and a 10000-byte file, the server sends 6000, and those 6000 complete
                    // the file. A missing header makes parseLong throw, which the catch logs.
                    long fileSize = Long.parseLong(connection.getHeaderField("content-length"));
                    InputStream input = new BufferedInputStream(connection.getInputStream());
                    // Opened in append mode so new bytes follow the ones already saved.
                    output = new BufferedOutputStream(new FileOutputStream(fileToWriteTo, true));
                    byte[] buffer = new byte[1024];
                    for (int readed; (readed = input.read(buffer)) > 0; ) {
                        output.write(buffer, 0, readed);
                        curSize += readed;
                        // Checked after each chunk is written; an interrupt stops the copy, skips
                        // the rename and leaves the partial file for a later resume.
                        if (Thread.currentThread().isInterrupted()) {
                            isRunning = false;
                            break;
                        }
                    }

                    output.close();
                    input.close();
                    // A body that ends before content-length bytes stays a partial file.
                    if (isRunning && curSize == fileSize) {
                        fileToWriteTo.renameTo(resolveFile(toFileName(uri)));
                        isSuccess = true;
                    }
                }
                connection.disconnect();
            } catch (Exception e) {
                Log.w("DownBigFileUtils", "Exception=" + e.getMessage());
                if (output != null)
                    try {
                        output.close();
                    } catch (IOException ex) {
                    }
                if (connection != null)
                    connection.disconnect();
            }
        }
    }

    /**
     * True only for the renamed, finished file; a leftover .download file does not count.
     */
    public final boolean isDownloaded(Uri uri) {
        return resolveFile(toFileName(uri)).exists();
    }
}
