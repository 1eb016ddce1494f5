/*
 * Builds the list of differences between a server database and a design database by walking
 * matched pairs of schemas, then tables, then the tables' columns, keys, indexes, constraints and
 * triggers and the schemas' procedures, views and sequences. Pairs come from a RenameScriptUtil
 * that is refreshed at the start of each run. Each pair is judged by the dialect-specific
 * IDbmsCompareCtrl passed in, which returns a CompareResult. Only failed results are kept; index
 * and foreign-key items present on one side only are moved to the ends of the list, and the
 * results are numbered from 1 and returned as a NamedList. The comparer is held in a field for the
 * whole run, so helpers read it rather than receive it as a parameter.
 */
package com.seltatro.dbwrench.script.compare;

import com.seltatro.coreclasses.dataEntry.CompareResult;
import com.seltatro.coreclasses.element.BasicCollPair;
import com.seltatro.coreclasses.element.BasicIdfPair;
import com.seltatro.coreclasses.element.ICollPair;
import com.seltatro.coreclasses.element.IIdfPair;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrench.object.table.constraint.UniqueConstraint;
import com.seltatro.dbwrench.option.OptMgrHelper;
import com.seltatro.dbwrench.script.builder.RenameScriptUtil;
import com.seltatro.dbwrench.script.pair.SchemaPair;
import com.seltatro.dbwrench.script.pair.TablePair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DbCompareCtrl
{
   /**
    * Dialect comparer for the current run; it is replaced on every getDiffResults call and read by
    * each helper that judges a pair.
    */
   private IDbmsCompareCtrl compareCtrl_;
   /**
    * Source of matched schema, table and column pairs, refreshed at the start of each run before
    * any pair is requested.
    */
   private RenameScriptUtil rnmScriptUtil_;
   private boolean caseSens_ = false;
   private String dbDescA_ = "dbA";
   private String dbDescB_ = "dbB";

   public DbCompareCtrl()
   {
      dbDescA_ = "Server DB";
      dbDescB_ = "Design DB";
      rnmScriptUtil_ = new RenameScriptUtil();
   }

   /**
    * Runs one full comparison: both databases and the config feed the pair matcher, schema pairs
    * are compared against the database pair, and the results are ordered and numbered. Only failed
    * results are returned, so an empty list means every compared pair passed.
    */
   public NamedList getDiffResults(
      IDbmsCompareCtrl compareCtrl,
      Database dbSvr,
      Database dbDesign,
      JdbcConfig config)
   {
      compareCtrl_ = compareCtrl;
      caseSens_ = config.isSqlSvr();
      // Must run before getSchemaPairs and the later table and column lookups, since those read
      // the matches it builds.
      rnmScriptUtil_.refreshMatches(dbSvr, dbDesign, config);

      List diffResults = new ArrayList();
      ICollPair dbPair = new BasicCollPair(dbSvr, dbDesign);
      // Only schema pairs are passed here; table pairs are reached through addTblDiffs as each
      // schema is visited.
      diffResults = getDiffResultsDisp(
               rnmScriptUtil_.getSchemaPairs(true), dbPair);
      // Ordering happens before numbering so the ids follow the final display order.
      List sortedResults = prioritizeDiffsDisp(diffResults);
      setResultIds(sortedResults);

      NamedList nameds = new NamedList();
      nameds.addAll(sortedResults);

      return nameds;
   }

   /**
    * Dispatches each pair by its class name, and pairs of any other class are skipped. Schema and
    * table pairs are judged against collPair, the enclosing collection pair: the database pair for
    * schemas and the schema pair for tables. Results are appended in visiting order, so a schema's
    * own result comes before its tables' results, which come before its procedures, views and
    * sequences.
    */
   private List getDiffResultsDisp(List pairs, ICollPair collPair)
   {
      List diffResults = new ArrayList();

      for (Iterator it = pairs.iterator(); it.hasNext(); )
      {
         IIdfPair pair = (IIdfPair)it.next();
         String clz = pair.getClz();

         if (clz.equals(Schema.getClassName()))
         {
            Schema schA = (Schema)pair.getSvrIdf();
            Schema schB = (Schema)pair.getDesignIdf();

            addIfDiff(diffResults,
                      compareCtrl_.isEquivalent(pair, collPair));

            // A pair with a null side is an object present in only one database. It gets its own
            // result but no child comparison, because there is nothing on the other side to match
            // its contents against.
            if (!pair.getHasNull())
            {
               // add table differences for tables owned by current schema...
               addTblDiffs((SchemaPair)pair, diffResults);

               // add procedure differences for procedures owned by current
               // schema...
               addSchemaSubDiffs(pair,
                                 Proc.getClassName(),
                                 diffResults);

               // add view differences for views owned by current schema...
               addSchemaSubDiffs(pair,
                                 View.getClassName(),
                                 diffResults);

               // add sequence differences for sequences owned by current schema...
               addSchemaSubDiffs(pair,
                                 Sequence.getClassName(),
                                 diffResults);
            }

         }
         else if (clz.equals(Table.getClassName()))
         {
            TablePair tblPair = (TablePair)pair;
            Table tblA = (Table)tblPair.getSvrIdf();
            Table tblB = (Table)tblPair.getDesignIdf();

            addIfDiff(diffResults,
                      compareCtrl_.isEquivalent(pair, collPair));

            // Child checks run in this fixed order: columns, foreign keys, primary key, indexes,
            // unique constraints, triggers. Columns and the primary key are always checked, and
            // the others can be switched off by option.
            if (!pair.getHasNull())
            {
               addColumnDiffs(tblPair, diffResults);
               addTableSubDiffs(tblPair,
                                ForeignKey.getClassName(),
                                diffResults);
               addPkDiff(tblPair, diffResults);
               addTableSubDiffs(tblPair,
                                Index.getClassName(),
                                diffResults);
               addTableSubDiffs(tblPair,
                                UniqueConstraint.getClassName(),
                                diffResults);
               addTableSubDiffs(tblPair,
                                Trigger.getClassName(),
                                diffResults);
            }
         }
      }

      return diffResults;
   }

   /**
    * Looks up the forward-engineer option whose name is derived from the class name and returns
    * its boolean value. A false value makes the caller skip that whole category of objects.
    */
   private boolean isOptEnabled(String classNm)
   {
      boolean isEnabled = true;
      OptMgrHelper optMgrHelper = OptMgrHelper.getIntance();
      IOptionMgr forEngOptMgr = optMgrHelper.getOptionMgr("forward.engineer.option.mgr");
      String optNm = optMgrHelper.getForEngOptionNm(classNm);
      isEnabled = forEngOptMgr.getBoolValue(optNm);

      return isEnabled;
   }

   /**
    * Picks, from all table pairs, those whose server or design table sits in a schema with the
    * same name as this schema pair's matching side. It then compares them with the schema pair as
    * their collection. The full table pair list is scanned once for every schema pair visited.
    */
   private void addTblDiffs(SchemaPair schPair, List diffResults)
   {
      Schema schSvr = schPair.getSvrSchema();
      Schema schDesign = schPair.getDesignSchema();
      List currentTblPairs = new ArrayList();

      // loop through all table pairs and get current table pairs...
      List allTblPairs = rnmScriptUtil_.getTablePairs(true);
      for (Iterator itAll = allTblPairs.iterator(); itAll.hasNext(); )
      {
         TablePair tblPair = (TablePair)itAll.next();
         Table svrTbl = tblPair.getSvrTable();
         Table designTbl = tblPair.getDesignTable();

         // A table missing on one side yields an empty schema name, so the match for that pair
         // depends on the side that exists.
         String svrTblSchNm =
            svrTbl != null ? svrTbl.getSchema().getName() : "";
         String designTblSchNm =
            designTbl != null ? designTbl.getSchema().getName() : "";

         if (schSvr.getName().equals(svrTblSchNm) ||
             schDesign.getName().equals(designTblSchNm))
         {
            currentTblPairs.add(tblPair);
         }
      }

      // The recursion lands in the table branch of getDiffResultsDisp, which adds each table's own
      // result and its child results.
      List tblDiffs = getDiffResultsDisp(currentTblPairs, (ICollPair)schPair);
      diffResults.addAll(tblDiffs);
   }

   /**
    * Column pairs are looked up by the design table only. Each pair is judged against the table
    * pair, and only failed results are kept.
    */
   private void addColumnDiffs(TablePair tblPair, List diffs)
   {
      Table tblDesign = (Table)tblPair.getDesignIdf();
      List colPairs = rnmScriptUtil_.getColumnPairs(tblDesign, true);

      for (Iterator it = colPairs.iterator(); it.hasNext(); )
      {
         IIdfPair colPair = (IIdfPair)it.next();
         CompareResult result =
            (CompareResult)compareCtrl_.isEquivalent(colPair, (ICollPair)tblPair);

         if (!result.getPassed())
            diffs.add(result);
      }
   }

   /**
    * Pairs the table's child objects of the given class by exact key, judges each pair against the
    * table pair and keeps the failures. Returns at once when the option for that class is off.
    */
   private void addTableSubDiffs(TablePair tblPair, String clzNm, List diffs)
   {
      if (!isOptEnabled(clzNm))
         return;

      Table tblSvr = tblPair.getSvrTable();
      Table tblDesign = tblPair.getDesignTable();

      List subPairs = getNonRenamablePair(tblSvr, tblDesign, clzNm);
      for (Iterator it = subPairs.iterator(); it.hasNext(); )
      {
         IIdfPair subPair = (IIdfPair)it.next();
         CompareResult result =
            (CompareResult)compareCtrl_.isEquivalent(subPair, (ICollPair)tblPair);

         if (!result.getPassed())
            diffs.add(result);
      }
   }

   /**
    * Builds the primary-key pair straight from both tables rather than through key lookup, since
    * getPrimaryKey yields one key per table. It is called only for table pairs with both sides
    * present, so neither table is null here.
    */
   private void addPkDiff(TablePair tblPair, List diffs)
   {
      Table tblSvr = tblPair.getSvrTable();
      Table tblDesign = tblPair.getDesignTable();

      PrimaryKey pkSvr = tblSvr.getPrimaryKey();
      PrimaryKey pkDesign = tblDesign.getPrimaryKey();

      // Skips the check when neither table has a key. When only one table has a key, the pair is
      // still judged, with a null on the other side.
      if ((pkSvr != null) || (pkDesign != null))
      {
         IIdfPair pkPair = new BasicIdfPair(tblSvr.getPrimaryKey(),
                                            tblDesign.getPrimaryKey(),
                                            tblDesign.getDotNote());

         CompareResult result =
            (CompareResult)compareCtrl_.isEquivalent(pkPair, (ICollPair)tblPair);

         if (!result.getPassed())
            diffs.add(result);
      }
   }

   /**
    * Works like addTableSubDiffs, but for objects owned by a schema, and judges them against the
    * schema pair.
    */
   private void addSchemaSubDiffs(
      IIdfPair idfSchPair, String clzNm, List diffs)
   {
      if (!isOptEnabled(clzNm))
         return;

      Schema schA = (Schema)idfSchPair.getSvrIdf();
      Schema schB = (Schema)idfSchPair.getDesignIdf();
      SchemaPair schPair = (SchemaPair)idfSchPair;

      // foreach sub script object of the source schema...
      List subPairs = getNonRenamablePair(schA, schB, clzNm);
      for (Iterator it = subPairs.iterator(); it.hasNext(); )
      {
         IIdfPair subPair = (IIdfPair)it.next();
         CompareResult result =
            (CompareResult)compareCtrl_.isEquivalent(subPair, (ICollPair)schPair);

         if (!result.getPassed())
            diffs.add(result);
      }
   }

   /**
    * Pairs objects of one class from two collectors by identical key, with no rename matching.
    * Pairs come out in this order: keys only in A (design side null), keys only in B (server side
    * null), then keys in both. Example: A keys {t1, t2} and B keys {t2, t3} give (t1, null),
    * (null, t3), (t2, t2). Order within each group follows the key sets' iteration order.
    */
   private List getNonRenamablePair(
      Collector collA, Collector collB, String clzNm)
   {
      List pairs = new ArrayList();
      Set keysA = collA.getKeys(clzNm);
      Set keysB = collB.getKeys(clzNm);
      IIdfPair pair;
      String nm;
      // Every pair is labelled with the design-side collector's name, or with its dotted name when
      // it is a table.
      String nmPrefix = collB.getName();
      if (collB instanceof Table)
         nmPrefix = ((Table)collB).getDotNote();

      List onlyAKeys = new ArrayList(keysA);
      onlyAKeys.removeAll(keysB);
      for (Iterator it = onlyAKeys.iterator(); it.hasNext(); )
      {
         nm = (String)it.next();
         pair = new BasicIdfPair(collA.get(clzNm,nm),
                                 null,
                                 nmPrefix);
         pairs.add(pair);
      }

      List onlyBKeys = new ArrayList(keysB);
      onlyBKeys.removeAll(keysA);
      for (Iterator it = onlyBKeys.iterator(); it.hasNext(); )
      {
         nm = (String)it.next();
         pair = new BasicIdfPair(null,
                                 collB.get(clzNm, nm),
                                 nmPrefix);
         pairs.add(pair);
      }

      List bothKeys = new ArrayList(keysA);
      bothKeys.retainAll(keysB);
      for (Iterator it = bothKeys.iterator(); it.hasNext(); )
      {
         nm = (String)it.next();
         pair = new BasicIdfPair(collA.get(clzNm, nm),
                                 collB.get(clzNm, nm),
                                 nmPrefix);
         pairs.add(pair);
      }

      return pairs;
   }

   /**
    * Keeps a result only when it failed.
    */
   private void addIfDiff(List diffResults, CompareResult result)
   {
      if (!result.getPassed())
         diffResults.add(result);
   }

   /**
    * Applies prioritizeDiffs for indexes, then for foreign keys on the already reordered list, so
    * foreign-key items end up outermost. Example: [idxDesignOnly, fkDesignOnly, x, idxSvrOnly,
    * fkSvrOnly] becomes [idxDesignOnly, fkDesignOnly, x, fkSvrOnly, idxSvrOnly] after the first
    * pass and [fkDesignOnly, idxDesignOnly, x, idxSvrOnly, fkSvrOnly] after the second.
    */
   private List prioritizeDiffsDisp(List diffResults)
   {
      List diffResultsA = prioritizeDiffs("Index", diffResults);
      List diffResultsB = prioritizeDiffs("ForeignKey", diffResultsA);

      return diffResultsB;
   }

   // moves removals of the given class to the front and additions to the end
   private List prioritizeDiffs(String clz, List diffResults)
   {
      // Splits the results into three groups by which side exists and by that side's map name:
      // server-only items of the class, design-only items of the class, and everything else, which
      // keeps its relative order. Pairs with both sides present always go into the middle group.
      List sortedDiffs = new ArrayList();
      List addClzResults = new ArrayList();
      List removeClzResults = new ArrayList();

      for (Iterator itFind = diffResults.iterator();
           itFind.hasNext(); )
      {
         CompareResult diffResult = (CompareResult)itFind.next();
         Identifiable srvIdf = (Identifiable)diffResult.getIdfPair().getSvrIdf();
         Identifiable desIdf = (Identifiable)diffResult.getIdfPair().getDesignIdf();

         if (srvIdf != null && (srvIdf.getMapName().equals(clz)) &&
             desIdf == null)
            addClzResults.add(diffResult);

         else if (desIdf != null && (desIdf.getMapName().equals(clz)) &&
                  srvIdf == null)
            removeClzResults.add(diffResult);

         else
            sortedDiffs.add(diffResult);
      }

      // Inserting at index i keeps the design-only items in their original order at the front.
      // Example: items d1 and d2 with a middle list [x] give [d1, d2, x].
      for (int i=0; i < removeClzResults.size(); i++)
      {
         CompareResult diffResult = (CompareResult)removeClzResults.get(i);
         sortedDiffs.add(i, diffResult);
      }

      // Server-only items go after everything else, also in their original order.
      for (Iterator itAdds = addClzResults.iterator();
           itAdds.hasNext(); )
      {
         CompareResult diffResult = (CompareResult)itAdds.next();
         sortedDiffs.add(diffResult);
      }

      return sortedDiffs;
   }

   /**
    * Numbers the results 1, 2, 3 and so on in list order, overwriting any id they already held.
    */
   private void setResultIds(List results)
   {
      int nextId = 1;
      for(Iterator it = results.iterator(); it.hasNext();)
      {
         CompareResult result = (CompareResult)it.next();
         result.setId(new Integer(nextId));
         nextId++;
      }
   }
}
