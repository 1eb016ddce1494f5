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

/**
 * Services the Script Compare feature by determining the differences between two databases
 * and returning the results.
 */
public class DbCompareCtrl
{
    /**
     * A controller that determines equivalence between objects.
     */
    private IDbmsCompareCtrl compareCtrl_;
    /**
     * Auxiliary class that determines matching objects.
     */
    private final RenameScriptUtil rnmScriptUtil_ = new RenameScriptUtil();

    /**
     * Default constructor.
     */
    public DbCompareCtrl()
    {

    }

    /**
     * Creates and returns a list of differences between the support system and design environment.
     * The compare control is specified.
     * @param compareCtrl The compare control, capable of determining equivalent Identifiable objects.
     * @param dbSvr The support system's database.
     * @param dbDesign The design environment's database.
     * @param config A representation of the Database Management System being compared.
     * @return List of differences as CompareResult objects.
     */
    public NamedList getDiffResults(final IDbmsCompareCtrl compareCtrl, final Database dbSvr,
            final Database dbDesign, final JdbcConfig config)
    {
        // This is stored in a field because every helper below calls isEquivalent through it. It
        // must be set before any comparison runs.
        this.compareCtrl_ = compareCtrl;

        // Add and match all server's and design environment's objects
        this.rnmScriptUtil_.refreshMatches(dbSvr, dbDesign, config);

        // Database object being compared
        final ICollPair dbPair = new BasicCollPair(dbSvr, dbDesign);

        // Start compare results with differences between schema.
        // This recursively compares tables and other objects of each schema.
        final List diffResults = this.getDiffResultsDisp(this.rnmScriptUtil_.getSchemaPairs(true), dbPair);
        // Foreign key and index differences that exist on only one side are reordered so that
        // design-only ones run first and server-only ones run last, with foreign keys outermost.
        // This lets dependent objects be handled before or after the objects they rely on.
        final List sortedResults = this.prioritizeDiffsDisp(diffResults);

        final NamedList nameds = new NamedList();
        nameds.addAll(sortedResults);
        // IDs are assigned only after sorting, so they follow the final order and start at 1. For
        // example, three results get the IDs 1, 2 and 3 in list order.
        this.setResultIds(nameds);
        return nameds;
    }

    /**
     * Returns a list of differences between all objects in the support system and those in the
     * design environment.
     * @param pairs List of all object pairs to compare.
     * @param collPair The database currently being compared.
     * @return the list of differences.
     */
    private List getDiffResultsDisp(final List pairs, final ICollPair collPair)
    {
        List diffResults = new ArrayList();

        final Iterator it = pairs.iterator();
        while(it.hasNext())
        {
            IIdfPair pair = (IIdfPair) it.next();

            final String clz = pair.getClz();
            // Schema pairs recurse into this same method with the table pairs of that schema.
            // Table pairs then branch into their sub-objects, so one dispatcher handles both
            // levels.
            if(clz.equals(Schema.getClassName()))
            {
                // Compare schema
                final CompareResult cr = this.compareCtrl_.isEquivalent(pair, collPair);
                this.addIfDiff(diffResults, cr);

                // When a pair has a null side, the whole object is only on one side. Its own
                // result already covers it, and its children are not compared.
                if(! (pair.getHasNull()))
                {
                    // Compare each table
                    this.addTblDiffs((SchemaPair) pair, diffResults);

                    // Compare other objects such as procedures, sequences, etc.
                    this.addSchemaSubDiffs(pair, Proc.getClassName(), diffResults);
                    this.addSchemaSubDiffs(pair, View.getClassName(), diffResults);
                    this.addSchemaSubDiffs(pair, Sequence.getClassName(), diffResults);
                }
            }
            else if(clz.equals(Table.getClassName()))
            {
                // Compare table
                final CompareResult cr = this.compareCtrl_.isEquivalent(pair, collPair);
                this.addIfDiff(diffResults, cr);

                // This cast assumes that every Table-class pair produced by the rename util is a
                // TablePair.
                final TablePair tblPair = (TablePair) pair;

                // Sub-objects are compared only when both tables exist. addPkDiff and the getters
                // below would otherwise dereference a null table.
                if(! (pair.getHasNull()))
                {
                    // Column differences
                    this.addColumnDiffs(tblPair, diffResults);

                    // Foreign Key
                    this.addTableSubDiffs(tblPair, ForeignKey.getClassName(), diffResults);

                    // Primary Key
                    this.addPkDiff(tblPair, diffResults);

                    // Index
                    this.addTableSubDiffs(tblPair, Index.getClassName(), diffResults);

                    // Unique
                    this.addTableSubDiffs(tblPair, UniqueConstraint.getClassName(), diffResults);

                    // Trigger
                    this.addTableSubDiffs(tblPair, Trigger.getClassName(), diffResults);
                }
            }
        }

        return diffResults;
    }

    /**
     * Determines if options for the specified object type is enabled.
     * @param clzNm Class of the Identifiable object.
     * @return true if the option is enabled; false otherwise.
     */
    private boolean isOptEnabled(final String clzNm)
    {
        // The enablement flags come from the forward-engineer option manager. Disabling an object
        // type there removes its differences from the compare results entirely.
        final OptMgrHelper optMgrHelper = OptMgrHelper.getIntance();
        final IOptionMgr forEngOptMgr = optMgrHelper.getOptionMgr("forward.engineer.option.mgr");
        final String optNm = optMgrHelper.getForEngOptionNm(clzNm);
        return forEngOptMgr.getBoolValue(optNm);
    }

    /**
     * Adds all table differences between the support system and design environment for the
     * specified schema.
     * @param schPair         The schema pair.
     * @param diffResults     The list of differences.
     */
    private void addTblDiffs(final SchemaPair schPair, final List diffResults)
    {
        final Schema schSvr = schPair.getSvrSchema();
        final Schema schDesign = schPair.getDesignSchema();

        final List currentTblPairs = new ArrayList();
        final List allTblPairs = this.rnmScriptUtil_.getTablePairs(true);

        // Select only tables applying to current environment.
        Iterator itAll = allTblPairs.iterator();
        while(itAll.hasNext())
        {
            final TablePair tblPair = (TablePair) itAll.next();
            final Table svrTbl = tblPair.getSvrTable();
            final Table designTbl = tblPair.getDesignTable();

            // A missing side maps to an empty schema name, so a one-sided table is still kept when
            // its existing side belongs to this schema.
            final String svrTblSchNm = svrTbl != null ? svrTbl.getSchema().getName() : "";
            final String designTblSchNm = designTbl != null ? designTbl.getSchema().getName() : "";

            // The match uses OR, so a pair is kept when either side belongs to the current schema.
            // Renamed tables that keep one schema still appear here.
            if(schSvr.getName().equals(svrTblSchNm) || schDesign.getName().equals(designTblSchNm))
            {
                currentTblPairs.add(tblPair);
            }
        }

        // Add to result if applies.
        final List tblDiffs = this.getDiffResultsDisp(currentTblPairs, schPair);
        // The results are appended in place, so table differences follow their schema's own
        // difference in the output order.
        diffResults.addAll(tblDiffs);
    }

    /**
     * Adds any column differences between the support system and design environment to the
     * specified list.
     * @param tblPair The table pair.
     * @param diffs   List of differences to add to.
     */
    private void addColumnDiffs(final TablePair tblPair, final List diffs)
    {
        final Table tblDesign = (Table) tblPair.getDesignIdf();
        // Columns are looked up by the design table. This relies on the design side being
        // non-null, which the getHasNull check in the caller ensures.
        final List colPairs = this.rnmScriptUtil_.getColumnPairs(tblDesign, true);

        // Compare each column.
        final Iterator it = colPairs.iterator();
        while(it.hasNext())
        {
            final IIdfPair colPair = (IIdfPair) it.next();
            CompareResult result = this.compareCtrl_.isEquivalent(colPair, tblPair);
            if(! result.getPassed())
            {
                diffs.add(result);
            }
        }
    }

    /**
     * Adds all table sub-object differences to the specified list.
     * @param tblPair The table pair.
     * @param clzNm The class to check.
     * @param diffs The list to alter.
     */
    private void addTableSubDiffs(final TablePair tblPair, final String clzNm, final List diffs)
    {
        // Disabled types are skipped before any pairing work is done.
        if(! this.isOptEnabled(clzNm))
        {
            return;
        }

        final Table tblSvr = tblPair.getSvrTable();
        final Table tblDesign = tblPair.getDesignTable();

        // Pair up the sub-objects of both tables.
        final List subPairs = this.getNonRenamablePair(tblSvr, tblDesign, clzNm);

        // Compare each identifier.
        final Iterator it = subPairs.iterator();
        while(it.hasNext())
        {
            final IIdfPair subPair = (IIdfPair) it.next();
            final CompareResult result = this.compareCtrl_.isEquivalent(subPair, tblPair);
            if(! result.getPassed())
            {
                diffs.add(result);
            }
        }
    }


    /**
     * Adds the primary key difference of the specified table pair, if any, to the list.
     * @param tblPair The table pair.
     * @param diffs List of differences to check and add to.
     *
     */
    private void addPkDiff(final TablePair tblPair, final List diffs)
    {
        final Table tblSvr = tblPair.getSvrTable();
        final Table tblDesign = tblPair.getDesignTable();

        // When only one side has a key, a pair with a null side is still built so the addition or
        // removal is reported.
        if((tblSvr.getPrimaryKey() == null) && (tblDesign.getPrimaryKey() == null))
        {
            // Neither have keys, so nothing to compare.
            return;
        }

        // Compare the primary keys.
        final IIdfPair pkPair = new BasicIdfPair(tblSvr.getPrimaryKey(),
                tblDesign.getPrimaryKey(), tblDesign.getDotNote());
        final CompareResult result = this.compareCtrl_.isEquivalent(pkPair, tblPair);
        if(! result.getPassed())
        {
            diffs.add(result);
        }
    }

    /**
     * Adds all schema sub-object differences to the specified list.
     * @param idfSchPair The schema pair.
     * @param clzNm The class to check.
     * @param diffs The list to alter.
     */
    private void addSchemaSubDiffs(final IIdfPair idfSchPair, final String clzNm, final List diffs)
    {
        if(! this.isOptEnabled(clzNm))
        {
            return;
        }

        // The schema casts assume that this is only called for Schema-class pairs, which the
        // dispatcher guarantees.
        final Schema schA = (Schema) idfSchPair.getSvrIdf();
        final Schema schB = (Schema) idfSchPair.getDesignIdf();
        final SchemaPair schPair = (SchemaPair) idfSchPair;

        final List subPairs = this.getNonRenamablePair(schA, schB, clzNm);

        // Compare each sub-object.
        final Iterator it = subPairs.iterator();
        while(it.hasNext())
        {
            final IIdfPair subPair = (IIdfPair) it.next();
            final CompareResult result = this.compareCtrl_.isEquivalent(subPair, schPair);
            if(! result.getPassed())
            {
                diffs.add(result);
            }
        }
    }

    /**
     * Returns pairs of the sub-objects of the specified class, matched by name, covering those
     * that exist only in the support system, only in the design environment, and in both.
     * @param collA One collector object, such as a Table or Schema.
     * @param collB The other collector object.
     * @param clzNm The class type of the sub-objects.
     * @return The list of sub-object pairs.
     */
    private List getNonRenamablePair(final Collector collA, final Collector collB, final String clzNm)
    {
        // Sub-objects are paired by exact key, with no rename matching. A renamed object therefore
        // shows up as one server-only pair plus one design-only pair.
        final List pairs = new ArrayList();

        // Get the keys of the sub objects.
        final Set keysA = collA.getKeys(clzNm);
        final Set keysB = collB.getKeys(clzNm);

        // Define the name prefix of the pairs.
        String nmPrefix = collB.getName();
        // Table sub-objects are prefixed with the table's dot notation rather than its bare name,
        // which qualifies them by schema.
        if(collB instanceof Table)
        {
            nmPrefix = ((Table) collB).getDotNote();
        }

        // Identifiers that only exist in support system.
        List onlyAKeys = new ArrayList(keysA);
        // removeAll on the copy leaves keys found only in A. The sets passed in are not changed.
        onlyAKeys.removeAll(keysB);
        Iterator it = onlyAKeys.iterator();
        while(it.hasNext())
        {
            final String nm = (String) it.next();
            final IIdfPair pair = new BasicIdfPair(collA.get(clzNm, nm), null, nmPrefix);
            pairs.add(pair);
        }

        // Identifiers that only exist in design environment.
        List onlyBKeys = new ArrayList(keysB);
        onlyBKeys.removeAll(keysA);
        it = onlyBKeys.iterator();
        while(it.hasNext())
        {
            final String nm = (String) it.next();
            final IIdfPair pair = new BasicIdfPair(null, collB.get(clzNm, nm), nmPrefix);
            pairs.add(pair);
        }

        // Identifiers that exist in both environments.
        List bothKeys = new ArrayList(keysA);
        // retainAll keeps the keys that are common to both sides. The result order follows the
        // iteration order of keysA.
        bothKeys.retainAll(keysB);
        it = bothKeys.iterator();
        while(it.hasNext())
        {
            final String nm = (String) it.next();
            final IIdfPair pair = new BasicIdfPair(collA.get(clzNm, nm), collB.get(clzNm, nm), nmPrefix);
            pairs.add(pair);
        }

        return pairs;
    }

    /**
     * Adds the specified compare result if it did not pass.
     * @param diffResults List of differences so far.
     * @param result The compare result.
     */
    private void addIfDiff(final List diffResults, final CompareResult result)
    {
        if(! result.getPassed())
        {
            diffResults.add(result);
        }
    }

    /**
     * Rearranges the specified compare differences so that index and foreign key differences
     * existing on only one side are moved to the start or end of the list, foreign keys outermost.
     * @param diffResults The original list of differences.
     * @return List of rearranged differences.
     */
    private List prioritizeDiffsDisp(final List diffResults)
    {

        // Index priority
        final List diffResultsA = this.prioritizeDiffs("Index", diffResults);

        // Foreign key priority
        final List diffResultsB = this.prioritizeDiffs("ForeignKey", diffResultsA);
        // Foreign keys run second, so they end up outermost: design-only foreign keys go before
        // design-only indexes, and server-only foreign keys go after server-only indexes.
        return diffResultsB;
    }

    /**
     * Moves differences of the specified class that exist only in the design environment to the
     * start of the list and those that exist only in the support system to the end.
     * @param clz The class name such as ForeignKey.
     * @param diffResults The list of differences.
     * @return The rearranged list of differences.
     */
    private List prioritizeDiffs(final String clz, final List diffResults)
    {
        final List sortedDiffs = new ArrayList();
        final List addClzResults = new ArrayList();
        final List removeClzResults = new ArrayList();

        // Separate the one-sided results of the specified class from the others.
        Iterator itFind = diffResults.iterator();
        while(itFind.hasNext())
        {
            final CompareResult diffResult = (CompareResult) itFind.next();
            final Identifiable srvIdf = diffResult.getIdfPair().getSvrIdf();
            final Identifiable desIdf = diffResult.getIdfPair().getDesignIdf();
            // getMapName is compared against the literal passed in, such as "Index" or
            // "ForeignKey", so these strings must match the map names exactly.
            if((srvIdf != null) && srvIdf.getMapName().equals(clz) && desIdf == null)
            {
                // Only in support system.
                addClzResults.add(diffResult);
            }
            else if ((desIdf != null) && desIdf.getMapName().equals(clz) && srvIdf == null)
            {
                // Only in design environment.
                removeClzResults.add(diffResult);
            }
            else
            {
                // Regular Column and other operations.
                sortedDiffs.add(diffResult);
            }
        }

        // Put design-only results at start of list.
        for(int i = 0; i < removeClzResults.size(); i++)
        {
            final CompareResult diffResult = (CompareResult) removeClzResults.get(i);
            // Inserting at index i keeps the design-only results in their original relative order
            // at the front. For example, R1 and R2 end up in the order R1, R2, followed by the
            // others.
            sortedDiffs.add(i, diffResult);
        }

        // Put support-system-only results at end of list.
        Iterator itAdds = addClzResults.iterator();
        while(itAdds.hasNext())
        {
            final CompareResult diffResult = (CompareResult) itAdds.next();
            sortedDiffs.add(diffResult);
        }

        return sortedDiffs;
    }

    /**
     * Sets an ID for each difference result.
     * @param nameds The list of results.
     */
    private void setResultIds(final NamedList nameds)
    {
        int nextId = 1;
        // This relies on NamedList holding only CompareResult entries, which getDiffResults
        // guarantees.
        for(int i = 0; i < nameds.size(); i++)
        {
            final CompareResult result = (CompareResult) nameds.get(i);
            result.setId(nextId);
            nextId++;
        }
    }

}
