/*
 * Keeps one user's profile in memory and in an XML file in the config folder named after the user.
 * The constructor reads the file through load, which takes one of three paths: defaults when there
 * is no file, defaults plus the settings of an older version taken through VersionUpdate, or
 * fromXml for a current file. load then hands the user to the parts that save through it and
 * writes the profile back at once. Each later change rewrites the whole file through save, which
 * the loading_ flag holds off while reading. Connections, file paths and abbreviations sit in
 * case-insensitive inner maps reached through getInnerMap, and each change to them notifies
 * observers with an UpdateChain that holds this user.
 */
package com.seltatro.dbwrench.security;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.display.BoundsStore;
import com.seltatro.coreclasses.element.Version;
import com.seltatro.coreclasses.eula.IEulaMgr;
import com.seltatro.coreclasses.file.BasicFileUseMgr;
import com.seltatro.coreclasses.file.FilePath;
import com.seltatro.coreclasses.file.IFilePathSvr;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.implementation.BasicCollector;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.option.IOptionMgrSvr;
import com.seltatro.coreclasses.security.Code;
import com.seltatro.coreclasses.security.ICodeStore;
import com.seltatro.coreclasses.security.ILogin;
import com.seltatro.coreclasses.security.IUser;
import com.seltatro.coreclasses.text.Abbreviation;
import com.seltatro.coreclasses.text.IAbbreviationSrv;
import com.seltatro.dbwrench.jdbc.IJdbcConfigObserver;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.naming.DbwNameBldrSvr;
import com.seltatro.dbwrench.option.DbwOptionMgrSvr;
import com.seltatro.dbwrench.template.ColumnTemplateSvr;
import com.seltatro.sketch.prefs.diagram.DiagramPrefXmlCtrl;
import com.seltatro.sketch.prefs.diagram.GlyphLocatePrefCtrl;
import com.seltatro.sketch.zoom.presets.ZoomPresetsCtrl;
import com.seltatro.sketch.zoom.presets.ZoomPresetsXmlCtrl;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The profile of the user of the program: options, connections, file paths and recent files,
 * abbreviations, window bounds, the EULA answer and the licence codes. The profile is read from
 * the user's profile file when the user is built, and written back on each change (save).
 */
public final class DbUser
        implements IUser, ICodeStore, IEulaMgr, IFilePathSvr, IOptionMgrSvr, IAbbreviationSrv,
        Collector, IObservable {

    /**
     * Set once from the login; it names the profile file and is also what getName returns.
     */
    private final String userName_;
    /** The password as hashPassword gives it ("salt$hash"); empty when there is none. */
    private char[] password_ = new char[0];
    /**
     * Set by the constructor, login and logout; nothing here reads it but isAuthenticated.
     */
    private boolean authenticated_ = false;

    /** Connections, file paths and abbreviations, each keyed by name ignoring case. */
    private final TreeMap outerMap_ = new TreeMap();
    /**
     * Used only in add, to check that an item's name is valid before the duplicate check.
     */
    private final BasicCollector basicCollector_ = new BasicCollector("basicColl");
    /**
     * Holds the observers; notifyObservers adds this user to each chain before passing it on.
     */
    private final BasicObservable observable_ = new BasicObservable();

    /**
     * Null until loadDefaults or fromXml runs; each of them replaces it with a new server.
     */
    private DbwOptionMgrSvr optionMgrSvr_;
    private ColumnTemplateSvr columnTemplateSvr_;
    /**
     * Replaced by loadDefaults or fromXml, so this first store never lasts past load.
     */
    private BoundsStore boundsStore_ = new BoundsStore();
    private BasicFileUseMgr fileUseMgr_;
    /**
     * Null when the profile holds no Code element; addCodeElm writes nothing for null, so an
     * absent code stays absent from save to load.
     */
    private Code code_ = null;
    private Code v2UpgradeCode_ = null;
    /**
     * Must be set before asXmlElement runs, which calls getTimeInMillis on it; load sets it before
     * its save.
     */
    private Calendar installCal_ = null;
    private boolean eulaAccepted_ = false;
    /**
     * Null means no MdiBounds element is written, and fromXml gives null again when it finds none.
     */
    private Rectangle mdiBounds_ = null;
    /**
     * Optional; add checks it for null before telling it of a new connection.
     */
    private IJdbcConfigObserver jdbcConfigObserver_ = null;

    /** No save while the profile is read. */
    private boolean loading_ = false;

    /**
     * Both the root element name of the profile and the name getMapName gives for this collector.
     */
    public static final String XML_NM = "DbUser";
    /**
     * Read only in fromXml, from profiles written before the hash; asXmlElement never writes it.
     */
    private static final String XML_PWD = "Pwd";
    private static final String XML_PWD_HASH = "PwdHash";
    private static final String XML_EULA = "EulaAccepted";
    private static final String XML_INSTALL = "Installed";
    private static final String XML_CODE = "Code";
    private static final String XML_UPG_CODE = "UpgCode";
    /**
     * Attribute that holds the code's int type on both the Code and UpgCode elements.
     */
    private static final String XML_CODE_TYPE = "type";
    private static final String XML_MDI_BOUNDS = "MdiBounds";

    /**
     * Reads the profile of the login's user, or builds a new one when there is none, and logs the
     * user in when the login's password is right.
     */
    public DbUser(ILogin login) {
        // Must come first: getProfileFile, used by load, builds the file name from the user name.
        userName_ = login.getUserName();
        // The inner maps must exist before load, since getInnerMap hands back a throwaway map for
        // an unknown name and items read into it would be lost.
        buildMaps();
        load();
        // Runs after load because it compares the login's password with the hash just read from
        // the file.
        authenticated_ = authenticate(login);
    }

    private void buildMaps() {
        // Keys that differ only in case, such as "Prod" and "prod", count as one name in every
        // inner map.
        Comparator comparator = String.CASE_INSENSITIVE_ORDER;
        outerMap_.put(JdbcConfig.clazz(), new TreeMap(comparator));
        outerMap_.put(FilePath.clazz(), new TreeMap(comparator));
        outerMap_.put(Abbreviation.clazz(), new TreeMap(comparator));
    }

    // ***************  Profile file  ***********************/

    public File getProfileFile() {
        // The folder string and the file name are joined as they are, with no separator added:
        // user "ann" gives the config folder followed by "ann.profile.xml".
        return new File(App.getConfigFolder() + getUserName() + ".profile.xml");
    }

    /**
     * Reads a text file of the user's config folder. A file of an older version is read as text,
     * so that VersionUpdate can take what it holds into the profile.
     */
    public String readEncrypted(File file) throws IOException {
        // Reads all the bytes of the file and decodes them as UTF-8; an IOException goes to the
        // caller.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private void load() {
        // While this is true, any save reached during reading returns at once, so no half-read
        // profile is written.
        loading_ = true;
        try {
            VersionUpdate versionUpdate = new VersionUpdate(this);
            // Three cases: no file, a file whose version is older than the current one, and a file
            // of the current version.
            if (!versionUpdate.profileFileExists()) {
                loadDefaults();
                installCal_ = new GregorianCalendar();
            } else if (versionUpdate.getVersionValue() < VersionUpdate.getCurrentVersion().getVersionValue()) {
                // Defaults come first so that optionMgrSvr_ exists before loadOlderVersion adds
                // the older option managers to it.
                loadDefaults();
                loadOlderVersion(versionUpdate);
            } else {
                // A current file is parsed and its root element read by fromXml.
                Document doc = XmlHelper.loadDocument(getProfileFile());
                fromXml(doc.getDocumentElement());
            }
        } catch (Exception e) {
            // Any exception from the three paths lands here, such as a NumberFormatException from
            // a bad Installed value; fields and map items set before it are kept.
            LogUtil.logErr("DbUser.load: could not read the profile of " + getUserName() + ": " + e.getMessage());
            LogUtil.printStackTrace(e);
            File profile = getProfileFile();
            if (profile.exists()) {
                try {
                    // The file is copied aside as ".bak", replacing an earlier copy, because the
                    // save at the end of load overwrites the profile with the defaults.
                    Files.copy(profile.toPath(), new File(profile.getPath() + ".bak").toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException ioe) {
                    LogUtil.logErr("DbUser.load: could not keep a copy of " + profile.getPath() + ": " + ioe.getMessage());
                }
            }
            // Gives fresh option, template, file-use and bounds parts after the failure.
            loadDefaults();
        } finally {
            // Cleared in finally so that the save below writes even after a failure.
            loading_ = false;
        }

        // Covers the new, older-version and failed paths, and a current file with no Installed
        // attribute.
        if (installCal_ == null) {
            installCal_ = new GregorianCalendar();
        }
        // Runs on every path before the save, which writes the current version, so the next start
        // takes the fromXml path.
        handOn();
        save();
    }

    private void loadDefaults() {
        // Sets the four parts that fromXml would otherwise read, each new and holding its
        // defaults.
        optionMgrSvr_ = new DbwOptionMgrSvr(this);
        columnTemplateSvr_ = new ColumnTemplateSvr(ColumnTemplateSvr.getDefaultTemplates());
        fileUseMgr_ = new BasicFileUseMgr(this);
        boundsStore_ = new BoundsStore();
    }

    /** Takes the settings of a profile written by an older version, then drops its files. */
    private void loadOlderVersion(VersionUpdate versionUpdate) {
        // Bounds, file paths, abbreviations and connections are taken first, so a failure in
        // reading the option managers below does not lose them.
        mdiBounds_ = versionUpdate.getMdiBounds();
        addAllDisp(versionUpdate.getFilePathMap());
        addAllDisp(versionUpdate.getAbbreviationMap());
        addAllDisp(versionUpdate.getConfigMap());
        try {
            Map mgrs = versionUpdate.getOptionMgrMap();
            for (Iterator it = mgrs.values().iterator(); it.hasNext();) {
                IOptionMgr mgr = (IOptionMgr) it.next();
                optionMgrSvr_.addOptionMgr(mgr.getName(), mgr);
            }
        } catch (Exception e) {
            // Only a message is logged: a missing set of older option files leaves the defaults in
            // place.
            LogUtil.logMsg("DbUser: no option files of an older version: " + e.getMessage());
        }
        VersionUpdate.updateMsSqlDriver(this);
        // Runs last, after all the older settings are held in memory.
        versionUpdate.deleteObsoleteFiles();
    }

    private void addAllDisp(Map map) {
        for (Iterator it = map.values().iterator(); it.hasNext();) {
            // Each item goes to the inner map its own getMapName names, so one map may hold items
            // of any of the three kinds.
            Identifiable idf = (Identifiable) it.next();
            getInnerMap(idf.getMapName()).put(idf.getName(), idf);
        }
    }

    private void fromXml(Element element) {
        // A profile written before the hash keeps the password itself under Pwd; it is hashed here.
        String pwd = XmlHelper.getFirstElementValue(element, XML_PWD);
        String pwdHash = XmlHelper.getFirstElementValue(element, XML_PWD_HASH);
        // A PwdHash value is kept as it is; without one, the old Pwd value is hashed with a new
        // salt, and an empty Pwd gives the empty array that means no password.
        password_ = pwdHash.length() > 0 ? pwdHash.toCharArray() : hashPassword(pwd.toCharArray(), null);
        eulaAccepted_ = XmlHelper.getAttrBool(element, XML_EULA);

        String installed = element.getAttribute(XML_INSTALL);
        if (installed.length() > 0) {
            installCal_ = new GregorianCalendar();
            // Installed holds milliseconds since the epoch, as asXmlElement writes it.
            installCal_.setTimeInMillis(Long.parseLong(installed));
        }

        code_ = codeFromXml(XmlHelper.getFirstElementByTagName(element, XML_CODE));
        v2UpgradeCode_ = codeFromXml(XmlHelper.getFirstElementByTagName(element, XML_UPG_CODE));

        Element elmMdi = XmlHelper.getFirstElementByTagName(element, XML_MDI_BOUNDS);
        // Absent bounds give null, which asXmlElement then skips.
        mdiBounds_ = elmMdi != null ? XmlHelper.fromXmlRectangle(elmMdi) : null;

        // getElementsByTagName searches all descendants, so an item element is found under its
        // plural wrapper or anywhere else below the root.
        addAllFromXml(element, JdbcConfig.clazz());
        addAllFromXml(element, FilePath.clazz());
        addAllFromXml(element, Abbreviation.clazz());

        // The option managers are read from the OptionMgrs element.
        optionMgrSvr_ = DbwOptionMgrSvr.fromXml(XmlHelper.getFirstElementByTagName(element, "OptionMgrs"), this);

        Element elmTemplates = XmlHelper.getFirstElementByTagName(element, ColumnTemplateSvr.CLASS_NAME);
        // Each of the three parts below falls back to a new one with defaults when its element is
        // missing.
        columnTemplateSvr_ = elmTemplates != null ? ColumnTemplateSvr.fromXml(elmTemplates)
                : new ColumnTemplateSvr(ColumnTemplateSvr.getDefaultTemplates());

        Element elmBounds = XmlHelper.getFirstElementByTagName(element, BoundsStore.clazz());
        boundsStore_ = elmBounds != null ? BoundsStore.fromXml(elmBounds) : new BoundsStore();

        Element elmFileUse = XmlHelper.getFirstElementByTagName(element, BasicFileUseMgr.clazz());
        fileUseMgr_ = elmFileUse != null ? BasicFileUseMgr.fromXml(elmFileUse, this) : new BasicFileUseMgr(this);

        // Fills the shared name builder from its element, passing this user.
        DbwNameBldrSvr.fromXmlInit(XmlHelper.getFirstElementByTagName(element, DbwNameBldrSvr.XML_NM), this);
        // The preferences save through their user; none is set while they are read.
        GlyphLocatePrefCtrl.getInstance().setUser(null);
        ZoomPresetsCtrl.getInstance().setUser(null);
        // Both preference readers are given the root element, not an element of their own.
        new DiagramPrefXmlCtrl().loadDataFromXml(element);
        new ZoomPresetsXmlCtrl().loadPresetsFromXml(element);
    }

    private void addAllFromXml(Element element, String clzNm) {
        NodeList nodes = element.getElementsByTagName(clzNm);
        for (int i = 0; i < nodes.getLength(); i++) {
            // Each item has its own try, so a bad item is logged and skipped and the rest are
            // still read.
            Element elm = (Element) nodes.item(i);
            try {
                Identifiable idf;
                if (clzNm.equals(JdbcConfig.clazz())) {
                    idf = JdbcConfig.fromXml(elm);
                } else if (clzNm.equals(FilePath.clazz())) {
                    idf = FilePath.fromXml(elm);
                } else {
                    // Any class name other than the first two is read as an abbreviation; the
                    // three callers pass only the three known names.
                    idf = Abbreviation.fromXml(elm);
                }
                getInnerMap(clzNm).put(idf.getName(), idf);
            } catch (Exception e) {
                LogUtil.logErr("DbUser: could not read a " + clzNm + ": " + e.getMessage());
            }
        }
    }

    private static Code codeFromXml(Element elmCode) {
        if (elmCode == null) {
            return null;
        }
        // The element's text becomes the code text and its type attribute the code type.
        return new Code(XmlHelper.getElementValue(elmCode), XmlHelper.getAttrInt(elmCode, XML_CODE_TYPE));
    }

    private static void addCodeElm(Document doc, Element parent, String nm, Code code) {
        // A null code writes no element, which codeFromXml reads back as null.
        if (code != null) {
            Element elmCode = XmlHelper.createElementSimple(doc, nm, code.getText());
            XmlHelper.setAttr(elmCode, XML_CODE_TYPE, code.getType());
            parent.appendChild(elmCode);
        }
    }

    /** Gives the parts that save through the user this user, and the program its recent files. */
    private void handOn() {
        // Called at the end of load, on every path, once the parts it hands on exist.
        columnTemplateSvr_.setUser(this);
        DbwNameBldrSvr.instance().setUser(this);
        GlyphLocatePrefCtrl.getInstance().setUser(this);
        ZoomPresetsCtrl.getInstance().setUser(this);
        // The program is given this profile's recent-file manager, built in loadDefaults or
        // fromXml.
        App.setFileUseMgr(fileUseMgr_);
    }

    /** The profile as written to the profile file. */
    @Override
    public Element asXmlElement() {
        // A new document is built on each call, so the element returned belongs to no earlier
        // save.
        Document doc = XmlHelper.getNewDocument();
        Element element = doc.createElement(XML_NM);
        doc.appendChild(element);

        element.setAttribute("user", getUserName());
        XmlHelper.setAttr(element, XML_EULA, eulaAccepted_);
        // Writes the install time as milliseconds, the form fromXml parses back.
        element.setAttribute(XML_INSTALL, Long.toString(installCal_.getTimeInMillis()));

        // The version written here is what VersionUpdate compares at the next start to choose the
        // load path.
        XmlHelper.addForeignElement(doc, element, VersionUpdate.getCurrentVersion().asXmlElement());
        // Only the hash is written, so after the first save a profile no longer holds a plain Pwd
        // element.
        XmlHelper.addElementSimple(doc, element, XML_PWD_HASH, new String(password_));
        addCodeElm(doc, element, XML_CODE, code_);
        addCodeElm(doc, element, XML_UPG_CODE, v2UpgradeCode_);

        if (mdiBounds_ != null) {
            Element elmMdi = doc.createElement(XML_MDI_BOUNDS);
            XmlHelper.addRectAttrs(elmMdi, mdiBounds_);
            element.appendChild(elmMdi);
        }

        // Each kind is written under its plural wrapper; reading looks for the singular tags,
        // wherever they sit.
        addAllAsXml(doc, element, JdbcConfig.XML_PLURAL, JdbcConfig.clazz());
        addAllAsXml(doc, element, FilePath.XML_PLURAL, FilePath.clazz());
        addAllAsXml(doc, element, Abbreviation.XML_PLURAL, Abbreviation.clazz());

        XmlHelper.addForeignElement(doc, element, optionMgrSvr_.asXmlElement());
        XmlHelper.addForeignElement(doc, element, columnTemplateSvr_.asXmlElement());
        XmlHelper.addForeignElement(doc, element, boundsStore_.asXmlElement());
        XmlHelper.addForeignElement(doc, element, fileUseMgr_.asXmlElement());
        XmlHelper.addForeignElement(doc, element, DbwNameBldrSvr.instance().asXmlElement());
        XmlHelper.addForeignElement(doc, element, new DiagramPrefXmlCtrl().asXmlElement());
        XmlHelper.addForeignElement(doc, element, new ZoomPresetsXmlCtrl().asXmlElement());
        return element;
    }

    private void addAllAsXml(Document doc, Element parent, String pluralNm, String clzNm) {
        Element elmPlural = doc.createElement(pluralNm);
        for (Iterator it = getInnerMap(clzNm).values().iterator(); it.hasNext();) {
            Object obj = it.next();
            // Chooses how to write each item by its runtime type; anything not a connection or
            // file path is cast to an abbreviation.
            Element elm = obj instanceof JdbcConfig ? ((JdbcConfig) obj).asXmlElement()
                    : obj instanceof FilePath ? ((FilePath) obj).asXmlElement()
                    : ((Abbreviation) obj).asXmlElement();
            XmlHelper.addForeignElement(doc, elmPlural, elm);
        }
        parent.appendChild(elmPlural);
    }

    /** Writes the profile to the profile file; an error is logged, not thrown. */
    @Override
    public void save() {
        // Keeps load from writing while it reads.
        if (loading_) {
            return;
        }
        File file = getProfileFile();
        try {
            File folder = file.getParentFile();
            if (folder != null && !folder.exists()) {
                // If the folder cannot be made, the write below throws and the error is logged.
                folder.mkdirs();
            }
            // The whole profile is rewritten on each call, not only the part that changed.
            XmlHelper.writeElement(asXmlElement(), file);
        } catch (Exception e) {
            LogUtil.logErr("DbUser.save: could not write " + file.getPath() + ": " + e.getMessage());
        }
    }

    // ***************  IUser / login  ***********************/

    @Override
    public String getUserName() {
        return userName_;
    }

    @Override
    public boolean authenticate(ILogin login) {
        // The user name is matched ignoring case, so "Ann" logs in to the profile of "ann".
        if (login == null || !getUserName().equalsIgnoreCase(login.getUserName())) {
            return false;
        }
        // A null password counts as an empty one.
        char[] pwd = login.getPassword() != null ? login.getPassword() : new char[0];
        // With no stored password only an empty one passes; otherwise the text before the first
        // "$" of "salt$hash" is the salt, the given password is hashed with it, and the whole
        // result must equal the stored value.
        return password_.length == 0 ? pwd.length == 0
                : Arrays.equals(hashPassword(pwd, new String(password_).split("\\$")[0]), password_);
    }

    /**
     * The PBKDF2 hash of the password with the given Base64 salt, or with a new random one when
     * salt is null, as "salt$hash" in Base64; an empty password gives an empty result.
     */
    private static char[] hashPassword(char[] pwd, String salt) {
        // An empty result is what password_ holds when there is no password.
        if (pwd.length == 0) {
            return new char[0];
        }
        // A null salt means a new password: 16 random bytes are drawn.
        byte[] saltBytes = salt != null ? Base64.getDecoder().decode(salt) : new byte[16];
        if (salt == null) {
            new SecureRandom().nextBytes(saltBytes);
        }
        try {
            // 65536 rounds give a 256-bit key, 32 bytes; in Base64 the 16-byte salt takes 24
            // characters and the hash 44, so the result is 69 characters, and "$" is never among
            // the Base64 characters, so the split in authenticate finds the salt.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(pwd, saltBytes, 65536, 256)).getEncoded();
            return (Base64.getEncoder().encodeToString(saltBytes) + "$" + Base64.getEncoder().encodeToString(hash)).toCharArray();
        } catch (GeneralSecurityException e) {
            // A missing algorithm becomes an unchecked exception, so callers such as fromXml and
            // setPassword declare nothing.
            throw new IllegalStateException(e);
        }
    }

    /** Logs in when the login's password is right; throws when it is not. */
    public void login(ILogin login) throws Exception {
        if (!authenticate(login)) {
            // A failed login also logs out a user who was logged in.
            authenticated_ = false;
            throw new Exception("Incorrect user name or password.");
        }
        authenticated_ = true;
        // Observers learn of the change only on success.
        notifyObservers(new UpdateChain(this));
    }

    public void logout() {
        authenticated_ = false;
        // Observers are told even if the user was not logged in.
        notifyObservers(new UpdateChain(this));
    }

    public boolean isAuthenticated() {
        return authenticated_;
    }

    /** Sets the password from the login; an empty one removes it. */
    public void setPassword(ILogin login) {
        char[] pwd = login.getPassword();
        // A new salt is drawn each time, so setting the same password twice stores two different
        // values; a null or empty password stores the empty array.
        password_ = hashPassword(pwd != null ? pwd : new char[0], null);
        save();
    }

    /** A user with a password is asked for it at start. */
    public boolean getPromptForPassword() {
        // True only when a hash is stored, so a user with no password is not asked for one.
        return password_.length > 0;
    }

    // ***************  ICodeStore  ***********************/

    @Override
    public Code getCode() {
        return code_;
    }

    @Override
    public void setCode(Code code) {
        // Each of the setters below stores its value and rewrites the profile at once.
        code_ = code;
        save();
    }

    @Override
    public Code getV2UpgradeCode() {
        return v2UpgradeCode_;
    }

    @Override
    public void setV2UpgradeCode(Code code) {
        v2UpgradeCode_ = code;
        save();
    }

    /** The day this profile was first made. */
    @Override
    public Calendar getInstallCal() {
        // Set when the profile is first made, read from the Installed attribute, or set at load
        // when none was read.
        return installCal_;
    }

    // ***************  IEulaMgr  ***********************/

    @Override
    public boolean getEulaAccepted() {
        return eulaAccepted_;
    }

    @Override
    public void setEulaAccepted(boolean accepted) {
        eulaAccepted_ = accepted;
        save();
    }

    // ***************  Options and other settings  ***********************/

    @Override
    public IOptionMgr getOptionMgr(String key) {
        // Delegates to the option server that load built or read.
        return optionMgrSvr_.getOptionMgr(key);
    }

    public ColumnTemplateSvr getColumnTemplateSvr() {
        return columnTemplateSvr_;
    }

    public BoundsStore getBoundsStore() {
        return boundsStore_;
    }

    public BasicFileUseMgr getFileUseMgr() {
        return fileUseMgr_;
    }

    public Rectangle getMdiBounds() {
        return mdiBounds_;
    }

    public void setMdiBounds(Rectangle bounds) {
        // A null value stores no bounds, so the next save writes no MdiBounds element.
        mdiBounds_ = bounds;
        save();
    }

    /** The observer is given each connection the user adds, as the current one. */
    public void setJdbcConfigObserver(IJdbcConfigObserver observer) {
        // Replaces any earlier observer; null turns the hand-on in add off.
        jdbcConfigObserver_ = observer;
    }

    @Override
    public Abbreviation getAbbreviation(String shortText) {
        Map map = getInnerMap(Abbreviation.clazz());
        // Lookup ignores case, so "ab" finds an abbreviation stored as "AB"; a missing one gives
        // null.
        return map.containsKey(shortText) ? (Abbreviation) map.get(shortText) : null;
    }

    // ***************  IFilePathSvr  ***********************/

    @Override
    public FilePath getFilePath(String nameId) {
        Map map = getInnerMap(FilePath.clazz());
        // Lookup ignores case; a missing file path gives null.
        return map.containsKey(nameId) ? (FilePath) map.get(nameId) : null;
    }

    // ***************  Collector  ***********************/

    @Override
    public ITestResult add(Identifiable idf) {
        // The name is checked first, then duplicates; the first failing result goes back and
        // nothing is stored.
        ITestResult result = basicCollector_.checkIdfNameValid(idf);
        if (!result.getPassed()) return result;
        result = checkDuplicateName(idf.getMapName(), idf.getName());
        if (!result.getPassed()) return result;

        // The item is stored and saved before observers are told, so they see the saved state.
        getInnerMap(idf.getMapName()).put(idf.getName(), idf);
        save();
        notifyObservers(new UpdateChain(idf));
        if (idf instanceof JdbcConfig && jdbcConfigObserver_ != null) {
            // A new connection also becomes the observer's current one.
            jdbcConfigObserver_.setCurrentConfig((JdbcConfig) idf);
        }
        return result;
    }

    @Override
    public ITestResult updateItem(Identifiable oldIdf, Identifiable newIdf) {
        ITestResult result = BasicCollector.checkNotDuplicateUpdate(this, oldIdf, newIdf);
        if (!result.getPassed()) return result;

        // An equal item saves nothing, but observers are still told below.
        if (!newIdf.equals(oldIdf)) {
            Map innerMap = getInnerMap(oldIdf.getMapName());
            // The new item is put under its name in the old item's map before the old key is
            // removed.
            innerMap.put(newIdf.getName(), newIdf);
            // When the names differ only in case, the put above replaced the value under the same
            // key, so nothing is removed; the map keeps the old key's spelling.
            if (!oldIdf.getName().equalsIgnoreCase(newIdf.getName())) {
                innerMap.remove(oldIdf.getName());
            }
            save();
        }
        notifyObservers(new UpdateChain(newIdf));
        return result;
    }

    @Override
    public void remove(String mapName, String identifiableName) {
        // The item is fetched before removal so observers are given it.
        Identifiable idf = get(mapName, identifiableName);
        getInnerMap(mapName).remove(identifiableName);
        save();
        notifyObservers(new UpdateChain(idf));
    }

    @Override
    public void rename(Identifiable idf, String oldName, String newName) {
        Map innerMap = getInnerMap(idf.getMapName());
        // The old key is removed before the name changes, then the item goes back under its new
        // name.
        innerMap.remove(oldName);
        idf.setName(newName);
        innerMap.put(idf.getName(), idf);
        save();
        notifyObservers(new UpdateChain(idf));
    }

    /** A missing item gives null, as in App.getDefaultFolder. */
    @Override
    public Identifiable get(String mapName, String identifiableName) {
        // Lookup ignores case; a missing item gives null.
        return (Identifiable) getInnerMap(mapName).get(identifiableName);
    }

    @Override
    public int size(String mapName) {
        return getInnerMap(mapName).size();
    }

    @Override
    public List values(String mapName) {
        // A copy: changes to the list do not reach the map.
        return new java.util.ArrayList(getInnerMap(mapName).values());
    }

    @Override
    public Set getKeys(String mapName) {
        // The map's own key set, so removals through it change the map.
        return getInnerMap(mapName).keySet();
    }

    @Override
    public boolean contains(String mapName, String identifiableName) {
        return getInnerMap(mapName).containsKey(identifiableName);
    }

    @Override
    public String getMapName() {
        return XML_NM;
    }

    @Override
    public String getDisplayName(String key) {
        return App.getResource(DISPLAY_NAME_PATH + key);
    }

    @Override
    public String getDisplayPlural(String key) {
        return App.getResource(DISPLAY_PLURAL_PATH + key);
    }

    @Override
    public ITestResult checkDuplicateName(String mapNm, String newNm) {
        // The check ignores case, so "Prod" is a duplicate of "prod".
        if (getInnerMap(mapNm).containsKey(newNm)) {
            return new DataEntryResult(false, "Duplicate Name",
                    "A " + mapNm + " named '" + newNm + "' " + BasicCollector.EXISTS_ALREADY + ".");
        }
        return new DataEntryResult(true);
    }

    @Override
    public String getName() {
        return getUserName();
    }

    /** The user name is fixed by the login. */
    @Override
    public void setName(String newName) {
    }

    private Map getInnerMap(String mapName) {
        // For an unknown name the error is logged and a new empty map is returned: reads see
        // nothing and puts into it are lost.
        Map map = (Map) outerMap_.get(mapName);
        if (map == null) {
            LogUtil.logErr("DbUser: no map " + mapName + ". Valid map names are: " + outerMap_.keySet());
            return new HashMap();
        }
        return map;
    }

    // ***************  IObservable  ***********************/

    @Override
    public void addObserver(IObserver observer) {
        observable_.addObserver(observer);
    }

    @Override
    public void removeObserver(IObserver observer) {
        observable_.removeObserver(observer);
    }

    @Override
    public void removeAllObservers() {
        observable_.removeAllObservers();
    }

    @Override
    public int getObserverCount() {
        return observable_.getObserverCount();
    }

    @Override
    public void notifyObservers(UpdateChain chain) {
        if (chain == null) {
            // A null chain is replaced by an empty one, so this user is always in the chain
            // observers receive.
            chain = new UpdateChain();
        }
        chain.add(this);
        observable_.notifyObservers(chain);
    }
}
