/*
 * Opens a SQLite database kept in a fixed folder on external storage and hands out ORMLite DAOs
 * over it. On first open, the bundled raw database is copied there, opened read-write and wrapped
 * in a connection source. This needs permission to write to external storage. Without it, the
 * constructor only asks for permission and leaves the connection source null, so createDao returns
 * null until reload runs the same setup again. One instance is cached statically and reused.
 */
package com.bradelor.nanshan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.bradelor.nanshan.activity.BaseActivity;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

/**
 * Manages the database connection and creates DAO objects.
 */
public class DatabaseManager {

    private AndroidConnectionSource connectionSource;
    private static DatabaseManager instance;
    /**
     * Must stay declared above dirPath, because static fields initialise in order and dirPath
     * reads this one; swapping them would build the path from null.
     */
    private static String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String dirPath = getDirPath();

    public DatabaseManager(Context context) {
        // When permission is missing, the context is cast to Activity below, so callers must then
        // pass an Activity or get a ClassCastException.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            initDatabase(context);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(context,context.getString(R.string.external_storage_refuse),Toast.LENGTH_SHORT).show();

            }
            // Asked again after a refusal too, with the explanation above shown first.
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    201);

        }

    }


    static public DatabaseManager getInstance(Context context) {
        // Later calls return the first instance and ignore their context, even if that instance
        // never opened the database.
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    public static String getDirPath() {
        // Always ends with a separator, so a file name can be appended directly.
        return externalStoragePath + File.separator + "nanshan" + File.separator;
    }

    public static void copyRawResource(Context context, File to, int resourceId) throws IOException {
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        FileOutputStream outputStream = new FileOutputStream(to);
        byte[] buff = new byte[1024];
        int read = 0;
        try {
            // read returns -1 at the end of the stream, which ends the loop; each chunk is at most
            // 1024 bytes.
            while ((read = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, read);
            }
        } finally {
            outputStream.close();
            inputStream.close();
        }
    }

    private void initDatabase(Context context) {
        File root = new File(dirPath);
        if (!root.exists()) {
            root.mkdirs();
        }
        File dbFile = new File(root, "nanshan_1.db");
        // The copy only happens when no file exists, so an existing database and its changes are
        // kept across starts.
        if (!dbFile.exists()) {
            try {
                copyRawResource(context, dbFile, R.raw.nanshan_1);
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is not kept, so the next start copies again.
                dbFile.delete();
            }
        }
        // Read-write without create, so this throws if the file is still missing after a failed
        // copy.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        connectionSource = new AndroidConnectionSource(database);
    }

    public <D extends Dao<T, ?>, T> D createDao(Class<T> clazz) throws SQLException {
        // Null here means the database was never opened, for example because permission was
        // refused.
        return (connectionSource != null) ? DaoManager.createDao(connectionSource, clazz) : null;
    }

    public void reload(Context context) {
        // Re-running setup replaces the connection source; a BaseActivity context is then told its
        // layout is ready.
        initDatabase(context);
        if (context instanceof Activity && context instanceof BaseActivity) {
            ((BaseActivity) context).onLayoutReady();
        }
    }
}
