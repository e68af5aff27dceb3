// Stand-in for the bundled report client (com.talmetec is not served): unsent envelopes kept as files in the app's files dir, and a walker over them.
package com.talmetec.upload;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

public class LogStorage {

    static final String DIR = "talmetec_logs";

    private static LogStorage instance;

    private final Context context;
    private final File dir;
    private int counter;

    public interface FileVisitor {

        /** Returns true when the file is done with and must be deleted. */
        boolean visit(File file);

        void beforeVisit(File file);

        void afterVisit(File file);
    }

    public class FileWalker {

        /** Visits the stored files oldest first, deleting each one whose visit returns true. */
        public void walk(FileVisitor visitor) {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            Arrays.sort(files);
            for (File file : files) {
                visitor.beforeVisit(file);
                if (visitor.visit(file)) {
                    file.delete();
                }
                visitor.afterVisit(file);
            }
        }
    }

    private LogStorage(Context context) {
        this.context = context;
        this.dir = new File(context.getFilesDir(), DIR);
    }

    public static synchronized LogStorage getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new LogStorage(app);
        }
        return instance;
    }

    /** Makes the storage folder. */
    public void prepare() {
        dir.mkdirs();
    }

    public synchronized void save(byte[] data) throws IOException {
        prepare();
        // Names sort in the order the files were saved.
        File file = new File(dir, String.format(Locale.US, "%013d-%04d.log", System.currentTimeMillis(), counter++ % 10000));
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    public FileWalker getFileWalker() {
        return new FileWalker();
    }
}
