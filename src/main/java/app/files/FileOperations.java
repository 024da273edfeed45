package app.files;

import okio.Okio;
import okio.Sink;
import okio.Source;

import util.codec.XorCipher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Abstraction over file access; {@link #DEFAULT} works directly on {@link File}.
 */
public interface FileOperations {
    FileOperations DEFAULT = new FileOperations() {
        @Override
        public Sink openWrite(File file) throws FileNotFoundException {
            try {
                return Okio.sink(file);
            } catch (FileNotFoundException e) {
                // Parent directory may be missing: create it and retry once.
                file.getParentFile().mkdirs();
                return Okio.sink(file);
            }
        }

        @Override
        public Sink openAppend(File file) throws FileNotFoundException {
            try {
                return Okio.appendingSink(file);
            } catch (FileNotFoundException e) {
                file.getParentFile().mkdirs();
                return Okio.appendingSink(file);
            }
        }

        @Override
        public Source openRead(File file) throws FileNotFoundException {
            return Okio.source(file);
        }

        @Override
        public void delete(File file) throws IOException {
            if (!file.delete() && file.exists()) {
                throw new IOException(XorCipher.xorDecode(new byte[]{}, "") + file);
            }
        }

        @Override
        public void deleteContents(File directory) throws IOException {
            File[] files = directory.listFiles();
            if (files == null) {
                throw new IOException(XorCipher.xorDecode(new byte[]{}, "") + directory);
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteContents(file);
                }
                if (!file.delete()) {
                    throw new IOException(XorCipher.xorDecode(new byte[]{}, "") + file);
                }
            }
        }

        @Override
        public boolean exists(File file) {
            return file.exists();
        }

        @Override
        public void rename(File from, File to) throws IOException {
            delete(to);
            if (!from.renameTo(to)) {
                throw new IOException(XorCipher.xorDecode(new byte[]{}, "") + from + XorCipher.xorDecode(new byte[]{}, "") + to);
            }
        }

        @Override
        public long size(File file) {
            return file.length();
        }
    };

    /**
     * Opens a stream for writing to a file.
     *
     * @throws FileNotFoundException if the file exists but is a directory
     *                               rather than a regular file, does not exist
     *                               but cannot be created, or cannot be opened
     *                               for any other reason
     */
    Sink openWrite(File file) throws FileNotFoundException;

    /**
     * Opens a stream for writing to a file, appending if the file already
     * exists.
     *
     * @throws FileNotFoundException if the file exists but is a directory
     *                               rather than a regular file, does not exist
     *                               but cannot be created, or cannot be opened
     *                               for any other reason
     */
    Sink openAppend(File file) throws FileNotFoundException;

    /**
     * Opens a stream for reading from a file.
     *
     * @throws FileNotFoundException if the file exists but is a directory
     *                               rather than a regular file, does not exist
     *                               but cannot be created, or cannot be opened
     *                               for any other reason
     */
    Source openRead(File file) throws FileNotFoundException;

    /**
     * Deletes the file or throws an {@code IOException} if the file exists but
     * could not be deleted.
     *
     * <p>Deleting a file that doesn't exist is a no-op.
     */
    void delete(File file) throws IOException;

    /**
     * Deletes the contents of {@code directory} or throws an
     * {@code IOException} if any file could not be deleted or if {@code
     * directory} is not a directory.
     */
    void deleteContents(File directory) throws IOException;

    /**
     * Returns true if the file exists in the filesystem.
     */
    boolean exists(File file);

    /**
     * Renames {@code from} to {@code to}. This will first delete {@code to} if
     * it exists and can be deleted. The implementation may be non-atomic.
     *
     * @throws IOException if the file cannot be renamed for any reason.
     */
    void rename(File from, File to) throws IOException;

    /**
     * Returns the size of the file in bytes as determined by the underlying filesystem, or 0 if
     * the file does not exist.
     */
    long size(File file);

}
