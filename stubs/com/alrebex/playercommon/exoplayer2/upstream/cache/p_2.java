// Stand-in for the repackaged media player's SimpleCache (ExoPlayer, obfuscated as p_2): one file
// per key in a folder, the key kept beside it, evicted by the given evictor.
package com.alrebex.playercommon.exoplayer2.upstream.cache;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

public class p_2 implements Cache {

    private final File dir;
    private final n_2 evictor;

    /**
     * Doesn't lock the folder, unlike ExoPlayer's SimpleCache, which throws if another instance
     * already uses it.
     */
    public p_2(File dir, n_2 evictor) {
        this.dir = dir;
        this.evictor = evictor;
        dir.mkdirs();
    }

    private static String name(String key) {
        return Integer.toHexString(key.hashCode()) + "_" + key.length();
    }

    @Override
    public synchronized Set<String> getKeys() {
        Set<String> keys = new HashSet<>();
        File[] files = dir.listFiles((d, n) -> n.endsWith(".key"));
        if (files != null) {
            for (File keyFile : files) {
                String base = keyFile.getName().substring(0, keyFile.getName().length() - 4);
                if (new File(dir, base + ".data").exists()) {
                    try {
                        keys.add(new String(Files.readAllBytes(keyFile.toPath()), StandardCharsets.UTF_8));
                    } catch (IOException ignored) {
                        // an unreadable entry is not cached
                    }
                }
            }
        }
        return keys;
    }

    @Override
    public File startFile(String key) throws IOException {
        return File.createTempFile(name(key), ".part", dir);
    }

    @Override
    public synchronized void commitFile(String key, File file) throws IOException {
        File data = new File(dir, name(key) + ".data");
        if (!file.renameTo(data)) {
            throw new IOException("cannot commit " + file);
        }
        Files.write(new File(dir, name(key) + ".key").toPath(), key.getBytes(StandardCharsets.UTF_8));
        File[] all = dir.listFiles((d, n) -> n.endsWith(".data"));
        for (File old : evictor.evict(all == null ? new File[0] : all)) {
            String base = old.getName().substring(0, old.getName().length() - 5);
            old.delete();
            new File(dir, base + ".key").delete();
        }
    }

    @Override
    public synchronized File getFile(String key) {
        File data = new File(dir, name(key) + ".data");
        if (!data.exists()) {
            return null;
        }
        // A read counts as a use here: it bumps the modification time that n_2 sorts by when
        // evicting.
        data.setLastModified(System.currentTimeMillis());
        return data;
    }
}
