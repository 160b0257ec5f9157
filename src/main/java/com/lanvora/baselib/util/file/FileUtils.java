/*
 * Static helpers that create named subfolders under the app's files or cache directory, delete
 * folder trees recursively, and check whether a folder's direct files reach a byte limit;
 * deleteFile and deleteFolderContent call each other depth first.
 */
package com.lanvora.baselib.util.file;

import android.content.Context;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    public static File getFilesFolder(Context context, String folderName) {
        return getFolder(context.getFilesDir(), folderName);
    }

    private static File getFolder(File root, String folderName) {
        File result = new File(root, folderName);
        // The mkdirs result is ignored, so the File is returned even when creation failed.
        result.mkdirs();
        return result;
    }

    public static File getCacheFolder(Context context, String folderName) {
        return getFolder(context.getCacheDir(), folderName);
    }

    public static void deleteFolderContent(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFile(file);
            }
        }
    }

    public static void deleteFile(File file) {
        if (file.isDirectory()) {
            deleteFolderContent(file);
        }
        // Children are removed first because a non-empty directory cannot be deleted; the result
        // is ignored.
        file.delete();
    }

    /**
     * Only direct entries are summed and subfolder contents are not, stopping early: files of 40
     * and 70 bytes with limit 100 return true at the second.
     */
    public static boolean isLimitAchieved(File folder, long limit) throws FolderAbsentException {
        long accumulator = 0;
        for (File file : getFiles(folder)) {
            accumulator += file.length();
            if (accumulator >= limit) {
                return true;
            }
        }
        return false;
    }

    public static File[] getFiles(File folder) throws FolderAbsentException {
        File[] files = folder.listFiles();
        if (files == null) {
            throw new FolderAbsentException(folder.toString());
        }
        return files;
    }
}
