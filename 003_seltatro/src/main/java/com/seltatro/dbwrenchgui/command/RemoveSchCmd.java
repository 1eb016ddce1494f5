/*
 * Removes a schema from the database as an undoable command, first taking off every diagram any
 * glyph whose name starts with the schema name and a dot. The removed glyphs are kept per diagram
 * name in removeGlyphsMap_ so undo can re-add the schema and put them back. The target schema is
 * chosen by name through setIdfDotNote, and execute only logs an error if it was never set. A
 * Yes/No confirmation is shown first unless warnings have been turned off.
 */
package com.seltatro.dbwrenchgui.command;

import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.idf.ISpecificIdfRemoveCmd;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.util.LogUtil;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

public class RemoveSchCmd extends Command implements ISpecificIdfRemoveCmd{
   private Database db_;
   private Schema schema_;
   private String cmdName_;
   // Map<diagramNm, List<DbTableGlyph>>
   private Map removeGlyphsMap_ = null;
   private boolean showWarning_ = true;

   public RemoveSchCmd(Database db){
      super();
      db_ = db;
   }

   /**
    * Used only by duplicate to carry over the target schema, glyph map and warning flag.
    */
   private RemoveSchCmd(Database db, Schema schema, Map removeGlyphsMap, boolean showWarning){
      this(db);
      schema_ = schema;
      removeGlyphsMap_ = removeGlyphsMap;
      setShowWarning(showWarning);
      buildObject();
   }

   @Override
   public void setIdfDotNote(String dotNote){
      // Resolves the schema by name from the database and rebuilds the action's display
      // properties.
      schema_ = db_.getSchema(dotNote);
      buildObject();
   }

   public String getIdfName(){
      if (schema_ != null){
         return schema_.getName();
      } else {
         return "RemoveSchCmd.err: IdfName is not set.";
      }
   }

   @Override
   public void setShowWarning(boolean show){
      showWarning_ = show;
   }

   @Override
   public boolean getShowWarning(){
      return showWarning_;
   }

   private void buildObject(){
      cmdName_ = "Remove Schema";
      setProps();
   }

   @Override
   public Command duplicate(){
      // The copy holds the same map object as this command, not a copy of its lists.
      Command cmdNew = new RemoveSchCmd(db_, schema_, removeGlyphsMap_, this.getShowWarning());
      // populate extended fields. 
      this.cloneCommon(cmdNew);
      return cmdNew;
   }

   @Override
   protected void execute(){
      if (schema_ == null){
         LogUtil.logErr("RemoveSchCmd.err: idfName not set.");
         return;
      }
      boolean yesHit = true;
      if (this.getShowWarning() == true){
         yesHit = GuiMessageHelper.showYesNoMsg(null, "Confirm - Remove Schema",
               "Removing a schema will remove dependent diagram glyphs. Continue?");
      }
      if (yesHit == false){
         return;
      }
      // first of all, remove glyphs dependent on the schema...
      String schNm = schema_.getName();
      // The trailing dot limits matches to this schema: for schema "sales", "sales.orders" matches
      // but "salesx.orders" does not, and indexOf must be 0 so "hr.sales.x" is skipped.
      String searchPrefix = schNm + ".";
      removeGlyphsMap_ = new HashMap();
      Iterator itDia = db_.getDiagrams().iterator();
      while (itDia.hasNext()){
         Diagram diagram = (Diagram)itDia.next();
         List removeGlyphs = new ArrayList();
         List glyphNms = diagram.getGlyphNames();
         Iterator itGlyNms = glyphNms.iterator();
         while (itGlyNms.hasNext()){
            String glyNm = (String)itGlyNms.next();
            if (glyNm.indexOf(searchPrefix) == 0){
               DbTableGlyph glyph = (DbTableGlyph)diagram.getGlyph(glyNm);
               removeGlyphs.add(glyph);
               // The glyph is fetched and recorded before it is removed, so undo has the object to
               // put back.
               diagram.removeGlyph(glyNm);
            }
         }
         if (removeGlyphs.isEmpty() == false){
            removeGlyphsMap_.put(diagram.getName(),removeGlyphs);
         }
      }
      try{
         // If the removal throws, the error is only logged and the glyphs already taken off the
         // diagrams stay removed.
         db_.remove(schema_.getMapName(), schNm);
      } catch (Exception e){
         LogUtil.logErr("RemoveSchCmd.err: " + (String)(e.getMessage()));
      }
   }

   @Override
   protected void setProps(){
      String display = getDoPrefix() + cmdName_;
      putValue(Action.NAME, display);
      putValue(Action.SHORT_DESCRIPTION, display);
      putValue(Action.LONG_DESCRIPTION, display);
      // The menu text is the do-prefix followed by "Remove Schema", with R as its mnemonic key.
      putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
   }

   @Override
   protected void undo(){
      // The schema is added back before its glyphs, and each glyph returns to the diagram found by
      // the name recorded during execute.
      db_.add(schema_);
      Iterator itDia = removeGlyphsMap_.keySet().iterator();
      while (itDia.hasNext()){
         String diagramNm = (String)itDia.next();
         Diagram diagram = db_.getDiagram(diagramNm);
         List removeGlyphs = (List)removeGlyphsMap_.get(diagramNm);
         Iterator itGly = removeGlyphs.iterator();
         while (itGly.hasNext()){
            DbTableGlyph glyph = (DbTableGlyph)itGly.next();
            diagram.addGlyph(glyph);
         }
      }
   }
}
