/*
 * Walks a directory tree depth-first and yields the files, and optionally the directories, that
 * pass a name filter, through both Enumeration and Iterable. A stack of DirectoryNode holds each
 * open directory's listing and the index of its last handed-out entry. getNextElement advances
 * that index, pushes a node when a subdirectory passes the directory filter, and pops exhausted
 * nodes. The object always holds one element ahead in nextElement, so hasMoreElements only checks
 * it and nextElement() returns it while fetching the next. Listings are sorted when a comparator
 * is set, and the monitor hears about the start, each directory entered, and the end.
 */
package com.solbevex.io;

import com.solbevex.progress.ProgressableObject;
import com.solbevex.progress.ProgressableObjectMonitor;
import com.solbevex.util.WildcardFilenameFilter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Stack;

public class FileTreeEnumeration implements Enumeration<File>,
                                            ProgressableObject,
                                            Iterable<File> {

    /**
     * One directory listing plus a cursor; -1 means no entry consumed yet, because getNextElement
     * pre-increments before reading.
     */
    class DirectoryNode {

        File[] fileList;

        int filePointer = 0;

        public DirectoryNode(File fileList[], int filePointer) {
            this.fileList = fileList;
            this.filePointer = filePointer;
        }

        public final File[] getFiles() {
            return fileList;
        }

        public final int getFilePointer() {
            return filePointer;
        }

        public final void setFilePointer(final int filePointer) {
            this.filePointer = filePointer;
        }

        @Override
        public String toString() {
            // Shows the entry under the cursor; it is only called after the cursor is set to a
            // valid index.
            return fileList[filePointer] + "";
        }
    }

    /**
     * Accepts every name or none, which turns recursion into subdirectories on or off when used as
     * the directory filter.
     */
    private static class BooleanFilenameFilter implements FilenameFilter {

        private boolean accept;

        private BooleanFilenameFilter(boolean accept) {
            this.accept = accept;
        }

        public boolean accept(File dir, String name) {
            return accept;
        }
    }

    /**
     * Does nothing until setMonitor replaces it, so the walk needs no null checks.
     */
    private ProgressableObjectMonitor monitor = new ProgressableObjectMonitor() {

        public void setNote(String newValue) {}

        public void setMaximum(int newValue) {}

        public void setMinimum(int newValue) {}

        public void startMonitor() {}

        public void endMonitor() {}

        public void setProgress(int newValue) {}
    };

    /**
     * Must be set before constructor() runs, because the first listing is sorted there; the
     * constructors that take it assign it first for that reason.
     */
    private Comparator<File> comparator = null;

    private Stack<DirectoryNode> directoryTree = new Stack<DirectoryNode>();

    private FilenameFilter fileFilter;

    /**
     * Look-ahead: the entry the next nextElement() call returns, or null once the walk is done.
     */
    private File nextElement;

    private boolean returnDirectories = false;

    private FilenameFilter directoryFilter;

    public FileTreeEnumeration(File directory) {
        if (directory.exists()) {
            constructor(directory, new WildcardFilenameFilter("*"),
                    new BooleanFilenameFilter(false), false);
        } else {
            // A bare name has no parent of its own and is looked for in the working directory.
            constructor(directory.getAbsoluteFile().getParentFile(),
                    new WildcardFilenameFilter(directory.getName()),
                    new BooleanFilenameFilter(false), false);
        }
    }

    public FileTreeEnumeration(File directory, FilenameFilter fileFilter,
            boolean recurseSubdirectories) {
        this(directory, fileFilter, recurseSubdirectories, false);
    }

    public FileTreeEnumeration(File directory, FilenameFilter fileFilter,
            boolean recurseSubdirectories, boolean returnDirectories) {
        constructor(directory, fileFilter, new BooleanFilenameFilter(
                recurseSubdirectories), returnDirectories);
    }

    public FileTreeEnumeration(File directory, FilenameFilter fileFilter,
            boolean recurseSubdirectories, boolean returnDirectories,
            boolean sortFiles) {
        // Sorting is applied to the starting listing and to each subdirectory listing as it is
        // pushed.
        if (sortFiles) {
            comparator = new FileComparator();
        }
        constructor(directory, fileFilter, new BooleanFilenameFilter(
                recurseSubdirectories), returnDirectories);
    }

    public FileTreeEnumeration(File directory, FilenameFilter fileFilter,
            boolean recurseSubdirectories, boolean returnDirectories,
            Comparator<File> sortFiles) {
        comparator = sortFiles;
        constructor(directory, fileFilter, new BooleanFilenameFilter(
                recurseSubdirectories), returnDirectories);
    }

    /**
     * The directory filter alone decides which subdirectories are descended into; the file filter
     * decides what is returned.
     */
    public FileTreeEnumeration(File directory, FilenameFilter fileFilter,
            FilenameFilter directoryFilter, boolean returnDirectories,
            Comparator<File> sortFiles) {
        comparator = sortFiles;
        constructor(directory, fileFilter, directoryFilter, returnDirectories);
    }

    public FileTreeEnumeration(File directory, FilenameFilter fileFilter,
            FilenameFilter directoryFilter, boolean returnDirectories) {
        constructor(directory, fileFilter, directoryFilter, returnDirectories);
    }

    public FileTreeEnumeration(File directory, boolean recurseSubdirectories) {
        this(directory, recurseSubdirectories, false);
    }

    public FileTreeEnumeration(File directory, boolean recurseSubdirectories,
            boolean returnDirectories) {
        if (directory.exists()) {
            constructor(directory, new WildcardFilenameFilter("*"),
                    new BooleanFilenameFilter(recurseSubdirectories),
                    returnDirectories);
        } else {
            constructor(directory.getAbsoluteFile().getParentFile(), new WildcardFilenameFilter(
                    directory.getName()), new BooleanFilenameFilter(
                    recurseSubdirectories), returnDirectories);
        }
    }

    /**
     * A plain file as the start yields just that file, since the stack stays empty and the
     * following fetch returns null. A missing path, or a listing that returns null, yields an
     * empty walk.
     */
    private void constructor(File directory, FilenameFilter fileFilter,
            FilenameFilter directoryFilter, boolean returnDirectories) {
        this.returnDirectories = returnDirectories;
        this.directoryFilter = directoryFilter;
        this.fileFilter = fileFilter;
        File[] currentFiles;
        if (directory.isFile() && !directory.isDirectory()) {
            nextElement = directory;
            return;
        }
        if (!directory.isDirectory()) {
            return;
        }
        currentFiles = directory.listFiles();
        if (currentFiles == null) {
            return;
        }
        if (comparator != null) {
            Arrays.sort(currentFiles, comparator);
        }
        // The -1 cursor makes the first pre-increment land on index 0.
        directoryTree.push(new DirectoryNode(currentFiles, -1));
        // nextElement is still null here, so this priming call is the one that starts the monitor.
        nextElement = getNextElement();
    }

    public ProgressableObjectMonitor getMonitor() {
        return monitor;
    }

    // Depth-first walk over the directory stack, returning the next accepted entry.
    private File getNextElement() {
        if (directoryTree.isEmpty()) {
            nextElement = null;
            return nextElement;
        }
        // Later calls come from nextElement(), where the field still holds the previous element,
        // so the monitor starts only once.
        if (nextElement == null) {
            monitor.startMonitor();
        }
        DirectoryNode currentNode = directoryTree.peek();
        File currentFiles[] = currentNode.getFiles();
        int currentDirectoryPointer = currentNode.getFilePointer();
        while (true) {
            currentDirectoryPointer++;
            // An exhausted or null listing is popped and the parent resumes at its saved cursor,
            // which points at the directory just finished, so the next increment moves past it.
            if (currentFiles == null
                    || currentDirectoryPointer >= currentFiles.length) {
                directoryTree.pop();
                if (directoryTree.isEmpty()) {
                    nextElement = null;
                    return nextElement;
                }
                currentNode = directoryTree.peek();
                currentFiles = currentNode.getFiles();
                currentDirectoryPointer = currentNode.getFilePointer();
                continue;
            }
            File currentFile = currentFiles[currentDirectoryPointer];
            // A subdirectory is entered only if it passes the directory filter and can be listed.
            // The parent's cursor is saved at it, and its sorted children are pushed with cursor
            // -1.
            if (currentFile.isDirectory()
                    && directoryFilter.accept(currentFile.getParentFile(),
                            currentFile.getName())) {
                File[] fileList = currentFile.listFiles();
                if (fileList != null) {
                    currentNode.setFilePointer(currentDirectoryPointer);
                    monitor.setNote(currentNode + "");
                    if (comparator != null) {
                        Arrays.sort(fileList, comparator);
                    }
                    directoryTree.push(new DirectoryNode(fileList, -1));
                    currentNode = directoryTree.peek();
                    currentFiles = currentNode.getFiles();
                    currentDirectoryPointer = currentNode.getFilePointer();
                    // With returnDirectories, control falls through so the directory itself can be
                    // returned before its contents. The cursor saved at the return then belongs to
                    // the child node (-1), so the next call starts at the child's first entry.
                    if (!returnDirectories) {
                        continue;
                    }
                }
            }
            // Files always face the file filter; directories reach it only with returnDirectories,
            // even ones the directory filter rejected or that couldn't be listed.
            if ((returnDirectories || currentFile.isFile())
                    && fileFilter.accept(currentFile.getParentFile(),
                            currentFile.getName())) {
                currentNode.setFilePointer(currentDirectoryPointer);
                return currentFile;
            }
        }
    }

    public boolean hasMoreElements() {
        return nextElement != null;
    }

    /**
     * After the end this returns null and calls endMonitor again.
     */
    public File nextElement() {
        File lastElement = nextElement;
        nextElement = getNextElement();
        if (nextElement == null) {
            monitor.endMonitor();
        }
        return lastElement;
    }

    /**
     * Returns the element the next nextElement() call will hand out, not the one last returned.
     */
    public File getCurrentElement() {
        return nextElement;
    }

    /**
     * The new monitor is started right away, because the start signal in the priming fetch went to
     * the previous monitor.
     */
    public void setMonitor(ProgressableObjectMonitor newValue) {
        monitor = newValue;
        monitor.startMonitor();
    }

    /**
     * The iterator shares this object's single cursor, so advancing either one advances both.
     */
    public Iterator<File> iterator() {
        return new Iterator<File>() {

            public boolean hasNext() {
                return FileTreeEnumeration.this.hasMoreElements();
            }

            public File next() {
                return FileTreeEnumeration.this.nextElement();
            }

            public void remove() {
                throw new UnsupportedOperationException("Remove method not "
                        + "supported on a FileTreeEnumeration.");
            }
        };
    }
}
