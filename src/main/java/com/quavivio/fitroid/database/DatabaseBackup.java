/*
 * Dumps SQLite tables into one XML document and saves it to external or internal storage. Each
 * export entry point lists the schema from sqlite_master and picks tables by name. exportTable
 * then feeds each picked table's rows into the XmlBuilder held in a field, and the finished string
 * goes to writeToFile. A new builder is made for each export, so that field is shared state that
 * lives for one call. Every column value is written as text and XML-escaped.
 */
package com.quavivio.fitroid.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class DatabaseBackup {
    public static final String TAG = "FITROID_TAG";
    private static final String EXPORT_FILE_NAME = "/sdcard/fitroid/fitroid.xml";
    private static final String DATA_SUBDIRECTORY = "fitroid";
    private static final String INTERNAL_DATA_SUBDIRECTORY = "files";

    private SQLiteDatabase db;
    /**
     * Replaced by a fresh builder at the start of each export; exportTable writes into whichever
     * builder is current, so it only makes sense while an export runs.
     */
    private XmlBuilder xmlBuilder;

    public DatabaseBackup(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Walks every entry named in sqlite_master and dumps each one except android_metadata,
     * sqlite_sequence, foods_db and names starting with uidx, then writes <prefix>.xml; e.g.
     * prefix backup with external storage gives fitroid/backup.xml under the external storage
     * root.
     */
    public void export(String dbName, String exportFileNamePrefix, boolean useExternalMem) throws IOException {
        Log.i(TAG, "FITROID: exporting database - " + dbName + " exportFileNamePrefix=" + exportFileNamePrefix);
        xmlBuilder = new XmlBuilder();
        xmlBuilder.start(dbName);
        String sql = "SELECT * FROM sqlite_master";
        Cursor cur = db.rawQuery(sql, null);
        Log.d(TAG, "FITROID: select * from sqlite_master, cur size " + cur.getCount());

        if (cur.moveToFirst()) {
            String tableName;

            do {
                tableName = cur.getString(cur.getColumnIndex("name"));
                Log.d(TAG, "FITROID: table name " + tableName);

                // skip the metadata, index and food database tables
                if (!(tableName.equals("android_metadata")
                        || tableName.equals("sqlite_sequence")
                        || tableName.startsWith("uidx")
                        || tableName.equals("foods_db"))) {
                    exportTable(tableName);
                }

            } while (cur.moveToNext());
        }
        cur.close();

        // end must follow the last closeTable so every table sits inside the database root
        // element.
        String xmlString = xmlBuilder.end();
        writeToFile(xmlString, exportFileNamePrefix + ".xml", useExternalMem);
        Log.i(TAG, "FITROID: exporting database complete");
    }


    /**
     * Same flow as export, but a list of nine user-data tables replaces the skip-list, so any
     * table not named here is left out of the file.
     */
    public void exportFitroidUserData(String dbName, String exportFileNamePrefix, boolean useExternalMem) throws IOException {
        Log.i(TAG, "FITROID: exporting database - " + dbName + "exportFileNamePrefix=" + exportFileNamePrefix);
        xmlBuilder = new XmlBuilder();
        xmlBuilder.start(dbName);
        String sql = "SELECT * FROM sqlite_master";
        Cursor cur = db.rawQuery(sql, null);
        Log.d(TAG, "FITROID: select * from sqlite_master, cur size " + cur.getCount());

        if (cur.moveToFirst()) {
            String tableName;

            do {
                tableName = cur.getString(cur.getColumnIndex("name"));
                Log.d(TAG, "FITROID: table name " + tableName);

                // export only the tables holding user data
                if (tableName.equals("bmi_charting")) {
                    exportTable(tableName);
                } else if (tableName.equals("daily_muscles")) {
                    exportTable(tableName);
                } else if (tableName.equals("workout_exercise")) {
                    exportTable(tableName);
                } else if (tableName.equals("charted_sets")) {
                    exportTable(tableName);
                } else if (tableName.equals("body_fat_charting")) {
                    exportTable(tableName);
                } else if (tableName.equals("daily_meals")) {
                    exportTable(tableName);
                } else if (tableName.equals("food_entry")) {
                    exportTable(tableName);
                } else if (tableName.equals("charted_meals")) {
                    exportTable(tableName);
                } else if (tableName.equals("charted_meals_daily_totals")) {
                    exportTable(tableName);
                }


            } while (cur.moveToNext());
        }
        cur.close();

        String xmlString = xmlBuilder.end();
        writeToFile(xmlString, exportFileNamePrefix + ".xml", useExternalMem);
        Log.i(TAG, "FITROID: exporting database complete");
    }


    /**
     * Emits one table element, one row element per result row and one col element per column, each
     * read through getString; a table with no rows still yields an empty table element because
     * moveToFirst returns false.
     */
    private void exportTable(String tableName) throws IOException {
        Log.d(TAG, "FITROID: exporting table - " + tableName);
        xmlBuilder.openTable(tableName);
        String sql = "SELECT * FROM " + tableName;
        Cursor cur = db.rawQuery(sql, null);
        // iterate through all the rows
        if (cur.moveToFirst()) {
            // Read once per table, since every row of a SELECT * shares the same columns.
            int cols = cur.getColumnCount();
            do {
                xmlBuilder.openRow();
                // iterate through all columns
                for (int i = 0; i < cols; i++) {
                    // A SQL NULL makes getString return null, escape passes it through, and the
                    // concatenation in addColumn writes the text null.
                    xmlBuilder.addColumn(cur.getColumnName(i), cur.getString(i));
                }

                xmlBuilder.closeRow();
            } while (cur.moveToNext());

        }

        cur.close();
        xmlBuilder.closeTable();
    }

    // write XML to file
    private void writeToFile(String xmlString, String exportFileName, boolean externalMem) throws IOException {
        if (externalMem) {
            // use external memory
            File dir = new File(Environment.getExternalStorageDirectory(), DATA_SUBDIRECTORY);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, exportFileName);
            // Returns false without error when the file already exists; the FileOutputStream below
            // then truncates it.
            file.createNewFile();
            // getBytes uses the platform default charset, which on Android is UTF-8, matching the
            // encoding declared in the XML header.
            ByteBuffer buff = ByteBuffer.wrap(xmlString.getBytes());

            FileChannel channel = new FileOutputStream(file).getChannel();

            try {
                channel.write(buff);
            } finally {
                if (channel != null)
                    channel.close();
            }
        } else {
            // use internal storage
            File dir = new File(
                    Environment.getDataDirectory() + "/data/com.quavivio.fitroid",
                    INTERNAL_DATA_SUBDIRECTORY);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, exportFileName);
            file.createNewFile();
            ByteBuffer buff = ByteBuffer.wrap(xmlString.getBytes());

            FileChannel channel = new FileOutputStream(file).getChannel();

            try {
                channel.write(buff);
            } finally {
                if (channel != null)
                    channel.close();
            }
        }
    }

    private boolean isExternalStorageAvail() {
        boolean isAvailable = false;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            isAvailable = true;
        }

        return isAvailable;
    }


    // inner class to build xml document
    class XmlBuilder {

        private static final String OPEN_XML_STANZA = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
        private static final String DB_OPEN = "<database name='";
        private static final String DB_CLOSE = "</database>";
        /**
         * Closes the single-quoted name attribute and the start tag, shared by the database, table
         * and col tags.
         */
        private static final String CLOSE_WITH_TICK = "'>";
        private static final String TABLE_OPEN = "<table name='";
        private static final String TABLE_CLOSE = "</table>";
        private static final String ROW_OPEN = "<row>";
        private static final String ROW_CLOSE = "</row>";
        private static final String COL_OPEN = "<col name='";
        private static final String COL_CLOSE = "</col>";

        private StringBuilder sb;


        public XmlBuilder() throws IOException {
            this.sb = new StringBuilder();
        }

        void start(String dbName) {
            sb.append(OPEN_XML_STANZA);
            sb.append(DB_OPEN + dbName + CLOSE_WITH_TICK);
        }

        String end() throws IOException {
            sb.append(DB_CLOSE);
            return sb.toString();
        }

        void openTable(String tableName) {
            sb.append(TABLE_OPEN + tableName + CLOSE_WITH_TICK);
        }

        void closeTable() {
            sb.append(TABLE_CLOSE);
        }

        void openRow() {
            sb.append(ROW_OPEN);
        }

        void closeRow() {
            sb.append(ROW_CLOSE);
        }

        /**
         * Only the value passes through escape; the column name is written as given, e.g. value
         * a<b becomes <col name='c'>a&lt;b</col>.
         */
        void addColumn(String name, final String val) throws IOException {
            sb.append(COL_OPEN + name + CLOSE_WITH_TICK + escape(val) + COL_CLOSE);

        }

        // escapes XML markup characters so column values cannot break the document
        private String escape(String text) {
            if (text == null) {
                return null;
            }
            // Ampersand is replaced first; done later it would turn the entities made by the other
            // replacements into &amp; forms, e.g. < would end up as &amp;lt;.
            return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("'", "&apos;").replace("\"", "&quot;");
        }
    }

}
