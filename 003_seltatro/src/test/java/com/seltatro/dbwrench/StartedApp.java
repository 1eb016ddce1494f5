package com.seltatro.dbwrench;

import com.seltatro.dbwrench.security.App;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;

/**
 * Base of the tests that need the program started, with its application folder in a temporary one.
 */
public abstract class StartedApp {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startApp() throws Exception {
        App.setAppFolder(tmp.newFolder("app").getPath() + File.separator);
        App.startup(null, App.MODE_REGULAR);
    }
}
