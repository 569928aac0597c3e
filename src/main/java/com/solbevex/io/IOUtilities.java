package com.solbevex.io;

import com.solbevex.progress.ProgressableObjectMonitor;
import com.solbevex.util.WildcardFilenameFilter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Only static members; abstract keeps it from being instantiated.
 */
public abstract class IOUtilities {

	/**
	 * Most methods log failures at SEVERE here and return an error code or null instead of
	 * throwing.
	 */
	private static final Logger LOGGER= Logger.getLogger(IOUtilities.class.getName());
	
	/** No error when performing an operation. */
	public static final int ERROR_NONE = 0;

	/** File exists when it shouldn't. */
	public static final int ERROR_FILE_EXISTS = 1;

	/** Path is a directory when it shouldn't be. */
	public static final int ERROR_NOT_A_FILE = 2;

	/** Cannot delete existing file. */
	public static final int ERROR_CANT_DELETE = 3;

	/** Cannot create file for some reason. */
	public static final int ERROR_CANT_CREATE = 4;

	/** Cannot read file for some reason. */
	public static final int ERROR_CANT_READ   = 5;

	/** Cannot write to file for some reason. */
	public static final int ERROR_CANT_WRITE  = 6;

	/** File does not exist when it should. */
	public static final int ERROR_FILE_DOES_NOT_EXIST = 7;

	/** File does not close correctly. */
	public static final int ERROR_FILE_DOES_NOT_CLOSE = 8;

    /** File to copy is older than path to copy to. */
    public static final int ERROR_FILE_OLDER          = 9;

	// -------------------------------------------------------------------------
	/* File write exist actions.  */

	/** If file exists, don't write to. */
	public static final int EXIST_ERROR            = 0;

	/** If file exists, append. */
	public static final int EXIST_APPEND           = 1;

	/** If file exists, overwrite. */
	public static final int EXIST_OVERWRITE        = 2;

	/** If file exists, overwrite unless the source file is older than the destination. */
	public static final int EXIST_OVERWRITE_IF_OLDER        = 3;

	/** Default action if file exists. */
	public static final int EXIST_DEFAULT          = EXIST_ERROR;

	/** The Size of the transfer buffer in bytes. */
	public static final int STREAM_BUFFER = 1024000;
	
	// -------------------------------------------------------------------------

	/**
	 * Translate 8 bytes into a long value. Big Endian (Motorola).
	 *
	 * @param inStream Where to get the bytes from
	 * @param wOffset Where to start translation from.
	 *
	 * @return the translated <tt>long</tt> value.
	 */
	public static long toLong(byte[] inStream, int wOffset)	{
		// Shifts each byte in from the right, so the first byte ends up most significant. The &
		// 0xff stops a negative byte from sign-extending over the bits already built. Example:
		// bytes 00 00 00 00 00 00 01 02 give 258. inStream must hold at least wOffset + 8 bytes.
		long lReturn = 0;

		for (int t = wOffset; t < wOffset + 8; t++)	{
			lReturn = (lReturn << 8);
			lReturn |= inStream[t] & 0xff;
		}

		return lReturn;
	}

	// ------------------------------------------------------------------------
 	/**
 	 * Translate a long value into 8 bytes. Big Endian (Motorola).
 	 *
 	 * @param inLong The long to translate.
 	 * @param outStream Where to store the translated long.
 	 * @param wOffset Where to start storing the translated long.
 	 *
 	 */
	public static void toBytes(long inLong, byte[] outStream, int wOffset) {
		// The lowest byte goes into the last slot and each shift moves the next byte down. 258
		// ends as 01 02 at wOffset + 6 and wOffset + 7. Only 8 bytes are written, so sign bits
		// shifted in from a negative value are never stored.
		for (int t = wOffset; t < wOffset + 8; t++)	{
			// reverse order
			outStream[(wOffset + 7) - (t - wOffset)] = (byte)(inLong & 0xFF);

			inLong >>= 8;
		}
	}

	// ------------------------------------------------------------------------
	/**
	 *	Copies one file to another.  If destination file already
	 *	exists, the copy will fail.
	 *
	 * @param lFrom The file to copy from.
	 * @param lTo The file to copy to.
	 *
	 * @return 0 if copy succeed, or error code if fail.
	 */
	public static int copyFile (File lFrom, File lTo) {
		return copyFile(lFrom, lTo, null);
	}

	// ------------------------------------------------------------------------
	/**
	 *	Copies one file to another. If destination file already
	 *	exists, the copy will fail.
	 *
	 * @param lFrom The file to copy from.
	 * @param lTo The file to copy to.
	 * @param lMonitor The monitor bar to update.
	 *
	 * @return 0 if copy succeed, or error code if fail.
	 */
	public static int copyFile (File lFrom, File lTo, ProgressableObjectMonitor lMonitor)
	{
		return copyFile (lFrom, lTo, EXIST_DEFAULT, lMonitor);
	}

	// ------------------------------------------------------------------------
	/**
	 *	Copies one file to another. If destination file already exists, then
	 *	specified action will be taken.
	 *
	 * @param lFrom The file to copy from.
	 * @param lTo The file to copy to.
	 * @param lAction What to do if destination file already exists.
	 * @param lMonitor The monitor bar to update.
	 *
	 * @return 0 if copy succeed, or error code if failed.
	 */
	public static int copyFile (File lFrom, File lTo, int lAction, ProgressableObjectMonitor lMonitor) {

		BufferedInputStream lInput = null; // (buffered) input stream
		int wReturn = 0;

		try	{

			// The source is opened before any check. A missing source gives ERROR_CANT_READ,
			// whatever the action.
			lInput = new BufferedInputStream(
								new FileInputStream(lFrom.getPath()));

            // File.lastModified() returns 0 for a missing destination, so a missing or equally old
            // destination is copied. The action is turned into EXIST_OVERWRITE because
            // streamToFile does not handle EXIST_OVERWRITE_IF_OLDER.
            if (lAction == EXIST_OVERWRITE_IF_OLDER) {
                if (lFrom.lastModified() < lTo.lastModified())
                    return ERROR_FILE_OLDER;
                lAction = EXIST_OVERWRITE;
            }

			wReturn = streamToFile (lInput, lTo, lAction, lMonitor);
            lInput.close();

            return wReturn;

		}
		catch (IOException e1) {
			LOGGER.log(Level.SEVERE, "Copy failed from: " + lFrom + " to " + lTo, e1);
			return ERROR_CANT_READ;
		}
		finally {
			if (lInput != null) {
				try { lInput.close(); } catch (IOException e1) {}
			}
		}

	}

	// ------------------------------------------------------------------------
	/**
	 *	Copies one file to another. If destination file already
	 *	exists, the copy will fail.
	 *
	 * @param lFrom The file to copy from.
	 * @param sTo The file to copy to.
	 *
	 * @return 0 if copy succeed, or error code if fail.
	 */
	public static int copyFile (File lFrom, String sTo)
	{
		return copyFile (lFrom, new File (sTo), EXIST_DEFAULT, null);
	}

	// ------------------------------------------------------------------------
	/**
	 *	Copies one file to another. If destination file already exists,
	 *	then spedified action will be taken.
	 *
	 * @param lFrom The file to copy from.
	 * @param sTo The file to copy to.
	 * @param lAction Spedified action if file already exists.
	 *
	 * @return 0 if copy succeed, or error code if fail.
	 */
	public static int copyFile (File lFrom, String sTo, int lAction)
	{
		return copyFile (lFrom, new File (sTo), lAction, null);
	}

	// ------------------------------------------------------------------------
	/**
	 * Convert a Stream to a byte array and returns it.  If an error occurs,
	 * returns null.
	 *
	 * @param lStream Stream to convert.
	 *
	 * @return The converted stream, or null if error.
	 */
	public static byte[] streamToBytes(InputStream lStream) {
		try {
			byte[] bList = new byte[STREAM_BUFFER];
			ByteArrayOutputStream lTemp = new ByteArrayOutputStream();

			int wCount = lStream.read(bList);

			while (wCount != -1) {
				lTemp.write(bList, 0, wCount);
				wCount = lStream.read(bList);
			}

			return lTemp.toByteArray();
		} 
		catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Copy failure", e);
		}

		return null;

	}

	// ------------------------------------------------------------------------
	/**
	 *	Copies data from a Stream and writes it into a File.
	 *
	 * @param lIn Input Stream to copy from.
	 * @param lTo The file to copy to.
	 * @param lAction Action if file already exists.
	 * @param lMonitor The monitor to update (can be null).
	 *
	 * @return 0 if copy succeed, or error code if fail.
	 */
	public static int streamToFile	(InputStream lIn, File lTo, int lAction, ProgressableObjectMonitor lMonitor) {

		BufferedOutputStream lOut = null;
		int wReturn = ERROR_NONE;

		// Checks run in this order: a directory is refused first, then EXIST_ERROR refuses an
		// existing file, then EXIST_OVERWRITE deletes it. Each failure returns before the file is
		// touched.
		if (lTo.isDirectory())
			return ERROR_NOT_A_FILE;

		if (lTo.exists() && lAction == EXIST_ERROR)
			return ERROR_FILE_EXISTS;

		if (lTo.exists() && lAction == EXIST_OVERWRITE)	{
			if (! lTo.delete()) {
				return ERROR_CANT_DELETE;
			}
		}

		try {
			// Every action except EXIST_APPEND needs createNewFile() to succeed. An existing file
			// with any other action value therefore ends in ERROR_CANT_CREATE. With EXIST_APPEND,
			// FileOutputStream creates a missing file.
			if (!(lAction == EXIST_APPEND))	{
				if (! lTo.createNewFile())
					return ERROR_CANT_CREATE;
			}
		} 
		catch (IOException e4) {
			return ERROR_CANT_CREATE;
		}

		try	{
			lOut = new BufferedOutputStream(
							new FileOutputStream(lTo.getPath(), lAction==EXIST_APPEND));

			// The output is closed in finally; lIn is not closed here and stays the caller's.
			wReturn = streamToStream (lIn, lOut, lMonitor);

		}
		catch (IOException e3) {
			return ERROR_CANT_WRITE;
		}
		finally {
			if (lOut != null)
				try { lOut.close(); } catch (IOException e5) {}
		}

		return wReturn;
	}

	// ------------------------------------------------------------------------
	/**
	 *	Copies data from a Stream and writes it into a File.
	 *
	 * @param lIn Input Stream to copy from.
	 * @param lTo The file to copy to.
	 * @param lAction Action if file already exists.
	 * @param lMonitor Monitor to update.
	 *
	 * @return 0 if copy succeed, or error code if fail.
	 */
	public static int streamToFile	(InputStream lIn, String lTo, int lAction, ProgressableObjectMonitor lMonitor) {
		return streamToFile (lIn, new File(lTo), lAction, lMonitor);
	}

	// ------------------------------------------------------------------------
	/**
	 *	Copies data from one Stream and writes it into another stream.
	 *
	 * @param lIn Input Stream to copy from.
	 * @param lOut The stream to copy to.
	 * @param lMonitor The monitor to update (can be null).
	 *
	 * @return 0 if copy succeed, or error code if fail.
	 */
	public static int streamToStream(InputStream lIn, OutputStream lOut, 
			ProgressableObjectMonitor lMonitor) {

		byte[] bList = new byte[STREAM_BUFFER];
		int wCount = 0;

		long lMonitorProgress = 0;

		try {

			if (lMonitor != null) {
				// available() is only the count readable without blocking. The maximum is an
				// estimate, and can be 0 for streams that report nothing.
				lMonitor.setMaximum(lIn.available());
				lMonitor.setMinimum(0);
			}

			// Stops when read returns 0 or -1. Neither stream is closed, so callers such as
			// compactZipFile can keep writing to lOut.
			while ( (wCount = lIn.read(bList, 0, STREAM_BUFFER))  > 0)	{
				if (lMonitor != null) {
					lMonitorProgress+=wCount;

					// Progress restarts at 0 after about 2 GiB, and the maximum becomes whatever
					// is then available. The bar then tracks the remaining part only.
					if (lMonitorProgress>Integer.MAX_VALUE) {
						lMonitorProgress=0;
						lMonitor.setProgress(0);
						lMonitor.setMaximum(lIn.available());
					}
					else {
						// Monitors take int progress; the counter is reset above
						// before it can exceed Integer.MAX_VALUE, so the cast is safe.
						lMonitor.setProgress((int)lMonitorProgress);
					}
				}

				if (wCount > 0)
					lOut.write(bList, 0, wCount);
			}

		}
		catch (IOException e) 
		{
			LOGGER.log(Level.SEVERE, "Stream to stream copy failed", e);
			return ERROR_CANT_READ;
		}

		return ERROR_NONE;
	}

	// =========================================================================
	/**
	 * Convert a Reader to  Writer Stream.
	 *
	 * @param lIn Reader to convert.
	 * @param lOut The Stream to convert it to.
	 *
	 * @return 0 if succeed, otherwise error code.
	 */
	public static int readerToWriter (Reader lIn, Writer lOut) {
		// STREAM_BUFFER is 1,024,000 elements. As chars that is 2,048,000 bytes per call.
		char[] bList = new char[STREAM_BUFFER];
		int wCount = 0;

		try {
			// read waits for data that has not arrived yet, and only its -1 ends the copy.
			while ((wCount = lIn.read(bList, 0, STREAM_BUFFER)) != -1) {
				lOut.write(bList, 0, wCount);
			}

			return ERROR_NONE;
		}
		catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Reader to writer copy failed", e);
			return ERROR_CANT_READ;
		}

	}

	// ------------------------------------------------------------------------
	/**
	 * Copy a Reader into an OutputStream, writing each char as a single byte,
	 * then close both.
	 *
	 * @param lIn Reader to convert.
	 * @param lOut The Stream to convert it to.
	 *
	 * @return 0 if succeed, otherwise error code.
	 */
	public static int readerToStream (Reader lIn, OutputStream lOut) {		
		char[] bList = new char[STREAM_BUFFER];
		int wCount = 1;
		
		try {
			while (wCount > 0) {
				
				// wCount starts at 1 only to enter the loop. Each char is cut to its low 8 bits:
				// 0xE9 stays 0xE9, while 0x20AC becomes 0xAC.
				wCount = lIn.read(bList, 0, STREAM_BUFFER);
				for (int t = 0; t < wCount; t++)
					lOut.write((byte) bList[t]);
				
			}
			
			// Both sides are closed only when the whole copy succeeds. Any other exception is
			// logged and also returns ERROR_CANT_READ.
			lIn.close();
			lOut.close();
			
			return ERROR_NONE;
		}
		catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Reader to Stream copy failed", e);
			return ERROR_CANT_READ;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Reader to Stream copy failed", e);
		}
		
		return ERROR_CANT_READ;
		
	}
	
	// ------------------------------------------------------------------------
    /**
     * Returns a list of Strings read from an InputStream.
     *
     * @param lIn The Input Stream to read from.
     *
     * @return A list of Strings read from the InputStream.
     * @throws IOException If the input stream gets a I/O error.
     */
    public static List<String> readStringList (InputStream lIn) throws IOException {

        return readStringList (new InputStreamReader (lIn));

    }

	// ------------------------------------------------------------------------
    /**
     * Returns a list of Strings read from an Reader.
     *
     * @param lIn The Reader to read from.
     *
     * @throws IOException If the reader gets a I/O error.
     * @return A list of Strings read from the InputStream.
     */
    public static List<String> readStringList (Reader lIn) throws IOException
    {
        List<String> lTemp = new ArrayList<>();
        BufferedReader lRead = new BufferedReader(lIn);
        String sLine;


        while ((sLine = lRead.readLine()) != null)
            lTemp.add (sLine);

        return lTemp;

    }

	// ------------------------------------------------------------------------
	/**
	 *	Write a list of Objects to an OutputStream using their toString(),
	 *	each followed by the delimiter.
	 *
	 * @param lList List of Objects to convert.
	 * @param lOut The stream to write them to.
	 * @param sDelimiter A String to use as the delimiter
	 *
	 */
	public static void writeList (
			List lList,
			OutputStream lOut,
			Object sDelimiter)
	{

        try
		{
			// getBytes() uses the platform default charset. The delimiter follows every element,
			// including the last: ["a", "b"] with "," gives "a,b,". Errors are logged, not thrown,
			// so output may stop part way.
			for (int t = 0; t < lList.size(); t++)
			{
				lOut.write(lList.get(t).toString().getBytes());
				lOut.write(sDelimiter.toString().getBytes());
			}

		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Could not export vector to stream", e);
		}

	}

	// ------------------------------------------------------------------------
	/**
	 *
	 * Returns a Relative path from one absolute directory to another. It will
	 * get the difference between the two and return it as the desired branch
	 * No matter if it is a file or directory.
	 *
	 * <p>In example: <br>
	 *  <p>	<tt>getRelativePathToFile (fromDirectory, toDirectory);</tt> <br>
	 *
	 * <p> <tt>returns: ../sub1/sub2</tt> <br>
	 *
	 * @param fromPath a file that we get to the to file from.
	 * @param toPath a file that we gont get to from the from file.
	 *
	 * @return A relative path to the one directory from the other, or null if
	 * they are on separate file systems
	 * @throws IOException When there is any problems with the files
	 */
	public static String getRelativePathToFile(File fromPath, File toPath)
	throws IOException {
		// Builds the path in lReturn from both ends at once. The from side adds ".." entries at
		// the front and advances buildPoint past them, while the to side inserts its directory
		// names at buildPoint, ahead of names inserted earlier. That keeps them in top-down order.
		// Example: from directory /a/b/c to directory /a/d/e gives "../../d/e/"; a file f inside
		// /a/d/e gives "../../d/e/f".
		int numUp=0,numDown=0, buildPoint=0;
		boolean shouldPrefixUp=false;

		fromPath = fromPath.getCanonicalFile();
		toPath = toPath.getCanonicalFile();

		File lFromRoot=fromPath;
		File lToRoot=toPath;

		// isFile() is false for a path that does not exist, so a missing endpoint is treated as a
		// directory and keeps its own name in the result.
		if (fromPath.isFile()) {
			lFromRoot=fromPath.getParentFile();
		}

		if (toPath.isFile()) {
			lToRoot=toPath.getParentFile();
		}

		StringBuffer lReturn=new StringBuffer("");

		// A target file keeps its name at the end of the path
		if (toPath.isFile())
			lReturn.insert (0, toPath.getName());

		if (lFromRoot.equals(lToRoot)) {
			// at this point there was just a file name on top of the from path
			lReturn.insert (0, File.separator);
			lReturn.insert (0, ".");
			return lReturn.toString();
		}


		// Counts how many parents each side has up to its root. These depths decide which side
		// steps up in the loop below.
		File rootFromDirsIterator=lFromRoot;
		while (rootFromDirsIterator.getParentFile()!=null) {
			rootFromDirsIterator=rootFromDirsIterator.getParentFile();
			numUp++;
		}

		File rootToDirsIterator=lToRoot;
		while (rootToDirsIterator.getParentFile()!=null) {
			rootToDirsIterator=rootToDirsIterator.getParentFile();
			numDown++;
		}

		// Different roots, such as two drive letters, have no relative path between them.
		if (! rootFromDirsIterator.equals(rootToDirsIterator)) {
			return null; // there is no relative path between the two, they are seperate file systems
		}

		rootFromDirsIterator=lFromRoot;
		rootToDirsIterator=lToRoot;

		// Each pass moves the deeper side up one level, or both sides when the depths are equal.
		// It ends at the common ancestor. When from is that ancestor, no ".." is added and the
		// result gets a "./" prefix: from /a to /a/d/e gives "./d/e/".
		while(true) {

			if (numUp>numDown) {
				numUp--;
				lReturn.insert (buildPoint, File.separator);
				lReturn.insert (buildPoint, "..");
				// Skips past the "../" just inserted, so later names from the to side go after all
				// the ".." entries.
				buildPoint+=File.separator.length() + "..".length();
				shouldPrefixUp=true;
				rootFromDirsIterator=rootFromDirsIterator.getParentFile();
			}
			else
			if (numUp<numDown) {
				numDown--;
				lReturn.insert (buildPoint, File.separator);
				lReturn.insert (buildPoint, rootToDirsIterator.getName());
				rootToDirsIterator=rootToDirsIterator.getParentFile();
			}
			else { // they are at the same level now
				if (rootFromDirsIterator.equals(rootToDirsIterator)) {
					// common ancestor reached
					if (! shouldPrefixUp) {
						// if we didn't actually go up, then we should handle this....
						lReturn.insert (buildPoint, File.separator);
						lReturn.insert (buildPoint, ".");
					}
					return lReturn.toString();
				}
				else {  // go up one on the from side and add the directory name on the to side
					shouldPrefixUp=true;

					lReturn.insert (buildPoint, File.separator);
					lReturn.insert (buildPoint, rootToDirsIterator.getName());

					lReturn.insert (buildPoint, File.separator);
					lReturn.insert (buildPoint, "..");
					buildPoint+=File.separator.length() + "..".length();
					rootFromDirsIterator=rootFromDirsIterator.getParentFile();

					rootToDirsIterator=rootToDirsIterator.getParentFile();
				}
			}
		}

	}
	
	//-------------------------------------------------------------------------
	/**
	 *
	 * Returns a Recursive path from a base path
	 * 
	 * <p>In example: <br>
	 *  <p>	<tt>getRelativePath (base, full)</tt> <br>
	 *
	 * <p> <tt>returns: ./managers/gui/startup.xml</tt> <br>
	 *
	 * @param base The base path of the relative path
	 * @param full the full path of the relative path
	 * @return The relative path
	 */
	public static String getRelativePath(String base, String full)
	{
		// A trailing separator on base is removed first, so "/app/" and "/app" give the same
		// result. The prefix test ignores case. full must be at least as long as base, or
		// substring throws.
		if (base.endsWith(File.separator))
		{
			base = base.substring(0, base.length()-File.separator.length());
		}
		
		String newBase = full.substring(0, base.length());
		
		if (newBase.equalsIgnoreCase(base))
		{
			return "."+full.substring(base.length());
		}
		
		return full;
	}

	// ------------------------------------------------------------------------
	/**
     * Replace any '/' characters in a name string to '-'.
     *
     * @param lIn Filename string to translate.
     */
    public static String removeIllegalFileNameChars(String lIn)
    {
    	return lIn.replace('/', '-');
    }
    
	// ------------------------------------------------------------------------
	/**
	 * Creates a new file which is a subdirectory of lRoot.
	 *
	 * @param lRoot path to stick it on top of.
	 * @param sSub subdirectory to add.
	 *
	 * @return The same value as:
	 * <code>new File (appendDirectory (lRoot.getAbsolutePath(), sSub)); </code>
	 */
	public static File appendDirectory (File lRoot, String sSub)
	{
		return new File (appendDirectory (lRoot.getAbsolutePath(), sSub, null));
	}

	// ------------------------------------------------------------------------
	/**
	 * Creates a new file which is a subdirectory of lRoot.  This method also will
	 * remove any references to sReparent from sSub.
	 *
	 * @param lRoot path to stick it on top of.
	 * @param sSub subdirectory to add.
	 * @param sReparent - A name of a directory that we should remove from the base.
	 *
	 * @return <code> new File (appendDirectory (lRoot.getAbsolutePath(), sSub, sReparent))</code>
	 */
	public static File appendDirectory (File lRoot, String sSub, String sReparent)
	{
		return new File (appendDirectory (lRoot.getAbsolutePath(), sSub, sReparent));
	}

	// ------------------------------------------------------------------------
	/**
	 * Append directory relative to another directory.
	 *
	 * @param sRoot Root path.
	 * @param sSub subdirectory path.
	 *
	 * @return lRoot with sSub appended.
	 */
	public static String appendDirectory (String sRoot, String sSub){
		return appendDirectory (sRoot, sSub, null);
	}

	// ------------------------------------------------------------------------
	/**
	 * Append directory relative to another directory.  This method also will
	 * remove any references to sReparent from sSub.
	 *
	 * @param sRoot Root path.
	 * @param sSub subdirectory path.
	 * @param sReparent - A name of a directory that we should remove from the base.
	 *
	 * @return lRoot with sSub appended.
	 */
	public static String appendDirectory (String sRoot, String sSub, String sReparent) {
        // Surrounding blanks and a leading "." plus separator are removed, so "./lib" and "lib"
        // append the same way.
        sSub = sSub.trim();

        // If the subdirectory string start with .<sep>, then this can be removed
        if (sSub.startsWith("." + File.separator))
            sSub = sSub.substring(("." + File.separator).length());

        // Remove the first directory of the sub if it matches the reparent string
        if (sReparent != null && (! sReparent.equals(""))) {
            // Drops a leading sReparent only when the rest is a single name or starts with a
            // separator. Example: sReparent "pkg" turns "pkg/lib/a.txt" into "/lib/a.txt".
            // "pkgx/a" leaves "x/a", which has a separator after index 0, so it stays unchanged.
            String sNewSubDirs = null;
            if (sSub.startsWith(sReparent))
                sNewSubDirs = sSub.substring(sReparent.length()).trim();
            else
            if (sSub.startsWith(File.separator + sReparent))
                sNewSubDirs = sSub.substring(sReparent.length() + File.separator.length()).trim();
            if (sNewSubDirs != null && sNewSubDirs.indexOf(File.separator) <= 0)
                sSub = sNewSubDirs;
        }

		// Joins with exactly one separator: "/t/" + "/lib" and "/t" + "lib" both give "/t/lib".
		// sRoot and the final sSub must be non-empty, because charAt(0) and charAt(length - 1)
		// throw StringIndexOutOfBoundsException on an empty string.
		if (sRoot.charAt(sRoot.length() - 1) == File.separatorChar) {
			if (sSub.charAt(0) == File.separatorChar)
				return sRoot + sSub.substring(1);
		}
		else {
			if (sSub.charAt(0) != File.separatorChar)
				return sRoot + File.separatorChar + sSub;
		}

		return sRoot + sSub;
	}
	
	// ------------------------------------------------------------------------
	/**
	 * Unzip a zip file into a target directory.
	 *
	 * @param zipFile The zip file to dearchive.
	 * @param targetDirectory Where to store the contents of
	 * the zip file.
	 * @param emptyTargetDirectoryFirst A switch if we should first empty the target
	 * directory on the file system and create without worry
	 *
	 * @return true if all went well, false otherwise.
	 * @throws IOException When the zip file cannot be loaded, or the directory cannot
	 * be recreated.
	 * 
	 */
	public static boolean extractZipFile (
			ZipFile zipFile,
			File targetDirectory,
			boolean emptyTargetDirectoryFirst) throws IOException 
	{		
		return extractZipFile(zipFile, targetDirectory, null, emptyTargetDirectoryFirst);
	}

	// ------------------------------------------------------------------------
	/**
	 * Unzip a zip file into a target directory.
	 *
	 * @param zipFile The zip file to dearchive.
	 * @param targetDirectory Where to store the contents of
	 * @param reparentDirectory A method to allow us to ROOT the zip directory tree
	 * 	in a subdirectory
	 * @param emptyTargetDirectoryFirst A switch if we should first empty the target
	 * directory on the file system and create without worry
	 *
	 * @return true if successful, false otherwise.
	 * @throws IOException When anything goes wrong.
	 */
	public static boolean extractZipFile (
			ZipFile zipFile,
			File targetDirectory,
			String reparentDirectory,
			boolean emptyTargetDirectoryFirst) throws IOException 	{
		
		// With emptyTargetDirectoryFirst, old contents and subdirectories are removed before the
		// directory is recreated with mkdirs().
		if (emptyTargetDirectoryFirst && targetDirectory.exists())
			emptyDirectory(targetDirectory, true);

		if (!targetDirectory.exists())
			targetDirectory.mkdirs();

		// all the zipped files
		Enumeration zipEntries = zipFile.entries();
		while (zipEntries.hasMoreElements())
		{
			ZipEntry lCurrentEntry = (ZipEntry) zipEntries.nextElement();

			File newFile = appendDirectory(targetDirectory, lCurrentEntry.getName(), reparentDirectory);
			// Every entry is resolved and checked before anything is written. An entry name such
			// as "../x" that leads outside targetDirectory aborts the whole extraction with an
			// IOException.
			if (!isWithinDirectory(targetDirectory, newFile))
				throw new IOException("Zip entry outside target directory: " + lCurrentEntry.getName());

			if (lCurrentEntry.isDirectory())
			{
				newFile.mkdirs();
			}
			else
			{
				// Zips written by compactZipFile hold no directory entries.
				newFile.getParentFile().mkdirs();
				newFile.createNewFile();
				try (InputStream unzippedInput = zipFile.getInputStream (lCurrentEntry);
						OutputStream unzippedOutput = new BufferedOutputStream(
						new FileOutputStream (newFile)))
				{
					// A read error leaves the file cut short, so the extraction fails.
					if (streamToStream (unzippedInput, unzippedOutput, null) != ERROR_NONE)
						return false;
				}
			}
		}

		return true;

	}

	// ------------------------------------------------------------------------
	/**
	 * Tells whether a file lies inside a directory, after resolving both paths.
	 */
	private static boolean isWithinDirectory(File directory, File candidate) throws IOException {
		String basePath = directory.getCanonicalPath();
		String candidatePath = candidate.getCanonicalPath();
		if (candidatePath.equals(basePath))
			return true;
		// Adding the separator keeps a sibling such as "/t2" from counting as inside "/t".
		// Canonical paths resolve ".." and symbolic links before the comparison.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return candidatePath.startsWith(prefix);
	}

	// ------------------------------------------------------------------------
	/**
	 * Zips the files in a directory which match a FilenameFilter
	 *
	 * @param zipFile The file to archive to.
	 * @param targetDirectory Where to search recursively in, and get the files to
	 * @param filter The filter to determine what files should be added
	 * @param recurseSubdirectories A switch if we should include subdirectories in the
	 * 	tree
	 * @param compressFilesInRoot A switch if we should compress and add all the files in
	 * 	the targetDirectory
	 * @param keepDirectoryNames A switch if we should have the same tree structure with
	 * 	all the file (minus the targetRoot, if keepRootParentName is false)
	 * @param keepRootParentName A switch if we should omit the targetRoot directory
	 * 	and start at the inside of the directory
	 *
	 * @return the still open zip output stream; the caller has to close it.
	 * @throws FileNotFoundException When the output file handle cannot be opened.
	 * @throws IOException When anything goes wrong.
	 */
	public static ZipOutputStream compactZipFile (
			File zipFile,
			File targetDirectory,
			FilenameFilter filter,
			boolean recurseSubdirectories,
			boolean compressFilesInRoot,
			boolean keepDirectoryNames,
			boolean keepRootParentName
	) throws FileNotFoundException, IOException {	
		return compactZipFile(zipFile, targetDirectory, filter, recurseSubdirectories, 
				compressFilesInRoot, keepDirectoryNames, keepRootParentName, null);
	}

	// ------------------------------------------------------------------------
	/**
	 * Zips the files in a directory which match a FilenameFilter
	 *
	 * @param zipFile The file to archive to.
	 * @param targetDirectory Where to search recursively in, and get the files to
	 * @param filter The filter to determine what files should be added
	 * @param recurseSubdirectories A switch if we should include subdirectories in the
	 * 	tree
	 * @param compressFilesInRoot A switch if we should compress and add all the files in
	 * 	the targetDirectory
	 * @param keepDirectoryNames A switch if we should have the same tree structure with
	 * 	all the file (minus the targetRoot, if keepRootParentName is false)
	 * @param keepRootParentName A switch if we should omit the targetRoot directory
	 * 	and start at the inside of the directory
	 * @param monitor Monitor handed to the file enumeration (can be null).
	 *
	 * @return the still open zip output stream; the caller has to close it.
	 * @throws FileNotFoundException When the output file handle cannot be opened.
	 * @throws IOException When anything goes wrong.
	 */
	public static ZipOutputStream compactZipFile (
			File zipFile,
			File targetDirectory,
			FilenameFilter filter,
			boolean recurseSubdirectories,
			boolean compressFilesInRoot,
			boolean keepDirectoryNames,
			boolean keepRootParentName,
			ProgressableObjectMonitor monitor
	) throws FileNotFoundException, IOException {

		// all the zipped files
		FileTreeEnumeration files = new FileTreeEnumeration(targetDirectory, filter, recurseSubdirectories);
		// The zip file is opened before enumeration starts. The returned stream stays open and
		// owns it, so callers must close it, as backup does.
		String startPath= keepRootParentName?
				new File(targetDirectory.getAbsolutePath()).getParent():
					targetDirectory.getAbsolutePath();

					String absolutePath=targetDirectory.getAbsolutePath();

					// Create the ZIP file
					BufferedOutputStream lBOS = new BufferedOutputStream(new FileOutputStream(zipFile));
					ZipOutputStream out = new ZipOutputStream(lBOS);

					if (monitor!=null) {
						files.setMonitor(monitor);
					}

					// On an error the zip file is closed before the exception goes on.
					try {
					while (files.hasMoreElements())
					{
						File currentFile = files.nextElement();

						String currentAbsolutePath=currentFile.getAbsolutePath();

						// With keepRootParentName, startPath is the parent directory, so entry
						// names keep the directory's own name. For /data/site/img/a.png this gives
						// "./site/img/a.png", or "./img/a.png" without it. iDepth is the last
						// separator position in the path relative to targetDirectory. A root file
						// "./a.png" gives 1 and a nested "./img/a.png" gives 5. So with
						// compressFilesInRoot false, only files in subdirectories are added.
						String zipName = keepDirectoryNames? 
								getRelativePath(startPath, currentAbsolutePath):
									currentFile.getName();

								// Add ZIP entry to output stream.
								int iDepth = getRelativePath(absolutePath, currentAbsolutePath).lastIndexOf(File.separator);

								// if we should add file in the root, just add them, but if not, we should make sure they are not in root dir
								if (compressFilesInRoot || iDepth > 1) {
									ZipEntry e = new ZipEntry(zipName);
									out.putNextEntry(e);

									// Transfer bytes from the file to the ZIP file
									try (InputStream lIn = new BufferedInputStream(new FileInputStream(currentFile))) {
									streamToStream (lIn, out, null);  // does not close the zip stream, which must stay open
									out.closeEntry();
									}
								}
					}
					}
					catch (IOException | RuntimeException e) {
						out.close();
						throw e;
					}

					return out;
	}

	// ------------------------------------------------------------------------
	/**
	 * Extract a zipped package and execute a command in the extracted directory.
	 *
	 * @param lInstall Where my installation FILE resides.
	 * @param targetDirectory Where to extract the installation FILE.
	 * @param executionString String to execute.
	 * @param deleteContentsOfTargetDirectoryFirst Should I delete the contentx of the directory first?
	 * @param msToSleepAfterExecute How long to pause after execution before cleaning up.
	 * @param sKeepSTDOut Where to send the standard output.
	 * @param sKeepSTDERR Where to send the standard error.
	 *
	 * @return true if no error.
	 */
	public static boolean installZippedPackage (
			File lInstall,
			File targetDirectory,
			String executionString,
			boolean deleteContentsOfTargetDirectoryFirst,
			long msToSleepAfterExecute,
			OutputStream sKeepSTDOut,
			OutputStream sKeepSTDERR
	)
	{
		try
		{
			try (ZipFile zipFile = new ZipFile(lInstall))
			{
				if (! extractZipFile(zipFile, targetDirectory, deleteContentsOfTargetDirectoryFirst))
					return false;
			}

			// make sure they all close if you are going to delete file
			// also make sure to use only one quotation type throughout command!
			Process lProc = Runtime.getRuntime().exec(executionString, null, targetDirectory);
			// The process output is copied while the process runs, so a full pipe cannot stop it.
			// Output with nowhere to go is dropped.
			int toReturn = waitForProcess (lProc,
					sKeepSTDOut != null ? sKeepSTDOut : OutputStream.nullOutputStream(),
					sKeepSTDERR != null ? sKeepSTDERR : OutputStream.nullOutputStream());

			Thread.sleep(msToSleepAfterExecute);

			// The extracted directory is removed even when the command failed. A failed removal
			// returns false before the exit code is checked.
			if (! removeDirectory ( targetDirectory))
				return false;

			if (toReturn != 0)
				return false;

		}
        catch (Exception e) {
            // The stack trace goes to the error stream when given, else to the output stream. It
            // is logged in every case.
            if (sKeepSTDERR != null) {
                e.printStackTrace(new PrintStream(sKeepSTDERR));
				LOGGER.log(Level.SEVERE, "Installation failed from:" + lInstall, e);
				return false;
            }
			else if (sKeepSTDOut != null) {
                e.printStackTrace(new PrintStream(sKeepSTDOut));
				LOGGER.log(Level.SEVERE, "Installation failed from:" + lInstall, e);
				return false;
            }
            else {
				LOGGER.log(Level.SEVERE, "Installation failed from:" + lInstall, e);
				return false;
            }
            
        }

        return true;
	}

	// ------------------------------------------------------------------------
	/**
	 * deletes all of the files in a directory or directory tree
	 *
	 * @param targetDirectory Directory to empty
	 * @param deleteDirectoriesTooFlag if the directories are to be deleted or not
	 */
	public static void emptyDirectory(File targetDirectory, boolean deleteDirectoriesTooFlag)
	{
		// Inserting at index 0 reverses the enumeration order, so directories met later are
		// deleted first. File.delete() only removes an empty directory.
		Vector directories = new Vector();

		FileTreeEnumeration files =
			new FileTreeEnumeration(targetDirectory, new WildcardFilenameFilter("*"),
					true, deleteDirectoriesTooFlag);

		while (files.hasMoreElements())
		{
			File currentFile = files.nextElement();

			// delete file
			if (currentFile.isFile()) currentFile.delete();

			// re-order directories so they are done correctly
			if (deleteDirectoriesTooFlag && currentFile.isDirectory()) directories.add(0, currentFile);
		}

		// delete directories
		if (deleteDirectoriesTooFlag)
		{
			for (int t = 0; t < directories.size(); t++)
				((File)directories.elementAt(t)).delete();
		}
	}

	// ------------------------------------------------------------------------
	/**
	 * deletes all of the files in a directory tree and then tries to remove the
	 * directory itself
	 *
	 * @param targetDirectory Directory to delete and remove all files from it.
	 *
	 * @return true if the operation was successful, false otherwise.
	 */
	public static boolean removeDirectory(File targetDirectory)
	{
		/** empty files from directory */
		emptyDirectory(targetDirectory, true);

		/** delete the directory too */
		return targetDirectory.delete();
	}

	// ------------------------------------------------------------------------
	/**
	 * Removes a directory and all of it's parent directories that are also empty
	 *
	 * @param targetDirectory Directory to delete along with all of it's parent directories (if empty).
	 *
	 */
	public static void removeDirectoryAndParents(File targetDirectory)
	{
		// File.delete() fails on a non-empty directory, so climbing stops at the first ancestor
		// that still has content.
		// A relative path has no parent above its first name.
		while (targetDirectory != null && targetDirectory.delete())
		{
			// delete the parents as well
			targetDirectory = targetDirectory.getParentFile();
		}
	}

	// ------------------------------------------------------------------------
	/**
	 * read an ANSI-encoded string with a 2 byte little-endian length prefix,
	 * using Java primatives through the StringBuffer class for string processing
	 *
	 * @param lIn Stream to read it from
	 *
	 * @return the read string
	 *
	 * @throws IOException because IOException will not be caught
	 */
	public static final String readANSIString(DataInput lIn) throws IOException
	{
		int c1, c2, cp;
		byte b = 0;

		// Reads the length prefix low byte first. It counts characters, not bytes: 03 00 'a' 00
		// 'b' 00 'c' 00 reads as "abc".
		c1 = lIn.readByte() & 0xFF;
		c2 = lIn.readByte() & 0xFF;

		StringBuffer lBuffer = new StringBuffer();
		cp = (c2 << 8) + c1;

		// read in each pair of bytes in the sequence
		while (cp>0)
		{
			// read in the low byte and convert it to a char
			b = lIn.readByte();
			char ch = (char)(b & 0xFF);
			lBuffer.append(ch);

			// read the next byte, which should be zero
			// throw an IOException if it is not
			b = lIn.readByte();

			// Each character is stored as two bytes. The second must be zero; otherwise the read
			// stops with an IOException and the stream is left partly consumed.
			if (b!=0)
			{
				throw new IOException("Unknown ANSI Char: "+b);
			}

			cp--;
		}

		// convert the read sequence of bytes into a string
		return lBuffer.toString();
	}

	// ------------------------------------------------------------------------
	/**
	 * Write a string to the file buffer in an ANSI-compatible format
	 * (2 bytes besides the string indicating it's size then the string in ANSI format)
	 * <br><br>
	 * Note that if the length > 65534, only the first 65534 characters are written.
	 *
	 * @param lOut Stream to write to.
	 * @param sStr String to write.
	 *
	 * @throws IOException because IOException will not be caught
	 */
	public static final void writeANSIString(DataOutput lOut, String sStr) throws IOException
	{
		int len = sStr.length();

		if (len > 65534)
		{
			len = 65534;
		}

		// The length goes out low byte first, matching readANSIString. Each character is then
		// written as its low 8 bits followed by a zero byte, so "abc" becomes 03 00 61 00 62 00 63
		// 00.
		lOut.write(len & 0xFF);
		lOut.write((len >> 8) & 0xFF);

		for (int t = 0; t < len; t++)
		{
			lOut.write(sStr.charAt(t));
			lOut.write(0);
		}
	}

	// =========================================================================
	/**
	 * read a null-terminated string
	 *
	 * @param lIn File to read it from
	 *
	 * @return the read string, null if there was no read string
	 * @throws IOException because IOException will not be caught
	 */
	public static final String readNullTerminatedString(RandomAccessFile lIn) throws IOException
	{
		// read() yields 0..255 or -1. null means end of file before any byte. An immediate zero
		// byte gives "", and end of file after some bytes returns them without a terminator.
		int c = -1;
		StringBuffer lInput = new StringBuffer();

		// read a character from the string data
		c = lIn.read();

		// read in each character until we find the null-terminating character
		while (c > 0)
		{
			// buffer for a moment
			lInput.append( (char)c );
			// read the next character
			c = lIn.read();
		}

		// there was no string to be read
		if ((c == -1) && (lInput.length() == 0))
		{
			return null;
		}
		// convert the string data to a string and return it
		else
		{
			return lInput.toString();
		}
	}

	// ------------------------------------------------------------------------
	/**
	 * write a null-terminated string
	 *
	 * @param lOut File to write to
	 * @param sStr String to write
	 *
	 * @throws IOException because IOException will not be caught
	 */
	public static final void writeNullTerminatedString(RandomAccessFile lOut, String sStr)
	throws IOException
	{
		// Each char is written as its low 8 bits, the same single-byte form
		// readNullTerminatedString reads back.
		for (int t = 0; t < sStr.length(); t++)
			lOut.write (sStr.charAt(t));
		
		lOut.write ('\0');
	}

	// ------------------------------------------------------------------------
	/**
	 * get the path's filesystem root
	 *
	 * @param lCurPath Path to get the root from.
	 *
	 * @return The path's filesystem root, lCurPath itself if it has no parent
	 */
	public static final File getRoot(File lCurPath)
	{
		// Returns the topmost ancestor, not always a filesystem root. The relative path "a/b"
		// gives "a".
		File parent = lCurPath.getParentFile();

		// path has no parent
		if (parent == null)
		{
			return lCurPath;
		}
		// find out parent's parent until you reach the root
		else
		{
			File path = parent;
			while (path != null)
			{
				parent = path;
				path = path.getParentFile();
			}

			return parent;
		}
	}

	// ------------------------------------------------------------------------
	/**
	 * get the path's filesystem root
	 *
	 * @param sCurPath Path to get the root from.
	 *
	 * @return The path's filesystem root, sCurPath itself if it has no parent
	 */
	public static final File getRoot(String sCurPath)
	{
		return getRoot(new File(sCurPath));
	}

	// =========================================================================
	/**
	 * Waits for an executing process to complete, and read it's output and error streams
	 * into an output stream/error stream before it goes.
	 *
	 * @param lProcess The process to execute
	 * @param lSTD_OUT The standard out stream for the process
	 * @param lSTD_ERR The standard error stream for the process
	 *
	 * @return the exit code
	 * @throws IOException when anything goes wrong
	 */
	public static final int waitForProcess(Process lProcess, OutputStream lSTD_OUT, OutputStream lSTD_ERR)
	throws IOException {
		return waitForProcess(lProcess, lSTD_OUT, lSTD_ERR, (InputStream) null);
	}

	// ------------------------------------------------------------------------
	/**
	 * Waits for an executing process to complete, and read it's output and error streams
	 * into an output stream/error stream before it goes.
	 *
	 * @param lProcess The process to execute
	 * @param lSTD_OUT The standard out stream for the process
	 * @param lSTD_ERR The standard error stream for the process
	 * @param lIN The file to off the standard in from.
	 *
	 * @return the exit code
	 * @throws IOException when anything goes wrong
	 * @throws FileNotFoundException When file passed in cannot be found to read from.
	 */
	public static final int waitForProcess(Process lProcess, OutputStream lSTD_OUT, OutputStream lSTD_ERR,
			File lIN)
	throws FileNotFoundException, IOException {

		BufferedInputStream lStdin = new BufferedInputStream(
				new FileInputStream(lIN));

		// The stdin file stream is opened and closed here; the process streams stay with lProcess.
		int pReturn = waitForProcess (lProcess, lSTD_OUT, lSTD_ERR, lStdin);
		lStdin.close();

		return pReturn;


	}

	// ------------------------------------------------------------------------
	/**
	 * Waits for an executing process to complete, and read it's output and error streams
	 * into an output stream/error stream before it goes.
	 *
	 * @param lProcess The process to execute
	 * @param lSTD_OUT The standard out stream for the process
	 * @param lSTD_ERR The standard error stream for the process
	 * @param lIN The stream to off the standard in from.
	 *
	 * @return the exit code
	 * @throws IOException when anything goes wrong
	 */
	public static final int waitForProcess(Process lProcess, OutputStream lSTD_OUT, OutputStream lSTD_ERR, 
			InputStream lIN)
	throws IOException {
		int exitVal = -1;

		/**
		 * you have to close standard in
		 */
		if (lIN != null)
			streamToStream (lIN, lProcess.getOutputStream(), null);

		// Standard input is closed even when nothing was fed, so a child that reads it sees end of
		// input instead of waiting.
		lProcess.getOutputStream().close();

		// stderr is drained on its own thread, so a full pipe on either stream cannot stop the
		// process while the other is read.
		Thread lErrorCopy = new Thread(() -> streamToStream (lProcess.getErrorStream(), lSTD_ERR, null));
		lErrorCopy.start();

		// exitValue() throws IllegalThreadStateException while the process still runs. Before
		// each poll, stdout is drained into the given stream, so the output of a process that has
		// already ended is kept too.
		while (true)
		{
			streamToStream (lProcess.getInputStream(), lSTD_OUT, null);

			try {
				exitVal = lProcess.exitValue();
				break;

			}
			catch (IllegalThreadStateException e)
			{
			}

		}

		try {
			lErrorCopy.join();
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}

		return exitVal;
	}

	// ------------------------------------------------------------------------
	/**
	 * Returns the filename from a full path and filename string
	 *
	 * @param name Name of file and path
	 *
	 * @return the file name - the path
	 */
	public static String getFileName(String name)
	{

		// A backslash takes precedence; '/' is searched only when there is no backslash.
		// "dir/file.txt" gives "file.txt", and a name with no separator is returned whole.
		int slash = name.lastIndexOf("\\");
		if (slash<0)
		{
			slash = name.lastIndexOf("/");
		}

		if (slash<0) return name;
		return name.substring(slash+1);

	}

	// ------------------------------------------------------------------------
	/**
	 * Returns the path from a full path and filename string
	 *
	 * @param name Name of file and path.
	 *
	 * @return The file path with a trailing slash
	 */
	public static String getFilePath(String name)

	{

		int slash = name.lastIndexOf("\\");
		if (slash<0)
		{
			slash = name.lastIndexOf("/");
		}

		// The result keeps the trailing separator: "dir/file.txt" gives "dir/". No separator gives
		// "".
		if (slash<0) return "";
		return name.substring(0, slash+1);

	}

    public static void backup(String fileName, String directoryToBackup, ProgressableObjectMonitor monitor) throws IOException {

        File outerFile = new File (fileName);
        File input = new File (directoryToBackup);

        // Adds every file under directoryToBackup, keeping subdirectory names but not the
        // directory's own name, then closes the archive.
        ZipOutputStream out = compactZipFile(
                outerFile, input, new WildcardFilenameFilter("*"),
                true, true, true, false, monitor);

        out.close();

    }

    public static String getClassloaderResourceAsString(final String fileName) throws UnsupportedEncodingException {

        // The resource is looked up through the class loader of this class.
        final InputStream fileInputStream = IOUtilities.class.getClassLoader().getResourceAsStream(fileName);

        try {

            // The resource is decoded as UTF-8 regardless of the platform default.
            final InputStreamReader fileStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
            try {

                final BufferedReader bufferedFileReader = new BufferedReader(fileStreamReader);
                try {

                    final StringWriter resourceText = new StringWriter(1000);
                    IOUtilities.readerToWriter(bufferedFileReader, resourceText);
                    return resourceText.toString();

                } finally {
                    // Closing runs from the outermost reader inward. Each close error is ignored,
                    // so the text already read is still returned.
                    try {
                        if (bufferedFileReader != null)
                            bufferedFileReader.close();
                    } catch (IOException ex) {
                    }
                }

            } finally {
                try {
                    if (fileStreamReader != null)
                        fileStreamReader.close();
                } catch (IOException ex) {
                }
            }

        } finally {
            try {
                if (fileInputStream != null)
                    fileInputStream.close();
            } catch (IOException ex) {
            }
        }

    }
}
