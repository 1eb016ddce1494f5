/*
 * Writes an SVG element tree to a file and reports the outcome as a DataEntryResult. The result is
 * a success by default and is replaced by a failure carrying a save-error message plus the
 * exception text if writing throws.
 */
package com.seltatro.dbwrenchgui.diagram.svg.util;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.util.ErrMsg;
import com.seltatro.util.XmlHelper;

import java.io.File;

import org.w3c.dom.Element;

public class SvgFileWriter {

    private File file;
    private String folder, fileName;

    public ITestResult write(Element elmSvg, File file) {
        this.file = file;
        ITestResult writeResult = new DataEntryResult(true);
        // Used only in the error message; the write itself goes to the given File.
        String filePath = updFilePath();
        try {
            XmlHelper.writeElement(elmSvg, file);
        } catch (Exception e) {           
            String msg = ErrMsg.getMsgSaveError(filePath ) + "\n" + e.getMessage();
            writeResult = new DataEntryResult(false, "SVG File Write Failed", msg);
        }

        return writeResult;
    }


    public String updFilePath() {
        // The path is folder, or empty when folder is null, followed by fileName and ".svg".
        String path = (folder != null) ? folder : "";

        StringBuilder sb = new StringBuilder(path);
        String trailer = fileName + ".svg";
        sb.append(trailer);

        return sb.toString();
    }


}
