package com.solbevex.io;

import java.io.File;
import java.util.Comparator;

/**
 * Orders by File.compareTo, so by pathname as the platform compares it.
 */
public class FileComparator implements Comparator<File> {

    public int compare(File obj1, File obj2) {
        File file1 = obj1;
        File file2 = obj2;
        return file1.compareTo(file2);
    }
}
