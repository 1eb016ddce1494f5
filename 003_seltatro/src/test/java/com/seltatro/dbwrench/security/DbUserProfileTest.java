/*
 * Starts the application more than once in the same temporary folder to check what DbUser writes
 * to its profile file and reads back. The tests cover the EULA answer, install time, connections,
 * options and recent files, the default save-as file, the backup of a damaged profile, and a
 * password kept only as a hash. Each test sets the app folder before its first start. startApp
 * runs App.startup and returns the user it made, so a later call gives the state read from disk.
 */
package com.seltatro.dbwrench.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.security.BasicLogin;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.option.DbwOptionMgrSvr;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The user profile (options, connections, recent files, EULA answer, licence code, install day) is
 * saved in the user's profile file and read again at the next start.
 */
public class DbUserProfileTest {

    /**
     * A fresh folder for each test, so every test starts without a profile file.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DbUser startApp() {
        App.startup(null, App.MODE_REGULAR);
        return App.getUser();
    }

    @Test
    public void profileIsKeptBetweenRuns() throws Exception {
        App.setAppFolder(tmp.getRoot().getPath() + File.separator);
        DbUser user = startApp();
        // A new user has accepted nothing and has no licence code.
        assertFalse(user.getEulaAccepted());
        assertNull(user.getCode());
        assertTrue(user.getProfileFile().exists());
        // Kept so the test can show the install time is read back rather than set again at the
        // next start.
        Calendar installed = user.getInstallCal();

        user.setEulaAccepted(true);
        user.add(new JdbcConfig("PostgreSql", "dbhost", "shop", "", "scott", "pwd", 5432, "org.postgresql.Driver"));
        IOptionMgr forEngOpts = user.getOptionMgr(DbwOptionMgrSvr.FOR_ENG_OPT_MGR);
        forEngOpts.setBoolValue(DbwOptionMgrSvr.FOR_ENG_PROCS, false);
        user.getFileUseMgr().addRecentFile("Database", new File(tmp.getRoot(), "shop.xml"), true);
        // Everything set above is written here, and the next start reads it back.
        user.save();

        DbUser again = startApp();
        // A new object, so the values below come from the file and not from memory.
        assertTrue(again != user);
        assertTrue(again.getEulaAccepted());
        assertEquals(installed.getTimeInMillis(), again.getInstallCal().getTimeInMillis());
        // Exactly the one connection added before the save.
        assertEquals(1, again.values(JdbcConfig.clazz()).size());
        JdbcConfig cfg = (JdbcConfig) again.values(JdbcConfig.clazz()).get(0);
        assertEquals("dbhost", cfg.getServer());
        assertEquals("scott", cfg.getUserName());
        assertFalse(again.getOptionMgr(DbwOptionMgrSvr.FOR_ENG_OPT_MGR).getBoolValue(DbwOptionMgrSvr.FOR_ENG_PROCS));
        assertEquals("shop.xml", again.getFileUseMgr().getMostRecentFile("Database").getName());
        // The program opens its recent files through the user's file use manager.
        assertTrue(App.getFileUseMgr() == again.getFileUseMgr());
    }

    @Test
    public void saveAsProposesTheFolderOfTheLastModel() throws Exception {
        App.setAppFolder(tmp.getRoot().getPath() + File.separator);
        DbUser user = startApp();
        File folder = tmp.newFolder("models");
        user.getFileUseMgr().addRecentFile("Database", new File(folder, "shop.xml"), true);
        // The proposed file is named after the database, depot.xml, and lies in the folder of the
        // last recent file.
        assertEquals(new File(folder, "depot.xml"),
                user.getFileUseMgr().getDefaultFile("Database", new Database("depot")));
    }

    @Test
    public void unreadableProfileIsKeptAsBackup() throws Exception {
        App.setAppFolder(tmp.getRoot().getPath() + File.separator);
        DbUser user = startApp();
        user.add(new JdbcConfig("PostgreSql", "dbhost", "shop", "", "scott", "pwd", 5432, "org.postgresql.Driver"));
        user.save();
        File profile = user.getProfileFile();
        byte[] saved = Files.readAllBytes(profile.toPath());
        // Keeps only the first half of the saved bytes, so the file breaks off mid-content and
        // can't be read.
        byte[] cut = Arrays.copyOf(saved, saved.length / 2);
        Files.write(profile.toPath(), cut);

        startApp();
        // The start cannot read the profile and writes a new one, but keeps the old as a backup.
        File backup = new File(profile.getPath() + ".bak");
        assertTrue(backup.exists());
        // The backup holds the cut bytes unchanged, not the new profile.
        assertTrue(Arrays.equals(cut, Files.readAllBytes(backup.toPath())));
    }

    @Test
    public void passwordGuardsTheLogin() throws Exception {
        App.setAppFolder(tmp.getRoot().getPath() + File.separator);
        DbUser user = startApp();
        // Without a password, the first start is already logged in and asks for none.
        assertTrue(user.isAuthenticated());
        assertFalse(user.getPromptForPassword());

        user.setPassword(new BasicLogin(user.getUserName(), "secret".toCharArray()));
        // No save follows, yet the next start knows the password, so setPassword writes the
        // profile itself.
        assertTrue(user.getPromptForPassword());
        // The profile file keeps only a hash of the password.
        assertFalse(new String(Files.readAllBytes(user.getProfileFile().toPath()), "UTF-8").contains("secret"));
        DbUser again = startApp();
        // The start logs in with an empty password, which no longer fits.
        assertFalse(again.isAuthenticated());
        // authenticate with a wrong password returns false; login with the right one then marks
        // the user authenticated.
        assertFalse(again.authenticate(new BasicLogin(again.getUserName(), "wrong".toCharArray())));
        again.login(new BasicLogin(again.getUserName(), "secret".toCharArray()));
        assertTrue(again.isAuthenticated());
    }
}
