/*
 * Drives FileOperations.DEFAULT through one file's life: write, append, rename, read back, size
 * and deletion. Okio buffers wrap the raw sinks and sources it returns. Each stream is closed by
 * try-with-resources before the next step, so the data is flushed before it is read.
 */
package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileOperationsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void writesIntoMissingFoldersAppendsReadsRenamesAndClears() throws Exception {
        FileOperations fs = FileOperations.DEFAULT;
        File file = new File(dir.getRoot(), "a/b/data.txt");
        // The folders a and b do not exist yet, so openWrite must create the missing parent
        // folders.
        try (BufferedSink out = Okio.buffer(fs.openWrite(file))) {
            out.writeUtf8("one");
        }
        // openAppend keeps "one" and adds "two" after it. If it truncated the file, the later read
        // would give "two".
        try (BufferedSink out = Okio.buffer(fs.openAppend(file))) {
            out.writeUtf8("two");
        }
        File moved = new File(dir.getRoot(), "a/moved.txt");
        fs.rename(file, moved);
        try (BufferedSource in = Okio.buffer(fs.openRead(moved))) {
            assertEquals("onetwo", in.readUtf8());
        }
        // "onetwo" is six ASCII characters, so its UTF-8 size is 6 bytes.
        assertEquals(6, fs.size(moved));

        // Clearing folder a removes the renamed file inside it.
        fs.deleteContents(new File(dir.getRoot(), "a"));
        assertFalse(fs.exists(moved));
    }
}
