/*
 * Orders files by their abstract pathnames through File.compareTo.
 */
package com.solbevex.io;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator<File> {

    public int compare(File obj1, File obj2) {
        return obj1.compareTo(obj2);
    }
}
