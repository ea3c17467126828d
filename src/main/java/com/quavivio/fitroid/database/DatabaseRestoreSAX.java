/*
 * Restores rows from an XML file laid out as database, table, row and col elements, acting as its
 * own SAX handler. readXMLFileSAX picks the file, opens a transaction and runs the parser with
 * this object. startElement records the current table and column names and clears the row buffer,
 * characters collects text, and endElement stores each column and inserts each finished row. Those
 * fields carry state between callbacks, so they rely on the parser reporting events in document
 * order. The caller gets null on full success and a message otherwise.
 */
package com.quavivio.fitroid.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DatabaseRestoreSAX extends DefaultHandler {
    public static final String TAG = "FITROID_TAG";
    private static final String DATA_SUBDIRECTORY = "fitroid";
    private static final String INTERNAL_DATA_SUBDIRECTORY = "files";

    ArrayList<MyTable> myTables;

    private MyRow tempRow;
    private MyTable tempTable;
    private MyCol tempCol;
    private String strTempTable;
    private String strTempRow;
    private String strTempCol;
    /**
     * Text of the element currently open; reset at every start tag and grown by characters.
     */
    private String tempVal;

    /**
     * One ContentValues reused for every row: cleared at each row start, filled at each col end
     * and handed to insert at row end.
     */
    private ContentValues tempContentValues;
    /**
     * Counts rows whose insert returned -1; these do not stop the import but become the return
     * message.
     */
    private int failedRows;

    private StringBuilder sqlStringValues;
    private StringBuilder sqlString;

    private SQLiteDatabase db;


    public DatabaseRestoreSAX(SQLiteDatabase db) {
        this.db = db;
        myTables = new ArrayList<MyTable>();
        tempContentValues = new ContentValues();
    }

    // read xml file using SAX
    public String readXMLFileSAX(String importFileNamePrefix, boolean useExternalMem) {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // the handler matches elements by localName, which only a namespace-aware parser fills in
        spf.setNamespaceAware(true);
        String returnMsg = null;
        try {
            if (useExternalMem) {
                File importFile = new File(Environment.getExternalStorageDirectory() + "/"
                        + DATA_SUBDIRECTORY, importFileNamePrefix + ".xml");
                if (importFile.exists()) {
                    // All inserts share one transaction: if parse throws, setTransactionSuccessful
                    // is skipped and endTransaction rolls back every row already inserted, so a
                    // broken file imports nothing.
                    db.beginTransaction();
                    try {
                        SAXParser sp = spf.newSAXParser();

                        // Passing this makes the class its own handler, so the callbacks below run
                        // during this call.
                        sp.parse(importFile, this);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } else {
                    returnMsg = "Import file not found";
                }
            } else {
                File importFile = new File(Environment.getDataDirectory() +
                        "/data/com.quavivio.fitroid/"
                        + INTERNAL_DATA_SUBDIRECTORY + "/", importFileNamePrefix + ".xml");
                if (importFile.exists()) {
                    db.beginTransaction();
                    try {
                        SAXParser sp = spf.newSAXParser();

                        sp.parse(importFile, this);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } else {
                    returnMsg = "Import file not found";
                }
            }


        } catch (ParserConfigurationException e) {
            Log.e(TAG, "FITROID: Parse configuration exception: " + e.getMessage());
            returnMsg = e.toString();
        } catch (SAXException e) {
            Log.e(TAG, "FITROID: SAXException: ");
            returnMsg = e.toString();
        } catch (IOException e) {
            Log.e(TAG, "FITROID: IO Exception: " + e.getMessage());
            returnMsg = e.toString();
        }
        // Failed rows only produce a message when no exception did, e.g. 3 rejected inserts give 3
        // rows could not be imported.
        if (returnMsg == null && failedRows > 0) {
            returnMsg = failedRows + " rows could not be imported";
        }

        return returnMsg;
    }

    // never load external entities referenced by the import file
    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        // Empty content stands in for every external entity or DTD instead of fetching it.
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Reset at every start tag so the text stored for a col holds only that element's content;
        // whitespace between tags is also collected but only stored at a col end.
        tempVal = "";
        if (localName.equalsIgnoreCase("table")) {
            // Kept for every following row until the next table start.
            strTempTable = attributes.getValue("name");
        } else if (localName.equals("row")) {
            // Cleared so values from the previous row, possibly of another table, do not leak into
            // this insert.
            tempContentValues.clear();

        } else if (localName.equals("col")) {
            strTempCol = attributes.getValue("name");

        }


    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // text may arrive in several chunks
        tempVal = tempVal + new String(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (localName.equalsIgnoreCase("table")) {
            // nothing to do at the end of a table

        } else if (localName.equalsIgnoreCase("row")) {
            // insert returns -1 on failure rather than throwing, so a rejected row is counted and
            // parsing goes on; the table name is also passed as the nullColumnHack argument.
            if (db.insert(strTempTable, strTempTable, tempContentValues) == -1) {
                failedRows++;
            }

        } else if (localName.equalsIgnoreCase("col")) {
            // The parser has already decoded entities, so text written as a&lt;b is stored as a<b;
            // every value goes in as a string.
            tempContentValues.put(strTempCol, tempVal);
        }
    }

    // starts building insert statements for the tables in the myTables list
    private void loadDataToDB() {
        MyTable tempTable;
        ArrayList<MyRow> tempRowList;
        StringBuilder sqlStringBuilder = new StringBuilder();

        for (int i = 0; i < myTables.size(); i++) {
            tempTable = myTables.get(i);
            tempRowList = tempTable.getTableRows();

            for (int j = 0; j < tempRowList.size(); j++) {
                sqlStringBuilder.append("INSERT INTO '").append(tempTable.name).append("' (");
                tempRowList.get(j).getColumnList();
            }
        }
    }


    // inner class for column
    private class MyCol {
        private String name;
        private String colValue;

        private MyCol(String name) {
            this.name = name;
        }

        private MyCol(String name, String value) {
            this.name = name;
            this.colValue = value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.colValue = value;
        }

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.colValue;
        }
    }

    // inner class for row
    private class MyRow {
        private ArrayList<MyCol> columnList = new ArrayList<MyCol>();

        public void addColumn(MyCol col) {
            columnList.add(col);
        }

        public ArrayList<MyCol> getColumnList() {
            return columnList;
        }
    }

    // inner class for table
    private class MyTable {
        private String name;
        private ArrayList<MyRow> tableRows;

        public MyTable() {
            this.name = name;
            tableRows = new ArrayList<MyRow>();
        }

        public void addRow(MyRow row) {
            tableRows.add(row);
        }

        public ArrayList<MyRow> getTableRows() {
            return tableRows;
        }
    }
}
