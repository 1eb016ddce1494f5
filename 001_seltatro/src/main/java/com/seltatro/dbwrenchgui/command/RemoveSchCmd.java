/*
 * Removes a schema from a database and can undo the removal. The public constructor takes only the
 * database; the schema is named later through setIdfDotNote, and execute logs an error and stops
 * if none was set. Before removing the schema, execute strips from every diagram the glyphs whose
 * names start with the schema name plus a dot, and records them per diagram name in
 * removeGlyphsMap_. Undo adds the schema back and restores those recorded glyphs to each diagram.
 * duplicate passes the schema, the map and the warning flag through a private constructor.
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

/**
 * Remove schema from database.  If the schema is in use by a diagram, the diagram
 * glyphs in that schema will be removed.
 *
 */
public class RemoveSchCmd extends Command implements ISpecificIdfRemoveCmd
{
   private Database db_;
   private Schema schema_;
   private String cmdName_;

   /**
    * Cloning fields
    */
   private Map removeGlyphsMap_ = null;
   /**
    * Defaults to true; when false, execute removes without asking for confirmation.
    */
   private boolean showWarning_ = true;

   /**
    * Sets no Action properties; they are set when setIdfDotNote or the private constructor calls
    * buildObject.
    */
   public RemoveSchCmd(Database db)
   {
      db_ = db;
   }

   /**
    * Used only by duplicate; the copy shares the same glyph map object, not a copy of it.
    */
   private RemoveSchCmd(Database db, Schema schema, Map removeGlyphsMap,
                        boolean showWarning)
   {
      this(db);
      schema_ = schema;
      removeGlyphsMap_ = removeGlyphsMap;
      setShowWarning(showWarning);
      buildObject();
   }

   //ISpecificIdfRemoveCmd
   public void setIdfDotNote(String dotNote)
   {
      // Whatever the lookup returns becomes the target; if it is null, execute logs and does
      // nothing.
      schema_ = db_.getSchema(dotNote);
      buildObject();
   }

   public String getIdfName()
   {
      if (schema_ != null)
         return schema_.getName();
      // Placeholder text when no schema has been set, rather than null.
      return "RemoveSchCmd.err: IdfName is not set.";
   }

   public void setShowWarning(boolean show)
   {
      showWarning_ = show;
   }

   public boolean getShowWarning()
   {
      return showWarning_;
   }

   private void buildObject()
   {
      cmdName_ = "Remove Schema";
      setProps();
   }

   public Command duplicate()
   {
      Command cmdNew = new RemoveSchCmd(db_, schema_,
                                        removeGlyphsMap_, getShowWarning());
      cloneCommon(cmdNew);
      return cmdNew;
   }

   protected void execute()
   {
      // Guards against running before setIdfDotNote has named a schema.
      if (schema_ == null)
      {
         LogUtil.logErr("RemoveSchCmd.err: idfName not set.");
         return;
      }

      boolean yesHit = true;
      if (getShowWarning())
      {
         String msg = "Removing a schema will remove dependent diagram glyphs. " +
            "Continue?";
         yesHit = GuiMessageHelper.showYesNoMsg(null, "Confirm - Remove Schema",
                                                msg);
      }

      // Answering No leaves the database, the diagrams and any earlier glyph map unchanged.
      if (!yesHit)
         return;


      // remove diagram glyphs
      String schNm = schema_.getName();
      // The trailing dot limits matches to this schema: for schema "sales", "sales.orders" matches
      // but "salesarchive.orders" does not.
      String searchPrefix = schNm + ".";
      // Replaced on every run, so undo restores only the glyphs removed by the most recent
      // execute.
      removeGlyphsMap_ = new HashMap();
      List removeGlyphs;
      Iterator itGlyNms;
      Iterator itDia = db_.getDiagrams().iterator();
      String glyNm;
      while (itDia.hasNext())
      {
         Diagram diagram = (Diagram)itDia.next();
         removeGlyphs = new ArrayList();
         List glyphNms = diagram.getGlyphNames();
         itGlyNms = glyphNms.iterator();
         while (itGlyNms.hasNext())
         {
            glyNm = (String)itGlyNms.next();
            // indexOf returning 0 means the glyph name starts with the prefix.
            if (glyNm.indexOf(searchPrefix) == 0)
            {
               // Every matching glyph is cast to DbTableGlyph, so glyphs in a schema are expected
               // to be table glyphs.
               DbTableGlyph glyph = (DbTableGlyph)diagram.getGlyph(glyNm);
               removeGlyphs.add(glyph);
               diagram.removeGlyph(glyNm);
            }
         }
         // Diagrams with no matching glyphs are not recorded, and undo never visits them.
         if (!removeGlyphs.isEmpty())
            removeGlyphsMap_.put(diagram.getName(), removeGlyphs);
      }

      // Remove schema from database
      try
      {
         // The glyphs are removed before the schema; if this call throws, the error is only logged
         // and the glyphs stay removed.
         db_.remove(schema_.getMapName(), schNm);
      }
      catch (Exception e)
      {
         LogUtil.logErr("RemoveSchCmd.err: " + e.getMessage());
      }
   }

   protected void setProps()
   {
      // The label is the inherited do-prefix followed by "Remove Schema".
      String display = getDoPrefix() + cmdName_;
      putValue(Action.NAME, display);
      putValue(Action.SHORT_DESCRIPTION, display);
      putValue(Action.LONG_DESCRIPTION, display);
      putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
   }

   /**
    * Undo restores the removed schema and its diagram glyphs.
    */
   protected void undo()
   {
      // Add schema
      db_.add(schema_);

      // Add diagram glyphs
      Iterator itDia = removeGlyphsMap_.keySet().iterator();
      // Each diagram is found by the name recorded during execute, and its glyphs are added back
      // in the order they were removed.
      while (itDia.hasNext())
      {
         String diagramNm = (String)itDia.next();
         Diagram diagram = db_.getDiagram(diagramNm);
         List removeGlyphs = (List)removeGlyphsMap_.get(diagramNm);
         Iterator itGly = removeGlyphs.iterator();
         while (itGly.hasNext())
         {
            DbTableGlyph glyph = (DbTableGlyph)itGly.next();
            diagram.addGlyph(glyph);
         }
      }
   }

}
