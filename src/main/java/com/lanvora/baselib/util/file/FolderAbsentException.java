/*
 * Checked exception that FileUtils.getFiles throws, with the folder path as its message, when a
 * folder cannot be listed; every constructor passes straight to Exception.
 */
package com.lanvora.baselib.util.file;

public class FolderAbsentException extends Exception {

    private static final long serialVersionUID = 1;

    public FolderAbsentException() {
        super();
    }

    public FolderAbsentException(String detailMessage) {
        super(detailMessage);
    }

    public FolderAbsentException(Throwable throwable) {
        super(throwable);
    }

    public FolderAbsentException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
