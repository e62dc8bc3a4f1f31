package com.valberen.weight.util;

import java.io.File;

/**
 * Restores the data from a backup file the user picked (the database copy the local backup
 * writes).
 */
public class CsvRestorer {

    public boolean restore(File file) {
        return DbExportImport.restoreDb(file.getPath());
    }
}
