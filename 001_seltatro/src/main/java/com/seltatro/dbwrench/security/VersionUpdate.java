/*
 * Reads a user's existing profile XML and older per-user config files so their contents can be
 * carried forward. The constructor loads the profile only if the file exists; profileFileExists
 * reports that, and every getter reading elmOldProfile_ assumes it was loaded. getVersionValue
 * places the profile in one of three cases: a Version element, only a ProfileVersion string, or
 * neither. Other getters return name-keyed maps of file paths, abbreviations, JDBC configs from an
 * encrypted .conn file, and option managers from two XML files. deleteObsoleteFiles then removes
 * those older files, so it belongs after the reads.
 */
package com.seltatro.dbwrench.security;

import com.seltatro.coreclasses.element.Version;
import com.seltatro.coreclasses.file.FilePath;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.text.Abbreviation;
import com.seltatro.coregui.option.BasicOptionMgr;
import com.seltatro.coregui.option.UserOptionMgr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class VersionUpdate {

    private DbUser user_;
    private Document profileDoc_;
    private Element elmOldProfile_;

    /**
     * A null user is reported through StrHelper.throwProgExcept before getProfileFile is called on
     * it.
     */
    public VersionUpdate(DbUser user) {
        super();
        if (user == null) {
            StrHelper.throwProgExcept("User can not be null.");
        }
        user_ = user;

        File profileFile = user_.getProfileFile();
        // When the file is absent both profileDoc_ and elmOldProfile_ stay null.
        if (profileFile.exists()) {
            profileDoc_ = XmlHelper.loadDocument(profileFile);
            elmOldProfile_ = profileDoc_.getDocumentElement();
        }

    }

    public boolean profileFileExists() {
    	return (profileDoc_ != null);    	
    }
    
    /**
     * Returns the text of the first ProfileVersion element anywhere under the profile root, or
     * null if there is none.
     */
    public String getVersionStr() {
        String versionStr = null;
        Element elmVersionStr = XmlHelper.getFirstElementByTagName(
                elmOldProfile_, "ProfileVersion");

        if (elmVersionStr != null) {
            versionStr = XmlHelper.getElementValue(elmVersionStr);
        }
        return versionStr;
    }

    public Version getVersionObj() {
        Version version = null;
        Element elmVersion = XmlHelper.getFirstElementByTagName(
                elmOldProfile_, Version.clazz());
        if (elmVersion != null) {
            version = Version.fromXml(elmVersion);
        }
        return version;
    }



    /**
     * Case order: a Version element wins; otherwise a ProfileVersion string maps to a Version with
     * 1 in its second argument, and neither maps to one with 9 in its third. getCurrentVersion
     * uses 1 and 4 in those positions.
     */
    public double getVersionValue() {
        String oldVersionStr = getVersionStr();
        Version version = getVersionObj();

        double value = 0.0;

        if (version == null) {
            if (oldVersionStr == null) {
                value = new Version(0, null, new Integer(9), null, null, null, null).getVersionValue();
            } else {
                value = new Version(0, new Integer(1), null, null, null, null, null).getVersionValue();
            }
        } else {
            value = version.getVersionValue();
        }
        return value;
    }

    public static Version getCurrentVersion() {
        return new Version(0, new Integer(1), new Integer(4), null, null, null, null);
    }

    /**
     * Each config whose driver class name contains "com.microsoft" gets a copy with the same
     * fields but the DBMS default driver. Copies are gathered first and added only after the scan,
     * so the user's collection is not changed while its iterator is in use.
     */
    public static void updateMsSqlDriver(DbUser user) {
        List updatedConfigs = new ArrayList();

        Iterator itFind = user.values(JdbcConfig.clazz()).iterator();
        while (itFind.hasNext()) {
            JdbcConfig config = (JdbcConfig) itFind.next();

            String driver = config.getDriverClassName();
            if (driver.indexOf("com.microsoft") >= 0) {
                JdbcConfig newConfig = new JdbcConfig(config.getDbms().getName(),
                        config.getServer(), config.getObjectInstanceName(),
                        config.getDsn(), config.getUserName(), config.getPassword(),
                        config.getPort(), config.getDbms().getDefaultDriverName());

                updatedConfigs.add(newConfig);
                System.out.println("updating: " + config.getName());
            }

        }

        Iterator itUpd = updatedConfigs.iterator();
        while (itUpd.hasNext()) {
            JdbcConfig addConfig = (JdbcConfig) itUpd.next();
            user.add(addConfig);
        }
    }


    /**
     * Case-insensitive keys: entries named "Main" and "main" collide and the later one wins;
     * iteration is alphabetical, ignoring case.
     */
    private Map getBasicTreeMap() {
        Comparator comparator = String.CASE_INSENSITIVE_ORDER;
        return new TreeMap(comparator);
    }


    public Rectangle getMdiBounds() {
        Element elmMdiBounds = XmlHelper.getFirstElementByTagName(
                elmOldProfile_, "MdiBounds");
        return XmlHelper.fromXmlRectangle(elmMdiBounds);
    }

    /**
     * getElementsByTagName matches all descendants, not only direct children; a repeated name
     * keeps the last path read.
     */
    public Map getFilePathMap() {
        Map map = getBasicTreeMap();
        NodeList nodes = elmOldProfile_.getElementsByTagName(FilePath.clazz());

        for (int i = 0; i < nodes.getLength(); i++) {
            FilePath filePath = FilePath.fromXml((Element) nodes.item(i));
            map.put(filePath.getName(), filePath);
        }
        return map;
    }

    public Map getAbbreviationMap() {
        Map map = getBasicTreeMap();
        NodeList nodes = elmOldProfile_.getElementsByTagName(Abbreviation.clazz());

        for (int i = 0; i < nodes.getLength(); i++) {
            Abbreviation abbr = Abbreviation.fromXml((Element) nodes.item(i));
            map.put(abbr.getName(), abbr);
        }
        return map;
    }

    /**
     * The file at configFolder + userName + ".conn" is decrypted and parsed only if its text
     * contains the JdbcConfig class name. Any exception is logged, and the map holds whatever was
     * parsed before it, possibly nothing.
     */
    public Map getConfigMap() {
        Map map = getBasicTreeMap();
        String fileName = App.getConfigFolder() + user_.getUserName() + ".conn";
        File file = new File(fileName);
        try {
            String xmlAsString = user_.readEncrypted(file);

            String className = JdbcConfig.clazz();
            if (xmlAsString.indexOf(className) >= 0) {
                Document doc = XmlHelper.getDocFromString(xmlAsString);
                Element element = doc.getDocumentElement();
                NodeList list = element.getElementsByTagName(className);

                for (int i = 0; i < list.getLength(); i++) {
                    JdbcConfig config = JdbcConfig.fromXml((Element) list.item(i));
                    map.put(config.getName(), config);
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return map;
    }

    /**
     * Keyed by manager name, so if both files carry the same name the second replaces the first;
     * load errors are not caught here.
     */
    public Map getOptionMgrMap() {
        Map map = new HashMap();

        String fileName = App.getConfigFolder() + "EditOpts." + user_.getUserName() + ".xml";
        IOptionMgr mgr = getOptionMgr(fileName);
        map.put(mgr.getName(), mgr);

        fileName = App.getConfigFolder() + "ResGridOpts." + user_.getUserName() + ".xml";
        mgr = getOptionMgr(fileName);
        map.put(mgr.getName(), mgr);

        return map;
    }

    /**
     * Takes the first BasicOptionMgr element under the root and rewraps its options as a
     * UserOptionMgr bound to user_.
     */
    private IOptionMgr getOptionMgr(String fileName) {
        Document doc = XmlHelper.loadDocument(new File(fileName));
        Element elmOptionMgr = doc.getDocumentElement();
        Element elmBasicMgr = XmlHelper.getFirstElementByTagName(elmOptionMgr, BasicOptionMgr.clazz());
        IOptionMgr basicMgr = BasicOptionMgr.fromXml(elmBasicMgr);
        return new UserOptionMgr(basicMgr.getName(), basicMgr.getAllOptions(), user_);
    }

    /**
     * Removes the files read by getConfigMap and getOptionMgrMap plus app.config.xml; the profile
     * file itself is kept.
     */
    public void deleteObsoleteFiles() {
        String path = App.getConfigFolder();
        String userName = user_.getUserName();

        deleteFile(new File(path + "app.config.xml"));
        deleteFile(new File(path + "EditOpts." + userName + ".xml"));
        deleteFile(new File(path + "ResGridOpts." + userName + ".xml"));
        deleteFile(new File(path + userName + ".conn"));
    }

    private void deleteFile(File file) {
        // Missing files are skipped.
        if (file.exists()) {
            file.delete();
        }
    }
}
