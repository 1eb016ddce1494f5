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
 * Singleton that saves editor text, open-window layout, explorer paths and SQL texts into the
 * looked-up Database, then writes it.
 */
public class SaveUtil {

    private static final SaveUtil instance__ = new SaveUtil();
    private Database db_;
    private IExplorerExpandedPathsProvider explorerExpandedPathsProvider;

    private SaveUtil() {
        // disable
    }

    public static SaveUtil getInstance() {
        return instance__;
    }
    
    /**
     * Save all edits and file using a single threaded save.
     */
    public void saveAll() {
        
        // Defaults to an explicit, non save-as, single threaded save, so the write finishes before
        // this returns.
        SaveContext saveContext = new SaveContext();
        saveContext.setIsAutoSave(false);
        saveContext.setIsSaveAs(false);
        saveContext.setUseMultithreadedSave(false);
        
        // Edits are saved before the file so the written design includes the latest editor
        // contents.
        saveEdits(saveContext);        
        saveFile(saveContext);
    }

    /**
     * Save all edits and file.
     * <p>
     * @param saveContext 
     */
    public void saveAll(SaveContext saveContext) {
        saveEdits(saveContext);        
        saveFile(saveContext);
    }
    
    /**
     * Save the text of any dirty edit windows.
     * <p>
     * @param saveContext 
     */
    public void saveEdits(SaveContext saveContext) {
        
        Set<TopComponent> comps =  NbUtil.getOpenWindows();
        
        // loop through all top components
        for (TopComponent tc: comps) {

            // if the component is an editor
            if (tc instanceof EditorTC) {
                // save the edits
                EditorTC editorTC = (EditorTC)tc; 
                editorTC.saveIfDirty(saveContext);
            }
        }        
    }
    
    public void saveFile(SaveContext saveContext) {
        
        // The Database is looked up again on every save, so a design opened since the last save is
        // the one written.
        lookupDb();
        
        if (isA_DesignOpen()) {
            // prompt for a file name if none is set yet or on a save as.
            // The save is aborted if the user does not supply a name.
            if (checkFileName(saveContext.getIsSaveAs()) == true) {
                // These steps only fill the Database object; nothing reaches disk until the write
                // that follows.
                storeWhichEditorsAreOpen();
                storeDbExpPaths();
                storeSqlTexts();
                // Every store step runs before the write, so the file holds the collected state.
                writeDisp(saveContext.getUseMultithreadedSave());                
            }
        } else {
            // can't save a file since there is no db yet.
            GuiMessageHelper.showWarningMsg(null, 
                    "Save Design File", 
                    "No database design file is open to save.");            
        }        
    }
    
    private void storeSqlTexts(){
        
        SqlTextStore store = this.db_.getSqlTextStore();
        // The store is cleared first so texts from windows closed since the last save are not
        // kept.
        store.clear();                
        // Get all currently opened windows in the application. 
        Set<TopComponent> comps =  TopComponent.getRegistry().getOpened();
        for (TopComponent tc: comps) {            
            final boolean isTextEditor = (tc instanceof ITextEditor);                        
            if (tc != null && isTextEditor) {
                
                ITextEditor textEditor = (ITextEditor)tc;
                SqlText sqlText = new SqlText(
                        textEditor.getFilePath(),
                        textEditor.getText());
                
                store.addSqlText(sqlText);
                
                // save the text if it has a filePath
                if (Strings.isNullOrEmpty(textEditor.getFilePath()) == false) {
                    textEditor.saveFile();
                }
            }
        }    
    }
    
    /**
     * Store all the opened windows in the Database object
     * to be reloaded on the next session.
     */
    private void storeWhichEditorsAreOpen() {
        
        List<OpenEditorVO> openCollIdfs = new ArrayList<>();
        
        // Get all currently opened windows in the application. 
        Set<TopComponent> comps =  TopComponent.getRegistry().getOpened();
        
        // loop through all the TopComponents
        for (TopComponent tc: comps) {

            // create a new CollectorIdf to be added to the list.
            CollectorIdf collIdf = null;
            // Stays null for windows that are neither editors nor diagrams, and for editors
            // lacking a collector or identifiable, so those are skipped.
            OpenEditorVO openEditorVO = null;
            
            final boolean isDiagramTC = (tc instanceof DiagramTC);
            final boolean isEditorTC = (tc instanceof EditorTC);                        
            
            // if the component is an editor tab
            if (isEditorTC && tc != null) {
                
                EditorTC editorTC = (EditorTC)tc; 
                Collector coll = editorTC.getCollector();
                Identifiable idf = editorTC.getIdentifiable();
                
                // add the collector and idf to the list if they are both not null.
                if (coll != null && idf != null) {
                    collIdf = new CollectorIdf(coll, idf);                    
                    openEditorVO = new OpenEditorVO(collIdf, editorTC.isShowing());
                }
                
            // else if the component is a diagram.    
            } else if (isDiagramTC && tc != null) {
                
                DiagramTC diagramTC = (DiagramTC)tc;
                // Diagrams have no collector, so the collector part is null.
                collIdf = new CollectorIdf(null, diagramTC.getDiagram());
                openEditorVO = new OpenEditorVO(collIdf, diagramTC.isShowing());                
            }
            
            // add the editor to the list if it is not null
            if (openEditorVO != null) {
                openCollIdfs.add(openEditorVO);
            }
        }                
        
        // reverse the list so the editors are reopened in their original order.
        Collections.reverse(openCollIdfs);
        
        db_.setOpenEditors(openCollIdfs);                                
    }
    
    private void storeDbExpPaths() {

        // With no provider set, the paths saved earlier are left as they were.
        if (this.explorerExpandedPathsProvider != null) {
            List<String> expandedPaths = this.explorerExpandedPathsProvider.getExpandedPaths();
            db_.setExplorerPaths(expandedPaths);
        }
    }

    /**
     * Returns true when a target folder is known; false only if the user cancels the dialog.
     */
    private boolean checkFileName(boolean isSaveAs) {

        // set the filename first.
        // If it's a save as operation, ignore the current folder.
        boolean fileSet = (isSaveAs) ? false : (db_.getFolder() != null);
        // A save-as always prompts, even when a folder is already set.
        if (!fileSet) {
            // prompt for filename
            writeStatus("Opening Save Dialog ...");

            File file = promptForFile();

            if (file != null) {

                setDbFileName(db_, file);
                
                // Set the Db path (without file name/extension)
                db_.setFolder(file.getParent());
                
                // The folder is set only when the user chooses a file, so a cancel leaves the
                // Database untouched.
                fileSet = true;
            }
        }
        
        return fileSet;
    }

    /**
     * @return the explorerExpandedPathsProvider
     */
    public IExplorerExpandedPathsProvider getExplorerExpandedPathsProvider() {
        return explorerExpandedPathsProvider;
    }

    /**
     * @param explorerExpandedPathsProvider the explorerExpandedPathsProvider to set
     */
    public void setExplorerExpandedPathsProvider(IExplorerExpandedPathsProvider explorerExpandedPathsProvider) {
        this.explorerExpandedPathsProvider = explorerExpandedPathsProvider;
    }

    /**
     * Return the default file offered in the save dialog.
     * <p>
     * @return the default file for the Database
     */
    private File getDefaultFile() {
        
        String userHome = System.getProperty("user.home");
        String userDir = System.getProperty("user.dir");
        
        IFileUseMgr fileUseMgr = App.getFileUseMgr();
        // This result is unused; the manager from the line above is the one used.
        App.getFileUseMgr();
        File defaultFile = fileUseMgr.getDefaultFile("Database", db_);
        
        return defaultFile;
    }

    /**
     * Look up the Database in the central lookup.
     * <p>
     */
    private void lookupDb() {
        this.db_ = CentralLookup.getDefault().lookup(Database.class);
    }

    /**
     * Choose a new file to save the Database information.
     * <p>
     * @return file chosen by user. Will return null if they cancel the dialog
     */
    private File promptForFile() {
        
        File file = null;        
        File defaultFile = getDefaultFile();
        
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(ResMgr.getRes("save.as.label"));
        chooser.setSelectedFile(defaultFile);

        Frame mainWindow = WindowManager.getDefault().getMainWindow();
        int state = chooser.showSaveDialog(mainWindow);
        // Any other result, such as cancel or error, leaves file null.
        if (state == JFileChooser.APPROVE_OPTION) {
            file = chooser.getSelectedFile();
        }

        return file;
    }

    /**
     * Set the Database file name from the chosen file.
     * <p>
     * @param db_
     * @param file the file whose name is used as the Database file name.
     */
    private void setDbFileName(Database db_, File file) {
        // get the Database name from the file
        String name = file.getName();
        // remove the xml extension if the user specified it. 
        name = name.replaceAll("\\.xml$", "");
        // Only all-lower or all-upper case extensions are removed; "a.Xml" keeps its suffix.
        // Example: "orders.xml" becomes "orders".
        name = name.replaceAll("\\.XML$", "");
        db_.setFileName(name);
    }
    
    /**
     * If multithread flag set, will write on a later runnable of the
     * event dispatch thread, otherwise writes immediately.
     * <p>
     * @param useMultithreadedSave 
     */
    private void writeDisp(boolean useMultithreadedSave ) {

        if (useMultithreadedSave) {
            writeMultithread();
        } else {
            writeSingleThread();
        }
    }

    private void writeSingleThread() {
        
        this.setStatusStarted();
        if (!this.doWrite()) {
            return;
        }
        this.setStatusDone();
            
        // clear the dirty flag for the next save
        SetDb.getInstance().clearDirty();        
    }

    /**
     * On the event dispatch thread the write is deferred to a later run; off it the write happens
     * immediately. The status and dirty flag are updated only after a successful write.
     */
    private void writeMultithread() {
        this.setStatusStarted();            
            
        if (SwingUtilities.isEventDispatchThread()) {
            // defer the write to a later run on the event dispatch thread.
            this.writeOnRunnable();
        } else {
            this.writeSingleThread();
        }
    }

    private void setStatusDone() {
        writeStatus("Saved " + db_.getFilePath());
    }

    private void setStatusStarted() {
        writeStatus("Saving ...");
    }

    private void writeOnRunnable() {

        SwingUtilities.invokeLater(
            new Runnable() {
                @Override
                public void run() {
                    writeSingleThread();
                }
            }
        );
    }

    /**
     * An I/O failure is logged and shown to the user but not rethrown; false is returned, so
     * callers only mark the status saved and clear the dirty flag on success.
     */
    private boolean doWrite() {
        try {
            
            // write to file system
            db_.write();
            
            // Add DB to recent list
            LoadDb.setAsRecent(db_);
            return true;

        } catch (IOException e) {
            LogUtil.logErr("SaveDb.writeRun().err: " + e.getMessage());
            GuiMessageHelper.showInputErrMsg(null, ErrMsg.getTitleIoError(), e.getMessage());
            return false;
        }
    }

    private void writeStatus(String msg) {
        StatusDisplayer.getDefault().setStatusText(msg);
    }

    private boolean isA_DesignOpen() {
        return db_ != null;
    }
}
