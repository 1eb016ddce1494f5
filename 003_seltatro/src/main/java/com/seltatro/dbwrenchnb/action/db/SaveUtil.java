/*
 * Saves the design Database held in the central lookup to its file, after first saving dirty
 * editor windows. saveAll runs saveEdits, then saveFile. saveFile loads the Database into the
 * shared db_ field and makes sure a target file is set, showing a save dialog when none is set or
 * on save-as. It then copies window state into the Database (open editor tabs, expanded explorer
 * paths and the text of open SQL editors) and writes it. The write runs at once, or is deferred
 * with invokeLater when called on the event thread with multithreaded save on; only a successful
 * write updates the status and clears the dirty flag.
 */
package com.seltatro.dbwrenchnb.action.db;

import com.google.common.base.Strings;
import com.seltatro.coreclasses.dataEntry.ITextEditor;
import com.seltatro.coreclasses.dataEntry.OpenEditorVO;
import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coreclasses.file.IFileUseMgr;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.SqlText;
import com.seltatro.dbwrench.object.SqlTextStore;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchnb.diagram.DiagramTC;
import com.seltatro.dbwrenchnb.editor.EditorTC;
import com.seltatro.dbwrenchnb.lifecycle.SetDb;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.util.ErrMsg;
import com.seltatro.util.LogUtil;
import com.seltatro.util.ResMgr;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.openide.awt.StatusDisplayer;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Saves the current Db to a file
 */
public class SaveUtil {
    /**
     * One shared instance serves every caller, so db_ and the explorer provider are kept from one
     * save to the next.
     */
    private static final SaveUtil instance__ = new SaveUtil();

    /**
     * Database being saved, re-read by lookupDb at the start of every saveFile; null means no
     * design is open.
     */
    private Database db_;
    /**
     * Optional source of expanded explorer tree paths; while it is unset, storeDbExpPaths leaves
     * the Database's explorer paths unchanged.
     */
    private IExplorerExpandedPathsProvider explorerExpandedPathsProvider;

    /** Singleton */
    private SaveUtil() {
    }

    public static SaveUtil getInstance() {
        return instance__;
    }

    /**
     * Save all to file.
     */
    public void saveAll() {
        // A plain save: not an auto-save, the existing file is reused when one is set, and the
        // write runs on the calling thread.
        SaveContext saveContext = new SaveContext();
        saveContext.setIsAutoSave(false);
        saveContext.setIsSaveAs(false);
        saveContext.setUseMultithreadedSave(false);

        // Editor windows are saved first so that their changes are in the Database before it is
        // written.
        saveEdits(saveContext);
        saveFile(saveContext);
    }

    /**
     * Save all to file.
     */
    public void saveAll(final SaveContext saveContext) {
        saveEdits(saveContext);
        saveFile(saveContext);
    }

    public void saveEdits(final SaveContext saveContext) {
        // Only EditorTC windows are saved here; text editors are picked up later by storeSqlTexts.
        Set<TopComponent> comps = NbUtil.getOpenWindows();

        for (TopComponent tc : comps) {
            if (tc instanceof EditorTC) {
                EditorTC edTc = (EditorTC) tc;

                edTc.saveIfDirty(saveContext);
            }
        }
    }

    /** Save to file */
    public void saveFile(final SaveContext saveContext) {
        // Looked up on every call because the open design can change between saves.
        lookupDb();

        if (isA_DesignOpen()) {
            // A false result means the user cancelled the dialog, so nothing is stored or written.
            if (checkFileName(saveContext.getIsSaveAs())) {
                // These store steps must run before writeDisp, or the window state they copy into
                // the Database would be missing from the written file.
                storeWhichEditorsAreOpen();
                storeDbExpPaths();
                storeSqlTexts();
                writeDisp(saveContext.getUseMultithreadedSave());
            }
        } else {
            GuiMessageHelper.showWarningMsg(null, "Save Design File",
                    "No database design file is open to save.");
        }
    }

    private void storeSqlTexts() {
        SqlTextStore store = db_.getSqlTextStore();

        // Cleared first so that texts from editors closed since the last save are dropped, and the
        // store gets one entry for each open text editor.
        store.clear();

        Set<TopComponent> comps = TopComponent.getRegistry().getOpened();

        for (TopComponent tc : comps) {
            boolean isTextEditor = tc instanceof ITextEditor;

            if (tc != null && isTextEditor) {
                ITextEditor textEditor = (ITextEditor) tc;
                // Every open text editor's text goes into the design; editors that also have a
                // file path are saved to that file below.
                SqlText sqlText = new SqlText(textEditor.getFilePath(), textEditor.getText());

                store.addSqlText(sqlText);

                // Save SqlText that is file based
                if (!Strings.isNullOrEmpty(textEditor.getFilePath())) {
                    textEditor.saveFile();
                }
            }
        }
    }

    //store the names of all collector idfs for open EditorTCs and DiagramTCs
    private void storeWhichEditorsAreOpen() {
        // Open Editor View Object
        List<OpenEditorVO> openCollIdfs = new ArrayList<>();

        Set<TopComponent> comps = TopComponent.getRegistry().getOpened();

        for (TopComponent tc : comps) {
            CollectorIdf collIdf = null;
            OpenEditorVO openEditorVO = null;
            boolean isDiagramTC = tc instanceof DiagramTC;
            boolean isEditorTC = tc instanceof EditorTC;

            // An editor without a collector or an identifiable is skipped, because openEditorVO
            // then stays null.
            if (isEditorTC && tc != null) {
                EditorTC editorTC = (EditorTC) tc;
                Collector coll = editorTC.getCollector();
                Identifiable idf = editorTC.getIdentifiable();

                if (coll != null && idf != null) {
                    collIdf = new CollectorIdf(coll, idf);
                    openEditorVO = new OpenEditorVO(collIdf, editorTC.isShowing());
                }
            } else if (isDiagramTC && tc != null) {
                DiagramTC diagramTC = (DiagramTC) tc;

                // A diagram has no collector, so the CollectorIdf pairs null with the diagram.
                collIdf = new CollectorIdf(null, diagramTC.getDiagram());
                openEditorVO = new OpenEditorVO(collIdf, diagramTC.isShowing());
            }

            if (openEditorVO != null) {
                openCollIdfs.add(openEditorVO);
            }           
        }

        //Set order of open editors, i.e. tab order. Reverse to store order correctly
        Collections.reverse(openCollIdfs);
        // The list was reversed just above, so windows met in the order A, B, C are stored as C,
        // B, A.
        db_.setOpenEditors(openCollIdfs);
    }

    //store the expanded Nodes, if any from the Db Explorer
    private void storeDbExpPaths() {
        if (explorerExpandedPathsProvider != null) {
            List<String> expandedPaths = explorerExpandedPathsProvider.getExpandedPaths();
            db_.setExplorerPaths(expandedPaths);
        }
    }

    // Check if file name exists
    // Return true if file is set, false otherwise
    private boolean checkFileName(final boolean isSaveAs) {
        // Save-as always forces the dialog; otherwise any set folder counts as a known file. For
        // example, isSaveAs false with a folder set gives true and no dialog.
        boolean fileSet = isSaveAs ? false : db_.getFolder() != null;

        if (!fileSet) {
            // No file set so open save dialog to set the new file
            writeStatus("Opening Save Dialog ...");

            File file = promptForFile();

            if (file != null) {
                // Choosing "/data/shop.xml" sets the Db file name to "shop" and the folder to
                // "/data".
                setDbFileName(db_, file);
                db_.setFolder(file.getParent());
                fileSet = true;
            }
        }

        return fileSet;
    }

    public IExplorerExpandedPathsProvider getExplorerExpandedPathsProvider() {
        return explorerExpandedPathsProvider;
    }

    public void setExplorerExpandedPathsProvider(final IExplorerExpandedPathsProvider explorerExpandedPathsProvider) {
        this.explorerExpandedPathsProvider = explorerExpandedPathsProvider;
    }

    // Return the default save file for the current db
    private File getDefaultFile() {
        // These values are only logged; the suggested file comes from the file use manager below.
        String homeDirectory = System.getProperty("user.home");
        String userDirectory = System.getProperty("user.dir");

        LogUtil.logMsg(this, "DbUser's Mac user.home : " + homeDirectory);
        LogUtil.logMsg(this, "DbUser's Mac user.dir : " + userDirectory);
        LogUtil.logMsg(this, "DbUser appPath: " + App.getAppFolder());

        IFileUseMgr fileUseMgr = App.getFileUseMgr();
        App.getFileUseMgr();
        // This file is preselected in the save dialog.
        File defaultFile = fileUseMgr.getDefaultFile("Database", db_);

        return defaultFile;
    }

    // Lookup up current db
    private void lookupDb() {
        db_ = CentralLookup.getDefault().lookup(Database.class);
    }

    private File promptForFile() {
        File file = null;
        File defaultFile = getDefaultFile();
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(ResMgr.getRes("save.as.label"));
        chooser.setSelectedFile(defaultFile);
        Frame mainWindow = WindowManager.getDefault().getMainWindow();
        int state = chooser.showSaveDialog(mainWindow);

        // Cancel or an error leaves file null, which checkFileName treats as no file chosen.
        if (state == JFileChooser.APPROVE_OPTION) {
            file = chooser.getSelectedFile();
        }

        return file;
    }

    // Set the db file name without the .xml
    private void setDbFileName(final Database db, final File file) {
        String name = file.getName();
        // replace removes every occurrence, not just a trailing one: "my.xml.xml" becomes "my",
        // while the mixed-case ".Xml" is kept.
        name = name.replace(".xml", ""); //replace all case sensitive .xml
        name = name.replace(".XML", ""); //replace all case sensitive .XML
        db.setFileName(name);
    }

    private void writeDisp(final boolean useMultithreaded) {
        // The flag only lets writeMultithread defer the write on the event thread; no separate
        // thread is started.
        if (useMultithreaded) {
            writeMultithread();
        } else {
            // Do single thread write
            writeSingleThread();
        }
    }

    private void writeSingleThread() {
        setStatusStarted();
        // Status and dirty flag change only once the write has succeeded.
        if (doWrite()) {
            setStatusDone();
            SetDb.getInstance().clearDirty();
        }
    }

    private void writeMultithread() {
        setStatusStarted();

        // On the event thread the write is deferred to a later run; off it the write happens now.
        if (SwingUtilities.isEventDispatchThread()) {
            // The status is set to "Saving ..." here and set again when the deferred
            // writeSingleThread runs.
            writeOnRunnable();
        } else {
            writeSingleThread();
        }
    }

    private void setStatusDone() {
        writeStatus("Saved " + db_.getFilePath());
    }

    private void setStatusStarted() {
        writeStatus("Saving ...");
    }

    /**
     * The runnable runs later on the event dispatch thread, after pending events, so the caller
     * returns before the file is written.
     */
    private void writeOnRunnable() {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                writeSingleThread();
            }
        });
    }

    /**
     * Marks the Db as recent only after a successful write; failures are logged and shown, never
     * rethrown, and give false.
     */
    private boolean doWrite() {
        try {
            db_.write();
            LoadDb.setAsRecent(db_);
            return true;
        } catch (IOException e) {
            LogUtil.logErr("SaveDb.writeRun().err: " + e.getMessage()); //NOI18N
            GuiMessageHelper.showInputErrMsg(null, ErrMsg.getTitleIoError(), e.getMessage());
            return false;
        }
    }

    private void writeStatus(final String msg) {
        StatusDisplayer.getDefault().setStatusText(msg);
    }

    private boolean isA_DesignOpen() {
        // Valid only after lookupDb has refreshed db_.
        return db_ != null;
    }
}
