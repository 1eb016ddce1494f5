/*
 * A NetBeans window that hosts the detail panel DetailLookupCtrl picks and appends the selected
 * object's name to its title. It creates the controller in its constructor and serves as that
 * controller's IDetailLookupPanel. Each setDetailsPanel call either swaps in the new panel or,
 * when old and new are both table panels or both foreign key panels, retargets the old one and
 * drops the new. lastPanel_ records what is shown, which also decides whether table tab commands
 * are allowed. A single shared instance is reached through getDefault and findInstance, and
 * deserialization restores that same instance.
 */
package com.seltatro.dbwrenchnb.panel.detail;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coregui.display.ISpaceConservable;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.panel.ForeignKeyPanel;
import com.seltatro.dbwrenchgui.panel.TableDetailsPanel;
import com.seltatro.dbwrenchnb.panel.EmptyPanel;

import java.awt.BorderLayout;
import java.io.Serializable;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.openide.awt.StatusDisplayer;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Top component which displays details about an object.
 */
@Deprecated
public final class ObjectDetailsTopComponent extends TopComponent implements IDetailLookupPanel {

   /**
    * Created lazily by getDefault and shared after that.
    */
   private static ObjectDetailsTopComponent instance;
   private JPanel detailsPanel_;
   /**
    * Panel currently on screen. loadDetailsPanel compares the next panel against it by type, and
    * setTblDetailsTab checks it.
    */
   private JPanel lastPanel_;
   
   private EmptyPanel emptyPanel_ = new EmptyPanel("No Details to View");
   private String title_;
   private DetailLookupCtrl lookupCtrl_;
   
   public static final String PREFERRED_ID = "ObjectDetailsTopComponent";

   private ObjectDetailsTopComponent() {
      initComponents();
      this.title_ = NbBundle.getMessage(ObjectDetailsTopComponent.class, "CTL_ObjectDetailsTopComponent");
      setName(title_);
      setToolTipText(NbBundle.getMessage(ObjectDetailsTopComponent.class, "HINT_ObjectDetailsTopComponent"));
      
      this.layoutPanel();
      this.lookupCtrl_ = new DetailLookupCtrl(this);
   }
   
   /**
    * A null suffix gives the plain title; otherwise the result is title_, then ": ", then the
    * suffix. The name changes only when called on the event dispatch thread; calls from other
    * threads leave the title as it was.
    */
   @Override
   public void setTitleSuffix(String suffix){
      String fullStr;
      if (suffix != null) {
         fullStr = title_ + ": " + suffix;
      }
      else {
         fullStr = title_;
      }
      
      if (SwingUtilities.isEventDispatchThread()){
         this.setName(fullStr);
      }
   }
   
   
   /**
    * null is replaced by the empty placeholder. lastPanel_ is updated only after loadDetailsPanel,
    * which needs the previous panel for its comparison. When the old panel is reused,
    * detailsPanel_ is set back to it, so lastPanel_ stays the component actually shown.
    */
   @Override
   public void setDetailsPanel(final JPanel panel) {
      this.detailsPanel_ = 
              (panel != null)  ? panel : emptyPanel_;
      
      this.loadDetailsPanel();
      this.redraw();
      
      this.lastPanel_ = this.detailsPanel_;
      
      if (SwingUtilities.isEventDispatchThread()){
         this.requestVisible();
      }
   }
   
   /**
    * Tabs can only be switched while a TableDetailsPanel is shown; otherwise the status bar names
    * the command and asks for a table selection.
    */
   public void setTblDetailsTab(String classNm, String cmdDisplayText){
      // only set tab if lastPanel_ is tableDetailsPanel
      if (lastPanel_ instanceof TableDetailsPanel){
         this.lookupCtrl_.setTblDetailsTab(classNm);
         requestActive();
      }
      else {
         showTableSelectionReqMsg(cmdDisplayText);
      }
   }
   
   private void showTableSelectionReqMsg(String cmdDisplayText){
      StatusDisplayer.getDefault().setStatusText("The "+
              cmdDisplayText +
              " command needs a table node or table glyph selected.");
   }
   
   private void layoutPanel() {
      this.setLayout(new BorderLayout());
      this.add(emptyPanel_, BorderLayout.CENTER);
   }
   
   
   private void loadDetailsPanel() {
      // reuse the shown table or foreign key panel when the new one is of the same kind
      if (detailsPanel_ instanceof TableDetailsPanel &&
              lastPanel_ instanceof TableDetailsPanel){
         // The incoming panel only supplies the target table. It is copied into the panel on
         // screen and then dropped, so the component in the layout stays the same.
         TableDetailsPanel oldTableDetailsPanel = (TableDetailsPanel) lastPanel_;
         TableDetailsPanel newTableDetailsPanel = (TableDetailsPanel) detailsPanel_;
         Table newTable = newTableDetailsPanel.getTable();
         oldTableDetailsPanel.setTable(newTable);
         detailsPanel_ = lastPanel_;
      }
      else if (detailsPanel_ instanceof ForeignKeyPanel &&
              lastPanel_ instanceof ForeignKeyPanel){
         ForeignKeyPanel oldFkPanel = (ForeignKeyPanel) lastPanel_;
         ForeignKeyPanel newFkPanel = (ForeignKeyPanel) detailsPanel_;
         ForeignKey newFk = newFkPanel.getForeignKey();
         oldFkPanel.setForeignKey(newFk);
         detailsPanel_ = lastPanel_;
      }
      else{
         this.addDetailsPanel();
      }
   }
   
   
   /**
    * Settings are applied before the panel is added. removeAll clears the previous panel, or the
    * initial empty one, so the center holds a single child.
    */
   private void addDetailsPanel() {
      this.applyPanelSettings();
      this.removeAll();
      this.add(detailsPanel_, BorderLayout.CENTER);

      GuiHelper.addSmallBorder(detailsPanel_);
   }
   
   /**
    * Data editors are set to sync on each edit, and space-conserving panels are told to conserve
    * space.
    */
   private void applyPanelSettings(){
      if (this.detailsPanel_ instanceof DataEditor) {
         DataEditor dataEditor = (DataEditor) detailsPanel_;
         dataEditor.setSyncOnEdit(true);
      }
      
      if (this.detailsPanel_ instanceof ISpaceConservable){
         ((ISpaceConservable) detailsPanel_).setConserveSpace(true);
      }
   }
 
   /**
    * Needed after the children change, so the layout is recomputed and the new panel is painted.
    */
   private void redraw(){
      this.invalidate();
      this.revalidate();
      this.repaint();
   }
      
  

   @SuppressWarnings("unchecked")
   // <editor-fold defaultstate="collapsed" desc="Generated Code">  
   private void initComponents() {
      setLayout(new java.awt.BorderLayout());

   }// </editor-fold>  

   /**
    * Gets default instance. Do not use directly: reserved for *.settings files only,
    * i.e. deserialization routines; otherwise you could get a non-deserialized instance.
    * To obtain the singleton instance, use {@link #findInstance}.
    */
   public static synchronized ObjectDetailsTopComponent getDefault() {
      if (instance == null) {
         instance = new ObjectDetailsTopComponent();
      }
      return instance;
   }

   /**
    * Obtain the ObjectDetailsTopComponent instance.
    * @return the instance
    */
   public static synchronized ObjectDetailsTopComponent findInstance() {
      // Falls back to getDefault, with a logged warning, when the window system has no component
      // under PREFERRED_ID or finds one of another type.
      TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
      if (win == null) {
         Logger.getLogger(ObjectDetailsTopComponent.class.getName()).warning(
                 "Cannot find " + PREFERRED_ID + " component. It will not be located properly in the window system.");
         return getDefault();
      }
      if (win instanceof ObjectDetailsTopComponent) {
         return (ObjectDetailsTopComponent) win;
      }
      Logger.getLogger(ObjectDetailsTopComponent.class.getName()).warning(
              "There seem to be multiple components with the '" + PREFERRED_ID +
              "' ID. That is a potential source of errors and unexpected behavior.");
      return getDefault();
   }

   @Override
   public int getPersistenceType() {
      // PERSISTENCE_ALWAYS has the window system save this window whether it is open or closed.
      return TopComponent.PERSISTENCE_ALWAYS;
   }

   @Override
   public void componentOpened() {
   }

   @Override
   public void componentClosed() {
   }

   /**
    * Replaces this in object stream.
    */
  @Override
   public Object writeReplace() {
      // The window is written as a ResolvableHelper, whose readResolve returns the shared
      // getDefault instance, so reading it back never creates a second window.
      return new ResolvableHelper();
   }

   @Override
   protected String preferredID() {
      return PREFERRED_ID;
   }

   final static class ResolvableHelper implements Serializable {

      private static final long serialVersionUID = 1L;

      public Object readResolve() {
         return ObjectDetailsTopComponent.getDefault();
      }
   }
  
}
