/*
 * Saves the database found in CentralLookup to its design file. saveFile looks the database up
 * again on each call. It asks for a file when Save As is requested or no folder is known. It
 * stores the open editor and diagram windows and the explorer's expanded paths into the database,
 * then writes it either directly or queued with SwingUtilities.invokeLater. A cancelled dialog
 * ends the save before anything is stored, and a failed queued write leaves the dirty flag set.
 */
package com.seltatro.dbwrenchnb.action.db;

import com.seltatro.coreclasses.dataEntry.OpenEditorVO;
import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coreclasses.file.IFileUseMgr;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchnb.diagram.DiagramTC;
import com.seltatro.dbwrenchnb.editor.EditorTC;
import com.seltatro.dbwrenchnb.lifecycle.SetDb;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.tree.panel.DbExpTopComponent;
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

public class SaveUtil {
   
   /**
    * The single shared instance is created eagerly, so db_ is shared by every save and replaced at
    * each saveFile call.
    */
   private static SaveUtil instance__ = new SaveUtil();
   private Database db_;

   private SaveUtil() {}
      
   public static SaveUtil getInstance() {
      return instance__;
   }

   public void saveEdits() {
      //triggers opened editor tcs to save if editor is dirty
      Set<TopComponent> comps = NbUtil.getOpenWindows();
      // Only EditorTC windows are asked to save; other open windows are left alone.
      for (TopComponent tc : comps) {
         if (tc instanceof EditorTC) {
            EditorTC editorTC = (EditorTC)tc;
            editorTC.saveIfDirty();
         }
      }
   }
   
   public void saveFile(boolean isSaveAs, boolean useMultithreadedSave) {
      // The database is looked up on every call, so one set after the last save is the one
      // written.
      lookupDb();
      if (isA_DesignOpen()) {
         // This returns false when the dialog is cancelled, which ends the save with nothing
         // stored or written.
         if (checkFileName(isSaveAs)) {
            storeOpenEditors();
            storeDbExpPaths();
            writeDisp(useMultithreadedSave);
         }
      } else {
         GuiMessageHelper.showWarningMsg(null, 
            "Save Design File", 
            "No database design file is open to save.");
      }
   }

   private void storeOpenEditors() {
      // Collects one entry per open editor or diagram, each with whether it is currently showing.
      List<OpenEditorVO> openCollIdfs = new ArrayList<OpenEditorVO>();
      Set<TopComponent> comps = TopComponent.getRegistry().getOpened();
      for (TopComponent tc : comps) {
         CollectorIdf collIdf = null;
         OpenEditorVO openEditorVO = null;
         boolean isDiagramTC
            = tc instanceof DiagramTC;
         boolean isEditorTC
            = tc instanceof EditorTC;
         
         if (isEditorTC) {
            EditorTC editorTC = (EditorTC)tc;
            Collector coll = editorTC.getCollector();
            Identifiable idf = editorTC.getIdentifiable();
            
            // Editors lacking a collector or an identifiable are skipped rather than stored half
            // filled.
            if ((coll != null) && (idf != null)) {
               collIdf = new CollectorIdf(coll, idf);
               openEditorVO = 
                  new OpenEditorVO(collIdf, editorTC.isShowing());
            }
         } else if (isDiagramTC) {
            DiagramTC diagramTC = (DiagramTC)tc;
            // Diagrams are stored with no collector; the diagram itself serves as the
            // identifiable.
            collIdf = new CollectorIdf(null, diagramTC.getDiagram());
            openEditorVO = 
               new OpenEditorVO(collIdf, diagramTC.isShowing());
         }
         if (openEditorVO != null) openCollIdfs.add(openEditorVO);
      }
      // The list is stored in the reverse of the registry's iteration order.
      Collections.reverse(openCollIdfs);
      db_.setOpenEditors(openCollIdfs); 
   }
   
   private void storeDbExpPaths() {
      DbExpTopComponent expTC = 
         (DbExpTopComponent)NbUtil.
            findTopComponent(DbExpTopComponent.class.getName(), null);
      // When no explorer window is found, the database's earlier explorer paths stay as they were.
      if (expTC != null) {
         List<String> expandedPaths = expTC.getExpandedPaths();
         db_.setExplorerPaths(expandedPaths);  
      }
   }
   
   private boolean checkFileName(boolean isSaveAs) {
      // Save As always forces the dialog; a plain save needs it only while the database has no
      // folder.
      boolean fileSet = 
         isSaveAs
            ? false
            : db_.getFolder() != null;
      if (!fileSet) {
         writeStatus("Opening Save Dialog ...");
         File file = promptForFile();
         if (file != null) {
            setDbFileName(db_, file);
            // This folder is the parent path with no trailing separator.
            db_.setFolder(file.getParent());
            fileSet = true;      
         }
      }
      return fileSet; 
   }
   
   private File getDefaultFile() {
      IFileUseMgr fileUseMgr 
         = App.getFileUseMgr();
      File defaultFile;
      fileUseMgr = App.getFileUseMgr();
      // The suggested file comes from the file use manager for the "Database" category and this
      // database.
      defaultFile = fileUseMgr.getDefaultFile("Database", db_);
      return defaultFile;
   }

   private void lookupDb() {
      db_ = 
         CentralLookup.getDefault().
            lookup(Database.class);
   }
   
   //Prompt for file with dialog
   private File promptForFile() {
      File file = null;
      File defaultFile = getDefaultFile();
      JFileChooser chooser = new JFileChooser();
      chooser.setDialogTitle(ResMgr.getRes("save.as.label"));
      chooser.setSelectedFile(defaultFile);
      Frame mainWindow = WindowManager.getDefault().getMainWindow();
      int state = chooser.showSaveDialog(mainWindow);   
      // Any result other than approval, such as cancel or an error, leaves file null.
      if (state == JFileChooser.APPROVE_OPTION) {
         file = chooser.getSelectedFile();
      }
      return file;
   }
   
   private void setDbFileName(Database db_, File file) {
      String name = file.getName();
      // Both calls replace every occurrence, not just a suffix. "shop.xml" becomes "shop" and
      // "a.xml.xml" becomes "a", while "shop.Xml" is kept. The method acts on the database passed
      // in, whose parameter name shadows the field.
      name = name.replace(".xml", "");
      name = name.replace(".XML", "");
      db_.setFileName(name);
   }
   
   //Chooses between a deferred write and a direct write on the calling thread
   private void writeDisp(boolean useMultithreadedSave) {
      if (useMultithreadedSave) {
         writeMultithread();
      } else {
         writeSingleThread();
      }
   }
   
   /**
    * Writes at once on the calling thread. Unlike the queued path, it neither updates the status
    * text nor clears the dirty flag.
    */
   private void writeSingleThread() {
      doWrite();
   }
   
   private void writeMultithread() {
      writeStatus("Saving ...");
      // The write is queued on the event thread, whichever thread this is called from.
      writeOnRunnable();
   }
   
   private void writeOnRunnable() {
      SwingUtilities.invokeLater(
         new Runnable() {
            public void run() {
               // Status and dirty flag change only once the write has succeeded.
               if (doWrite()) {
                  writeStatus("Saved " + db_.getFilePath());
                  SetDb.getInstance().clearDirty();
               }
            }
         });
   }
   
   /**
    * Records the file as recent only after a successful write; an IO error is logged and shown
    * instead, and false is returned.
    */
   private boolean doWrite() {
      try {
         db_.write();
         LoadDb.setAsRecent(db_);
         return true;
      } catch (IOException e) {
         LogUtil.logErr("SaveDb.writeRun()" + ".err: " + e.getMessage());
         GuiMessageHelper.showInputErrMsg(null, 
            ErrMsg.getTitleIoError(), e.getMessage());
         return false;
      }
   }

   private void writeStatus(String msg) {
      StatusDisplayer.getDefault().setStatusText(msg); 
   }

   /**
    * True once lookupDb has found a database in CentralLookup.
    */
   private boolean isA_DesignOpen() {
      return db_ != null;
   }
}
