/*
 * Lets callers read an editor's text and file path and ask it to save.
 */
package com.seltatro.coreclasses.dataEntry;

public interface ITextEditor {
    public void saveFile();

    public String getFilePath();

    public String getText();
} // interface ITextEditor
