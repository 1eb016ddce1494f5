package com.seltatro.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ResourceBundle;

/**
 * Helper class for basic File IO functions which are often used when performing
 * file-system reads and writes.
 * 
 * 
 */

public final class FileHelper {

  /**
   * Loaded once when the class initialises; a missing bundle makes the class fail to initialise.
   */
  private static ResourceBundle rb__ = getResourceBundleCommon();

  public static void saveStringToFile(String scriptText, String filePath) {
    File file = new File(filePath);
    saveStringToFile(scriptText, file);
  }

  public static void saveStringToFile(String scriptText, File file) {
    try {

      // Creates missing parent folders first; a file with no parent path makes getParentFile
      // return null.
      File parent = file.getParentFile();
      if(parent != null) parent.mkdirs();
      FileIO.stringToFile(scriptText, file.getPath());
    } catch(IOException e) {
      LogUtil.printStackTrace(e);
      throw new UncheckedIOException(e);
    }
  }

  public static String readFileToString(String filePath) {
    // Errors are logged and an empty string returned, so callers cannot tell a failed read from an
    // empty file.
    String str = "";
    try {
      str = readFileToString(new FileReader(filePath));
    } catch(IOException e) {
      LogUtil.printStackTrace(e);
    }

    return str;
  }

  public static String readFileToString(File file) {
    String str = "";
    try {
      str = readFileToString(new FileReader(file));
    } catch(IOException e) {
      LogUtil.printStackTrace(e);
    }

    return str;
  }

  public static String readFileToString(FileReader reader) {
    String str = "";
    try {
      str = FileIO.readerToString(reader);
      // The reader is closed only on success; on an exception it stays open.
      reader.close();
    } catch(IOException e) {
      LogUtil.printStackTrace(e);
    }

    return str;
  }

  public static void writeBytes(OutputStream outStream, byte[] bytes) throws Exception {
    outStream.write(bytes);
    outStream.flush();
    // Closes the caller's stream, so it cannot be written again after this.
    outStream.close();
  }

  /**
   * Slurps bytes from a file and returns the result (the bytes: byte[]).
   */

  public static byte[] readBytes(File file) throws Exception {
    FileInputStream fis = new FileInputStream(file);

    byte[] bytes = null;
    // available() gives an estimate and a single read may fill less, so the array can hold more or
    // fewer bytes than the file has.
    int n = fis.available();
    // An empty file returns null, not a zero-length array.
    if(n > 0) {
      bytes = new byte[n];
      fis.read(bytes);
    }

    fis.close();
    return bytes;
  }

  public static File getFile(File baseFolder, String relativePath) {
    return new File(baseFolder.getAbsolutePath() + "/" + relativePath);
  }

  /**
   * Reads a file resource (using the path-string) and returns as a String
   * object.
   *
   */

  public static String readFileResource(String path) {
    StringBuffer sb = new StringBuffer();
    try {

      // The lookup goes through the StringBuffer class, so a path without a leading slash resolves
      // against java.lang.
      InputStream is = sb.getClass().getResourceAsStream(path);
      BufferedReader br = new BufferedReader(new InputStreamReader(is));

      String thisLine;
      while((thisLine = br.readLine()) != null) {
        // Each line is followed by a newline; each line is also printed
        // to standard output.
        sb.append(thisLine).append('\n');
        System.out.println(thisLine);
      }
    } catch(Exception e) {
      LogUtil.printStackTrace(e);
    }

    return sb.toString();
  }

  /**
   * Copies an input stream to a destination file.
   *
   */

  public static void copy(InputStream in, File dst) throws IOException {
    dst.getParentFile().mkdirs();
    OutputStream out = new FileOutputStream(dst);

    byte[] buf = new byte[1024];
    int len;
    // Stops on the first read of zero bytes as well as at end of stream.
    while((len = in.read(buf)) > 0)
      out.write(buf, 0, len);

    in.close();
    out.close();
  }

  /**
   * Deletes all files and subdirectories under dir.
   * Returns true if all deletions were successful.  If a deletion fails,
   * the method stops attempting to delete and returns false. 
   */

  public static boolean deleteDir(File dir) {
    if(dir.isDirectory()) {
      String[] children = dir.list();
      // list() returns null if the directory cannot be read, which would throw here.
      for(int i = 0; i < children.length; i++) {
        boolean success = deleteDir(new File(dir, children[i]));
        if(!success)
          return false;
      }
    }

    // delete the directory / file
    return dir.delete();
  }
  
  public static void deleteIfExists(File file) {
    if(file.exists()) { file.delete(); }
  }
  
  public static ResourceBundle getResourceBundleCommon() {
    return ResourceBundle.getBundle("com.seltatro.constants.Common");
  }
  
  public static String getResourceStringCommon(String key) { return rb__.getString(key); }
  
  public static String getResource(String key) {

    return getResourceStringCommon(key);
  }

  public static String getRes(String key) {
    return getResourceStringCommon(key);
  }
  
  /**
   * On a missing key the error is logged and a placeholder string returned instead of throwing.
   */
  public static String getResUnkown(String key) {
    String str = null;
    try {
      str = getRes(key);
    } catch(Exception e1) {
      LogUtil.printStackTrace(e1);
      try {
        LogUtil.logErr("Resource: '" + key + "' not in Constants.");
        str = "[app.getRes().fail]";
      } catch(Exception e2) {
        LogUtil.logErr("Could not find resource for: " + key);

      }
    }

    return str;
  }
  
}
