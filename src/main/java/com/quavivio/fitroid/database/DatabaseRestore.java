/*
 * Opens an exported XML backup from external storage, parses it into a DOM tree with external
 * entities disabled, and walks its table elements. Configuration, parse and I/O failures are
 * caught, logged and turned into the returned message.
 */
package com.quavivio.fitroid.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DatabaseRestore {
    public static final String TAG = "FITROID_TAG";
    private static final String EXPORT_FILE_NAME = "/sdcard/fitroid/fitroid.xml";
    private static final String DATA_SUBDIRECTORY = "fitroid";
    private static final String INTERNAL_DATA_SUBDIRECTORY = "files";
    private SQLiteDatabase db;

    public DatabaseRestore(SQLiteDatabase db) {
        this.db = db;

    }

    // read xml file using DOM; returns the error, or null when none was met
    public String readXMLFileDOM(String importFileNamePrefix, boolean useExternalMem) {
        // Stays null on success, on a missing file, and whenever useExternalMem is false, since
        // only the external branch reads anything.
        String returnMsg = null;
        try {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            // never load external entities referenced by the import file
            docBuilder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // An empty InputSource supplies empty content for every external entity or DTD
                    // the document references, so the parser never opens that resource.
                    return new InputSource(new StringReader(""));
                }
            });
            Document doc;
            if (useExternalMem) {
                // importFileNamePrefix is used as the full file name with no .xml suffix added, so
                // reading fitroid/backup.xml takes the argument backup.xml.
                File importFile = new File(Environment.getExternalStorageDirectory() + "/"
                        + DATA_SUBDIRECTORY, importFileNamePrefix);
                if (importFile.exists()) {
                    doc = docBuilder.parse(importFile);
                    // Merges adjacent text nodes so each element's text sits in a single node.
                    doc.getDocumentElement().normalize();

                    // <table>
                    NodeList listOfTables = doc.getElementsByTagName("table");
                    Node tableNode;
                    int totalTables = listOfTables.getLength();
                    for (int i = 0; i < totalTables; i++) {
                        tableNode = listOfTables.item(i);
                        tableNode.getAttributes();
                    }
                }

            }
        } catch (ParserConfigurationException e) {
            // Each failure is logged and its toString becomes the return value, so a non-null
            // result always means an exception was caught.
            Log.e(TAG, "FITROID: Parce configuration exception: " + e.getMessage());
            e.printStackTrace();
            returnMsg = e.toString();
        } catch (SAXException e) {
            Log.e(TAG, "FITROID: SAXException: ");
            e.printStackTrace();
            returnMsg = e.toString();
        } catch (IOException e) {
            Log.e(TAG, "FITROID: IO Exception: " + e.getMessage());
            e.printStackTrace();
            returnMsg = e.toString();
        }

        return returnMsg;
    }
}
