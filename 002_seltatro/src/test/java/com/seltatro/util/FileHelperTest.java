package com.seltatro.util;

import java.io.File;
import java.io.UncheckedIOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A text that cannot be written to its file is not reported as saved. */
public class FileHelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(expected = UncheckedIOException.class)
    public void failedSaveReachesTheCaller() throws Exception {
        // The folder named for the file is a plain file, so the file cannot be made.
        File notAFolder = tmp.newFile("script.sql");
        FileHelper.saveStringToFile("select 1;", new File(notAFolder, "copy.sql"));
    }
}
