/*
 * File and resource-string utilities. Writes create missing parent directories and then delegate
 * to FileIO. Every text read goes through the FileReader overload, which logs failures and returns
 * an empty string. The byte helpers, copy and deleteDir work on whole arrays, streams and
 * directory trees. A Common resource bundle is loaded once into a static field, and several alias
 * methods look keys up in it; getResUnkown turns a failed lookup into a placeholder string.
 */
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

public final class FileHelper {
	/**
	 * Loaded during class initialization, so a missing Common bundle makes the first use of any
	 * FileHelper method fail.
	 */
	private static ResourceBundle rb__ = getResourceBundleCommon();

  public static void saveStringToFile(String scriptText, String filePath)
  {
    File file = new File(filePath);
    saveStringToFile(scriptText, file);
  }

  public static void saveStringToFile(String scriptText, File file)
  {
    try
    {
      // A file path with no parent directory makes getParentFile return null, and then no
      // directories are made.
      if (file.getParentFile() != null) file.getParentFile().mkdirs(); //doesnt do Dir Stuff automatically in the Java API
      FileIO.stringToFile(scriptText, file.getPath());
    }
    catch (IOException e)
    {
      LogUtil.printStackTrace(e);
      // The failure is logged and rethrown unchecked, so unlike the read methods, callers see it.
      throw new UncheckedIOException(e);
    }
  }

  public static String getFileSafeName(String raw)
  {
    // Each character that is not an ASCII letter or digit becomes one underscore: "My File.v2"
    // becomes "My_File_v2".
    return raw.replaceAll("[^a-zA-Z0-9]", "_");
  }

  public static String readFileToString(String filePath) {
    // Stays empty when the file cannot be opened, because FileNotFoundException is an IOException.
    String content = "";
    try {
      content = readFileToString(new FileReader(filePath));
    } catch (IOException e) {
      LogUtil.printStackTrace(e);
    }
    return content;
  }

  public static String readFileToString(File file) {
    String content = "";
    try {
      content = readFileToString(new FileReader(file));
    } catch (IOException e) {
      LogUtil.printStackTrace(e);
    }
    return content;
  }

  public static String readFileToString(FileReader reader) {
    String content = "";
    try {
      content = FileIO.readerToString(reader);
      reader.close();
    } catch (IOException e) {
      LogUtil.printStackTrace(e);
    }
    // Returns "" on failure, so callers cannot tell an empty file from a failed read.
    return content;
  }

  public static void writeBytes(OutputStream outStream, byte[] bytes)
      throws Exception {
    // now write the data
    outStream.write(bytes);
    outStream.flush();
    // Closes the caller's stream, so outStream cannot be reused afterwards.
    outStream.close();
  }

  public static byte[] readBytes(File file) throws Exception {
    FileInputStream fis = new FileInputStream(file);

    byte bytes[] = null;
    // The array is sized from available(), so an empty file yields null rather than a zero-length
    // array.
    int n = fis.available();
    if (n > 0) {
      bytes = new byte[n];
      fis.read(bytes); // read file into bytes[]
    }
    fis.close();
    return bytes;
  }

  public static File getFile(File baseFolder, String relativePath) {
    // The paths are joined with '/' whatever form relativePath takes.
    return new File(baseFolder.getAbsolutePath() + "/" + relativePath);
  }

  public static String readFileResource(String pPath)
  {
    StringBuffer sb = new StringBuffer();

    try
    {
      // Resolved through StringBuffer's class, so a name without a leading '/' is looked up
      // relative to the java.lang package. A missing resource gives a null stream, the reader
      // creation then throws into the catch, and an empty string is returned.
      InputStream is = sb.getClass().getResourceAsStream(pPath);

      BufferedReader br = new BufferedReader(new InputStreamReader(is));
      String thisLine;
      while ((thisLine = br.readLine()) != null)
      {
        // Each line is followed by a newline.
        sb.append(thisLine).append('\n');
        // Each line is also echoed to standard output.
        System.out.println(thisLine);
      }
    }
    catch (Exception e)
    {
      LogUtil.printStackTrace(e);
    }

    return sb.toString();
  }

  public static void copy(InputStream in, File dst) throws IOException
  {
    // dst must have a parent directory. Both streams, including the caller's in, are closed after
    // the copy.
    dst.getParentFile().mkdirs(); //doesnt do Dir Stuff automatically in the Java API
    OutputStream out = new FileOutputStream(dst);
    // Transfer bytes from in to out
    byte[] buf = new byte[1024];
    int len;
    // The loop stops when read returns -1 at the end of the stream.
    while ((len = in.read(buf)) > 0)
    {
      out.write(buf, 0, len);
    }
    in.close();
    out.close();
  }

  // Deletes all files and subdirectories under dir.
  // Returns true if all deletions were successful.
  // If a deletion fails, the method stops attempting to delete and returns false.
  public static boolean deleteDir(File dir) {
    // A file goes straight to delete. A directory has its children removed first, because
    // File.delete only removes empty directories.
    if (dir.isDirectory()) {
      String[] children = dir.list();
      for (int i = 0; i < children.length; i++) {
        boolean success = deleteDir(new File(dir, children[i]));
        if (!success) {
          return false;
        }
      }
    }

    // The directory is now empty so delete it
    return dir.delete();
  }

  public static void deleteIfExists(File file)
  {
    if(file.exists())
    {
      // The result of delete is ignored, so a failed deletion goes unnoticed.
      file.delete();
    }
  }

  public static ResourceBundle getResourceBundleCommon()
  {
    return ResourceBundle.getBundle("com.seltatro.constants.Common");
  }

  public static String getResourceStringCommon(String pKey)
  {
    // getString throws MissingResourceException for a key that is not in the bundle.
    return rb__.getString(pKey);
  }

	/*
	 * aliases
	 */

  public static String getResource(String pKey)
  {
    return getResourceStringCommon(pKey);
  }

  public static String getRes(String pKey)
  {
    return getResourceStringCommon(pKey);
  }

  public static String getResUnkown(String pKey)
  {
    // A failed lookup returns the placeholder instead of throwing. Null is returned only if the
    // logging call throws before the placeholder is assigned.
    String str = null;

    try
    {
      str = FileHelper.getRes(pKey);
    }
    catch (Exception e1)
    {
      LogUtil.printStackTrace(e1);

      try
      {
        LogUtil.logErr("Resource: '"+pKey+"' not in Constants.");

        str = "[app.getRes().fail]";
      }
      catch (Exception e2)
      {
        LogUtil.logErr("Could not find resource for: " + pKey);
      }
    }

    return str;
  }
}
