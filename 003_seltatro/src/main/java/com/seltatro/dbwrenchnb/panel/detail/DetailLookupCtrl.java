/*
 * Chooses and builds the detail panel shown in an IDetailLookupPanel from what is selected in the
 * central lookup. A Database gets an edit panel, and a CollectorMapNm gets a table grid picked by
 * its map name. A CollectorIdf gets an editor picked by the object's map name, and a detailable
 * diagram glyph gets the matching editor. Selections arrive two ways: through three Lookup.Result
 * listeners attached in the constructor, and through update(), called as an observer of
 * CentralLookup. Every path ends by passing a panel, possibly null, to the owning view. A single
 * TableDetailsPanel is kept and retargeted for each table.
 */
package com.seltatro.dbwrenchnb.panel.detail;

import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coreclasses.element.CollectorMapNm;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.coregui.AddRemoveContainer;
import com.seltatro.coregui.command.idf.ISpecificIdfRemoveCmd;
import com.seltatro.coregui.table.TablePanel;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.diagram.ForeignKeyGlyph;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.CustomType;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.command.PromptRemoveTableCmd;
import com.seltatro.dbwrenchgui.command.RemoveSchCmd;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.panel.CustomTypePanel;
import com.seltatro.dbwrenchgui.panel.DbEditPanel;
import com.seltatro.dbwrenchgui.panel.ForeignKeyPanel;
import com.seltatro.dbwrenchgui.panel.ProcEditPanel;
import com.seltatro.dbwrenchgui.panel.SchemaEditPanel;
import com.seltatro.dbwrenchgui.panel.SequenceEditPanel;
import com.seltatro.dbwrenchgui.panel.TableDetailsPanel;
import com.seltatro.dbwrenchgui.panel.ViewEditPanel;
import com.seltatro.dbwrenchgui.table.ColumnTableDriver;
import com.seltatro.dbwrenchgui.table.CustomTypeTableDriver;
import com.seltatro.dbwrenchgui.table.DiagramTableDriver;
import com.seltatro.dbwrenchgui.table.ForeignKeyTableDriver;
import com.seltatro.dbwrenchgui.table.IndexTableDriver;
import com.seltatro.dbwrenchgui.table.NoteTableDriver;
import com.seltatro.dbwrenchgui.table.ProcTableDriver;
import com.seltatro.dbwrenchgui.table.SchemaTableDriver;
import com.seltatro.dbwrenchgui.table.SequenceTableDriver;
import com.seltatro.dbwrenchgui.table.TableTableDriver;
import com.seltatro.dbwrenchgui.table.TriggerTableDriver;
import com.seltatro.dbwrenchgui.table.ViewTableDriver;
import com.seltatro.dbwrenchgui.table.ZoneTableDriver;
import com.seltatro.dbwrenchgui.table.query.DbQueryTableDriver;
import com.seltatro.dbwrenchnb.action.edit.EditorActionFactory;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.glyph.NoteGlyph;
import com.seltatro.sketch.glyph.ZoneGlyph;
import com.seltatro.sketch.glyph.interfaces.IDetailableGlyph;
import com.seltatro.sketch.object.Note;
import com.seltatro.sketch.object.Zone;
import com.seltatro.sketch.panel.NoteEditPanel;
import com.seltatro.sketch.panel.ZoneEditPanel;
import com.seltatro.util.LogUtil;

import javax.swing.JPanel;

import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;

public final class DetailLookupCtrl implements IObserver {
   private IDetailLookupPanel detailsLookupPanel;
   private TablePanel tablePanel;
   /**
    * Read once when the controller is built; it is passed only to the table grid driver.
    */
   private DbUser user_ = App.getUser();
   /**
    * Created on the first table shown, by getTableDetailsPanel, and reused after that; until then
    * setTblDetailsTab does nothing.
    */
   private TableDetailsPanel tableDetailsPanel_;
   
   /**
    * Held in fields so each result, and the listener added to it in addLookupListeners, stays
    * reachable as long as the controller does.
    */
   private Lookup.Result dbResult_ = LookupUtil.createLookupResult(Database.class);
   private Lookup.Result collectorResult_ = LookupUtil.createLookupResult(CollectorMapNm.class);
   private Lookup.Result idfResult_ = LookupUtil.createLookupResult(CollectorIdf.class);
   
   private LookupListener collLookupLis_;
   private LookupListener idfLookupLis_;
   private LookupListener dbLookupLis_;
   
   /**
    * Set as a side effect of getTableDriver: a prompting table removal for Table grids, a schema
    * removal for Schema grids, and null for every other kind. setGridPanel reads it right after
    * that call, so the two steps must keep their order.
    */
   private ISpecificIdfRemoveCmd specificRemoveCmd_ = null;
   
   /**
    * The listeners must be created before addLookupListeners attaches them, since the fields stay
    * null until then. Registering as an observer makes CentralLookup change chains reach update()
    * as well.
    */
   public DetailLookupCtrl(IDetailLookupPanel detailsLookupPanel){
      this.detailsLookupPanel = detailsLookupPanel;
      
      this.createLookupListeners();
      this.addLookupListeners();
      
      CentralLookup.getDefault().addObserver(this);
   }
   
   /**
    * Switches the shared table panel to the tab with this key; it is ignored while no table has
    * been shown.
    */
   public void setTblDetailsTab(String keyNm){
      if (tableDetailsPanel_ != null){
         this.tableDetailsPanel_.setTab(keyNm);
      }
   }
  
   
   private void createLookupListeners(){
      this.createDbLookupListener();
      this.createIdfLookupListener();
      this.createCollectorLookupListener();
   }
   
  
   /**
    * A new DbEditPanel is built on every call, with the database name as the title suffix.
    */
   private void setDbPanel(Database db){
      this.setTitleSuffix(db.getName());
      this.setDetailPanel(new DbEditPanel(db));
   }
   
   private void setFolderPanel(CollectorMapNm collMapNm){
      this.setTitleSuffix(collMapNm.getDotNote());
      this.setGridPanel(collMapNm);
   }
   
   /**
    * Only the first instance from the event is used. A missing instance or one of another type
    * fails the instanceof check and leaves the current panel as it is.
    */
   private void createDbLookupListener(){
      this.dbLookupLis_ = new LookupListener() {
         @Override
         public void resultChanged(LookupEvent ev) {
            Object obj = LookupUtil.getFirstInstance(ev);
            if (obj instanceof Database){
               setDbPanel((Database) obj);
            }
         }
      };
   }
   
   
   /**
    * Same pattern as the database listener, for folder selections that lead to a grid.
    */
   private void createCollectorLookupListener(){
      this.collLookupLis_ = new LookupListener(){
              @Override
              public void resultChanged(LookupEvent ev) {
                 Object obj = LookupUtil.getFirstInstance(ev);
                 if(obj instanceof CollectorMapNm){
                    setFolderPanel((CollectorMapNm) obj);
                 }
              }
           };
   }
   
   /**
    * Same pattern again, for single-object selections that lead to an editor.
    */
   private void createIdfLookupListener(){
      this.idfLookupLis_ = new LookupListener() {
         @Override
         public void resultChanged(LookupEvent ev) {
            Object obj = LookupUtil.getFirstInstance(ev);
            if (obj instanceof CollectorIdf){
               CollectorIdf collIdf = (CollectorIdf) obj;
               setIdfPanel(collIdf);
            }
         }
      };
   }
   
   /**
    * Both branches call setTable, so the shared panel is pointed at the requested table whether it
    * was just created or reused.
    */
   private TableDetailsPanel getTableDetailsPanel(Table table){
      if (tableDetailsPanel_ == null){
         this.tableDetailsPanel_ = TableDetailsPanel.getInstance();
         tableDetailsPanel_.setTable(table);
      }
      else{
         tableDetailsPanel_.setTable(table);
      }
      return tableDetailsPanel_;
   }
   
   /**
    * Builds the grid path. When no driver matches the map name, an error is logged and null goes
    * on to setDetailPanel, so the view falls back to its empty state.
    */
   private void setGridPanel(CollectorMapNm collMapNm){
      Collector coll = collMapNm.getCollector();
      String mapNm = collMapNm.getMapNm();
      
      // Must run before setSpecificIdfRemoveCmd below, because it clears and refills
      // specificRemoveCmd_.
      ITableDriver driver = getTableDriver(coll, mapNm);
      AddRemoveContainer gridPanel = null;
      if (driver != null){
         tablePanel = new TablePanel(driver);
         gridPanel = new AddRemoveContainer(tablePanel, false);
         gridPanel.setEditorActionFactory(EditorActionFactory.getInstance());
         gridPanel.setSpecificIdfRemoveCmd(specificRemoveCmd_);
      }
      else {
         LogUtil.logErr("DetailLookupCtrl.driver is null. colMapNm: " + 
                 collMapNm.getDotNote());
      }
      this.setDetailPanel(gridPanel);
   }
   
   /**
    * Picks a grid driver by map name and casts the collector to the parent type expected for that
    * kind. Table, View, Proc, Sequence and CustomType expect a Schema; Schema, Diagram and DbQuery
    * expect a Database. Column, ForeignKey, Index and Trigger expect a Table, and Note and Zone
    * expect a Diagram. A collector of another type throws ClassCastException, and an unknown name
    * returns null. For example, Schema.getClassName() with a Database collector gives a
    * SchemaTableDriver plus a RemoveSchCmd for that database.
    */
   private ITableDriver getTableDriver(Collector coll, String mapNm){
      ITableDriver driver = null;
      // Cleared first, so a remove command from an earlier grid never carries over to a kind that
      // sets none.
      specificRemoveCmd_ = null;
      
      if (mapNm.equals(Table.getClassName())){
         driver = new TableTableDriver((Schema) coll, user_);
         specificRemoveCmd_ = new PromptRemoveTableCmd(((Schema) coll).getDb());
      }
      else if(mapNm.equals(Schema.getClassName())){
         driver = new SchemaTableDriver((Database) coll);
         specificRemoveCmd_ = new RemoveSchCmd((Database) coll);
      }
      else if(mapNm.equals(Diagram.getClassName())){
         driver = new DiagramTableDriver((Database) coll);
      }
      else if(mapNm.equals(DbQuery.getClassName())){
         driver = new DbQueryTableDriver((Database) coll);
      }
      else if (mapNm.equals(View.getClassName())){
         Schema schema = (Schema) coll;
         driver = new ViewTableDriver(schema);
      }
      else if (mapNm.equals(Proc.getClassName())){
         Schema schema = (Schema) coll;
         driver = new ProcTableDriver(schema);
      }
      else if (mapNm.equals(Sequence.getClassName())){
         driver = new SequenceTableDriver((Schema) coll);
      }
      else if (mapNm.equals(CustomType.getClassName())){
         driver = new CustomTypeTableDriver((Schema) coll);
      }
      else if (mapNm.equals(Column.getClassName())){
         driver = new ColumnTableDriver((Table) coll);
      }
      else if(mapNm.equals(ForeignKey.getClassName())){
         driver = new ForeignKeyTableDriver((Table) coll, 1);
      }
      else if(mapNm.equals(Index.getClassName())){
         driver = new IndexTableDriver((Table) coll);
      }
      else if (mapNm.equals(Trigger.getClassName())){
         Table table = (Table) coll;
         driver = new TriggerTableDriver(table);
      }
      else if(mapNm.equals(Note.getClassName())){
         driver = new NoteTableDriver((Diagram) coll);
      }
      else if(mapNm.equals(Zone.getClassName())){
         driver = new ZoneTableDriver((Diagram) coll);
      }
      
      return driver;
   }
   
   /**
    * null is passed through unchanged; the owning view decides what to show for it.
    */
   private void setDetailPanel(JPanel panel){
      this.detailsLookupPanel.setDetailsPanel(panel);
   }



   private void setTitleSuffix(String suffix){
      this.detailsLookupPanel.setTitleSuffix(suffix);
   }

   /**
    * Editor path for one object. The title suffix is set before the kind is checked, so it changes
    * even when no editor results. Diagram, Column, Index and Trigger, and any unknown map name,
    * leave the panel null. Tables reuse the shared TableDetailsPanel. Note and Zone editors need
    * the collector cast to their Diagram, and the foreign key editor takes the Database from
    * CentralLookup.
    */
   private void setIdfPanel(CollectorIdf collIdf) {
      // create detailsEditor or table panel
      JPanel panel = null;
      Collector coll = collIdf.getCollector();
      Identifiable idf = collIdf.getIdentifiable();
      String mapNm = idf.getMapName();
      
      this.setTitleSuffix(collIdf.getDotNote());
      
      if (mapNm.equals(Schema.getClassName())){
         panel = new SchemaEditPanel((Schema) idf);
      }
      else if(mapNm.equals(Diagram.getClassName())){
         panel = null;
      }
      else if (mapNm.equals(Table.getClassName())){
         panel = getTableDetailsPanel((Table) idf);
      }
      else if (mapNm.equals(View.getClassName())){
         panel = new ViewEditPanel((View) idf);
      }
      else if (mapNm.equals(Proc.getClassName())){
         panel = new ProcEditPanel((Proc) idf);
      }
      else if (mapNm.equals(Sequence.getClassName())){
         panel = new SequenceEditPanel((Sequence) idf);
      }
      else if (mapNm.equals(CustomType.getClassName())){
         panel = new CustomTypePanel((CustomType) idf, true);
      }
      else if (mapNm.equals(Column.getClassName())){
         panel = null;
      }
      else if (mapNm.equals(ForeignKey.getClassName())){
         panel = new ForeignKeyPanel((ForeignKey) idf, this.getDatabase());
      }
      else if (mapNm.equals(Index.getClassName())){
         panel = null;
      }
      else if (mapNm.equals(Trigger.getClassName())){
         panel = null;
      }
      else if (mapNm.equals(Note.getClassName())){
          panel = new NoteEditPanel((Note) idf, (Diagram) coll, true);
      }
      else if (mapNm.equals(Zone.getClassName())){
         panel = new ZoneEditPanel((Zone) idf, 
                 (Diagram) coll, true);
      }
      this.setDetailPanel(panel);
   }
   
   /**
    * Builds an editor for a selected diagram glyph. Table and foreign key glyphs are looked up by
    * the glyph's name in the database from LookupUtil.findDb. Note and zone glyphs supply their
    * object and diagram directly, and any other glyph gets a blank JPanel. dotNote is set only for
    * table and foreign key glyphs; otherwise the null suffix gives the bare title.
    */
   private void setGlyphPanel(Glyph selectedGlyph){
      String dotNote = null;
      // create detailsEditor or table panel
      Database db = LookupUtil.findDb();
      JPanel panel;   
      if(selectedGlyph instanceof DbTableGlyph){
         DbTableGlyph tableGlyph = (DbTableGlyph) selectedGlyph;
         dotNote = tableGlyph.getName();
         Table table = db.getTableFromDotNote(dotNote);
         panel = getTableDetailsPanel(table);
      }
      else if (selectedGlyph instanceof ForeignKeyGlyph){
         ForeignKeyGlyph fkGlyph = (ForeignKeyGlyph) selectedGlyph;
         dotNote = fkGlyph.getName();
         ForeignKey fk = db.getFkUtil().getFkFromDotNote(dotNote);
         panel = new ForeignKeyPanel(fk, db);
      }
      else if (selectedGlyph instanceof NoteGlyph){
          NoteGlyph glyph = (NoteGlyph) selectedGlyph;
          Note note = glyph.getNote();
          Diagram diagram = glyph.getDiagram();
          panel = new NoteEditPanel(note, diagram, true);
      }
      else if (selectedGlyph instanceof ZoneGlyph){
          ZoneGlyph glyph = (ZoneGlyph) selectedGlyph;
          Zone zone = glyph.getZone();
          Diagram diagram = glyph.getDiagram();
          panel = new ZoneEditPanel(zone, diagram, true);
      }
      else{
         panel = new JPanel();
      }
      this.setTitleSuffix(dotNote);
      this.setDetailPanel(panel);
   }
  
   /**
    * All three listener fields are set by createLookupListeners, which the constructor runs first.
    */
   private void addLookupListeners(){
      dbResult_.addLookupListener(dbLookupLis_);
      collectorResult_.addLookupListener(collLookupLis_);
      idfResult_.addLookupListener(this.idfLookupLis_);
   }
   
   private Database getDatabase(){
      return CentralLookup.getDefault().lookup(Database.class);
   }

   /**
    * Database, CollectorMapNm and CollectorIdf are handled only when the chain names CentralLookup
    * as well as that class. Each is read fresh from the lookup, and a missing value shows the
    * empty panel. The checks are independent, so a chain naming several of these classes sets the
    * panel several times, and the last match wins. The glyph check comes last and does not require
    * the CentralLookup name.
    */
   @Override
   public void update(UpdateChain chain) {
      isLookupItemSet(CollectorMapNm.class);
      isLookupItemSet(CollectorIdf.class);
      isLookupItemSet(Glyph.class);
      
      boolean isFromLookup = this.isFromLookup(chain);
      if(isFromLookup && this.hasClassNm(chain, Database.class)){
          Database db = LookupUtil.getLookupDb();
          if(db != null){
              this.setDbPanel(db);
          }
          else{
              this.setEmptyPanel();
          }
      }
      
      if(isFromLookup && this.hasClassNm(chain, CollectorMapNm.class)){
         CollectorMapNm collMapNm = 
                 CentralLookup.getDefault().lookup(CollectorMapNm.class);
         if (collMapNm != null){
            this.setGridPanel(collMapNm);
         }
         else this.setEmptyPanel();
      }
      
      if (isFromLookup && this.hasClassNm(chain, CollectorIdf.class)){
         CollectorIdf collIdf = 
                 CentralLookup.getDefault().lookup(CollectorIdf.class);
         if (collIdf != null){
            this.setIdfPanel(collIdf);
         }
         else this.setEmptyPanel();
      }
      
      // Only glyphs implementing IDetailableGlyph change the panel; a plain glyph, or none, keeps
      // the current one.
      if(chain.hasInteface(Glyph.class.getName())){
         Glyph glyph = CentralLookup.getDefault().lookup(Glyph.class);
         if (glyph instanceof IDetailableGlyph){
            setGlyphPanel(glyph);
         }
      }
   }

   private void isLookupItemSet(Class clz){
      CentralLookup.getDefault().lookup(clz);
   }

   /**
    * null makes the view show its own placeholder; in ObjectDetailsTopComponent that is the empty
    * panel.
    */
   private void setEmptyPanel() {
      this.setDetailPanel(null);
   }

   /**
    * Tells whether the chain passed through CentralLookup, judged by class name.
    */
   private boolean isFromLookup(UpdateChain chain) {
      return chain.hasClassName(CentralLookup.class.getName());
   }
   
   private boolean hasClassNm(UpdateChain chain, Class clazz){
      return chain.hasClassName(clazz.getName());
   }
}
