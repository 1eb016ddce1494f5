package com.seltatro.dbwrench.script.builder;

import com.seltatro.coreclasses.element.IIdfPair;
import com.seltatro.coreclasses.element.StringPair;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.rename.Rename;
import com.seltatro.coreclasses.rename.RenameContext;
import com.seltatro.coreclasses.rename.RenameMgr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.transfer.SchemaTransferHistory;
import com.seltatro.dbwrench.script.pair.ColumnPair;
import com.seltatro.dbwrench.script.pair.SchemaPair;
import com.seltatro.dbwrench.script.pair.TablePair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Finds renamed server object matches from user data.
 *
 */
public class RenameScriptUtil {
	/**
	 * The manager of all renames configured by the user.
	 */
	private RenameMgr renameMgr_;

	/**
	 * A list of all server and design schema pair matches.
	 * Matches can be made regardless of a rename record or not.
	 */
	private List schPairs_ = new ArrayList();

	/**
	 * The database configuration.
	 */
	private JdbcConfig cnfg_;
	/**
	 * A map containing a list of all server and design table pair matches for a particular server or
	 * design schema. Matches can be made regardless of a rename record or not.
	 */
	private Map tblPairsMap_ = null;
	/**
	 * A map containing a list of all server and design column pair matches for a particular server or
	 * design table. Matches can be made regardless of a rename record or not.
	 */
	private Map colPairsMap_ = new HashMap();
	/**
	 * The server database.
	 */
	private Database oldDb_ = null;
	/**
	 * The design database.
	 */
	private Database newDb_ = null;

	//Case sensitive

	/**
	 * True, if table names are case sensitive.
	 */
	private boolean tblCaseSens_ = true;
	/**
	 * True, if schema names are case sensitive.
	 */
	private boolean schCaseSens_ = true;
	/**
	 * True, if column names are case sensitive.
	 */
	private boolean colCaseSens_ = true;

	//Entity class names

	private final String schClz_ = Schema.getClassName();
	private final String tblClz_ = Table.getClassName();
	private final String colClz_ = Column.getClassName();

	/**
	 * Refreshes all schema, table and column pair matches from the given databases.
	 * @param oldDb The server database.
	 * @param newDb The design database.
	 * @param cnfg The database configuration.
	 */
	public void refreshMatches(Database oldDb, Database newDb, JdbcConfig cnfg) {
		oldDb_ = oldDb;
		newDb_ = newDb;
		// Renames are always read from the design database's manager, so rename records stored
		// only with the server database are never consulted.
		renameMgr_ = newDb_.getRenameMgr();
		//Schema names are always case-insensitive.
		schCaseSens_ = false;
		cnfg_ = cnfg;
		tblCaseSens_ = cnfg_.supportsMixedCaseTableName();
		//Column case handling is determined by the scripting config.
		colCaseSens_ = cnfg_.supportsMixedCase();
		// The order matters: table matching reads the schema pairs built first, and column
		// matching reads the table pairs built second. Reordering these calls would match against
		// stale or empty pairs.
		refreshMatchesDisp();
	}

	/**
	 * Internal function.
	 * Refreshes all server and design database schema, table and column matches.
	 */
	private void refreshMatchesDisp() {
		refreshSchemaMatches();
		//If supports schemas then do some schema matching, else just match
		//tables to one of the schemas.
		if(cnfg_.supportsSchemas()) {
			refreshTableMatches();
		} else {
			refreshTableMatchesSimple();
		}
		refreshColumnMatches();
	}

	/**
	 * Internal function.
	 * Refreshes all server and design schema matches from the entire actual server and design databases, regardless
	 * of whether a rename record exists or not.
	 */
	private void refreshSchemaMatches() {
		// A fresh list on every refresh, so pairs from an earlier pair of databases never survive.
		schPairs_ = new ArrayList();
		//Get all present schema names of both the server and design databases.
		List oldSchNms = StrHelper.checkLowerCaseSet(schCaseSens_, oldDb_.getKeys(schClz_));
		List newSchNms = StrHelper.checkLowerCaseSet(schCaseSens_, newDb_.getKeys(schClz_));

		//A list of all schema names present in the server and design lists, which have been used in the construction
		//of a pair for their respective list. Not all schemas need have been used as only one instance per name is used
		//to create a pair (e.g. tables may exist with the same name but different schemas).
		List usedOldNms = new ArrayList();
		List usedNewNms = new ArrayList();
		//Find all schema pairs which have identical design/svr schema names.
		List commonSchNms = new ArrayList(oldSchNms);
		// When names are case-insensitive both lists are lowercased, so "Sales" and "SALES" count
		// as a common name here.
		commonSchNms.retainAll(newSchNms);

		Iterator itSchNm = commonSchNms.iterator();
		while(itSchNm.hasNext()) {
			String schNm = (String)itSchNm.next();
			// Schemas are looked up with the possibly lowercased name, so this relies on the
			// lookup accepting that form.
			schPairs_.add(new SchemaPair(oldDb_.getSchema(schNm), newDb_.getSchema(schNm)));
			usedOldNms.add(schNm);
			usedNewNms.add(schNm);
		}

		//Use rename record to find schema pair associations - these remain until the record is
		//removed.

		RenameContext schCtx = new RenameContext(schClz_, newDb_.getName(), newDb_.getMapName(),
				null, null);
		// Only names left over by the literal match should form new pairs. Any name already used
		// above is also added to the used lists, and the used lists are what decide which names
		// count as unmatched.
		List schRenames = renameMgr_.getRenameMatches(schCtx, oldSchNms, newSchNms, schCaseSens_);
		Iterator itRenames = schRenames.iterator();
		while(itRenames.hasNext()) {
			Rename schRename = (Rename)itRenames.next();
			//Construct pair.
			schPairs_.add(new SchemaPair(oldDb_.getSchema(schRename.getOldName()),
					newDb_.getSchema(schRename.getNewName())));
			//Add names to matched set
			usedOldNms.add(schRename.getOldName());
			usedNewNms.add(schRename.getNewName());
		}

		//Add all new or dropped schemas which could not be matched (i.e. all those which have
		//entirely new names which weren't configured via rename mgr, and those which were
		//dropped.
		//Note - in the case of dropped schemas - once a schema is dropped, the user can delete
		//the rename record.
		List unusedNmPairs = getUnusedNmPairs(oldSchNms, newSchNms, usedOldNms, usedNewNms,
				schCaseSens_);
		Iterator itUnusedNmPair = unusedNmPairs.iterator();
		while(itUnusedNmPair.hasNext()) {
			StringPair strPair = (StringPair)itUnusedNmPair.next();
			String oldNm = strPair.getStrA();
			String newNm = strPair.getStrB();
			// An unmatched name has exactly one side set, so one side of the pair is null (added
			// or dropped schema).
			Schema schOld = (oldNm == null) ? null : oldDb_.getSchema(oldNm);
			Schema schNew = (newNm == null) ? null : newDb_.getSchema(newNm);
			schPairs_.add(new SchemaPair(schOld, schNew));
		}
		//Order schema matches.
		Collections.sort(schPairs_);
	}

	/**
	 * Internal function.
	 * Refreshes all server and design table matches from all actual server and design
	 * tables found in their respective databases. This is used in instances where schemas
	 * are not supported; each design schema is paired with the server schema of the same
	 * name, or with the default server schema if there is none.
	 */
	private void refreshTableMatchesSimple() {
		tblPairsMap_ = new HashMap();
		// Without schema support, only design schemas drive matching. Server schemas that have no
		// design counterpart of the same name are never visited here, apart from the fallback
		// schema.
		Iterator itSch = newDb_.values(Schema.getClassName()).iterator();
		while(itSch.hasNext()) {
			Schema designSch = (Schema)itSch.next();
			String designSchNm = designSch.getName();
			Schema svrSch = null;
			if(oldDb_.contains(Schema.getClassName(), designSchNm)) {
				//Literal name match
				svrSch = oldDb_.getSchema(designSchNm);
			} else {
				//Use the default supported schemaA
				svrSch = oldDb_.getSchema("schemaA");
			}
			SchemaPair schPair = new SchemaPair(svrSch, designSch);
			// Each call adds into the shared table map rather than replacing it, so tables from
			// every schema accumulate under their pair names.
			matchTablesDisp(schPair);
		}
	}

	/**
	 * Internal function.
	 * Refreshes all server and design table matches from all actual server and design
	 * tables found in their respective databases.
	 */
	private void refreshTableMatches() {
		tblPairsMap_ = new HashMap();
		// Nulls are included so that tables inside added or dropped schemas still get one-sided
		// pairs. This is why matchTablesDisp copes with a null schema on either side.
		Iterator itSchPair = getSchemaPairs(true).iterator();
		while(itSchPair.hasNext()) {
			SchemaPair schPair = (SchemaPair)itSchPair.next();
			matchTablesDisp(schPair);
		}

		//If any tables which exist in the server database have not been matched yet,
		//they may have been transferred to another schema. Add them in.
		//Get list of all server and design tables not used in pairs yet.
		List extraDesignTbls = new ArrayList();
		List extraSvrTbls = new ArrayList();
		// After every schema has been matched, any pair still missing one side is a candidate for
		// a table moved between schemas.
		Iterator itTblPairs = tblPairsMap_.values().iterator();
		while(itTblPairs.hasNext()) {
			TablePair pair = (TablePair)itTblPairs.next();
			Table tblSvr = pair.getSvrTable();
			Table tblDesign = pair.getDesignTable();
			if(tblDesign == null) {
				extraSvrTbls.add(tblSvr);
			}
			if(tblSvr == null) {
				extraDesignTbls.add(tblDesign);
			}
		}
		//Match transferred tables in map.
		matchTransferredTables(extraSvrTbls, extraDesignTbls);
	}

	/**
	 * Internal function.
	 * Add all matching table pairs between the given server/design schema pair objects.
	 * @param schPair The schema pair.
	 */
	private void matchTablesDisp(SchemaPair schPair) {
		Schema schOld = schPair.getSvrSchema();
		Schema schNew = schPair.getDesignSchema();
		//Get all present table names of either schema.
		List oldTblNms = (schOld != null) ?
				StrHelper.checkLowerCaseSet(tblCaseSens_, schOld.getKeys(tblClz_)) :
					new ArrayList();
		List newTblNms = (schNew != null) ?
				StrHelper.checkLowerCaseSet(tblCaseSens_, schNew.getKeys(tblClz_)) :
					new ArrayList();

		//A list of all table names present in either the server or design lists, which have been used in the construction
		//of a pair. Not all tables need have been used as only one instance per name is used
		//to create a pair.
		List usedOldNms = new ArrayList();
		List usedNewNms = new ArrayList();

		//Find table pairs which have identical design/svr table names.
		List commonTblNms = new ArrayList(oldTblNms);
		commonTblNms.retainAll(newTblNms);

		Iterator itCommonNm = commonTblNms.iterator();
		while(itCommonNm.hasNext()) {
			String commonNm = (String)itCommonNm.next();
			// Both schemas are non-null here, because a common name can only exist when both name
			// lists are non-empty.
			TablePair pair = new TablePair(schOld.getTable(commonNm), schNew.getTable(commonNm));
			// The map is keyed by pair name, so a later put under the same name replaces this
			// pair.
			tblPairsMap_.put(pair.getName(), pair);
			usedOldNms.add(commonNm);
			usedNewNms.add(commonNm);
		}

		//Find table pairs which have renamed names via rename record.
		if(schNew != null) {
			RenameContext tblCtx = new RenameContext(tblClz_, schNew.getName(), schClz_,
					null, null);
			// The rename context uses the design schema name, so renames are looked up per design
			// schema.
			List renames = renameMgr_.getRenameMatches(tblCtx, oldTblNms, newTblNms, tblCaseSens_);
			Iterator itRename = renames.iterator();
			while(itRename.hasNext()) {
				Rename rename = (Rename)itRename.next();
				// With a null server schema, oldTblNms is empty. The shown code relies on no
				// rename being returned in that case, since schOld is dereferenced here.
				TablePair pair = new TablePair(schOld.getTable(rename.getOldName()),
						schNew.getTable(rename.getNewName()));
				tblPairsMap_.put(pair.getName(), pair);
				usedOldNms.add(rename.getOldName());
				usedNewNms.add(rename.getNewName());
			}
		}



		//Add all new or dropped tables which could not be matched (i.e. all those which have
		//entirely new names which weren't configured via rename mgr, and those which were
		//dropped.
		//Note - in the case of dropped tables - once a table is dropped, the user can delete
		//the rename record.
		List unusedNmPairs = getUnusedNmPairs(oldTblNms, newTblNms, usedOldNms, usedNewNms,
				tblCaseSens_);
		Iterator itUnusedNmPair = unusedNmPairs.iterator();
		while(itUnusedNmPair.hasNext()) {
			StringPair strPair = (StringPair)itUnusedNmPair.next();
			String oldNm = strPair.getStrA();
			String newNm = strPair.getStrB();
			Table tblOld = (oldNm == null) ? null : schOld.getTable(oldNm);
			Table tblNew = (newNm == null) ? null : schNew.getTable(newNm);
			TablePair pair = new TablePair(tblOld, tblNew);
			// Unmatched one-sided pairs never overwrite an entry already stored under the same
			// name by a literal or rename match.
			if(!tblPairsMap_.containsKey(pair.getName())) {
				tblPairsMap_.put(pair.getName(), pair);
			}
		}
	}

	/**
	 * Attempts to match any moved tables which weren't matched with a corresponding server equivalent.
	 * @param extraSvrTbls Tables in the server not yet in a pair.
	 * @param extraDesignTbls Tables in the design not yet in a pair.
	 */
	public void matchTransferredTables(List extraSvrTbls, List extraDesignTbls) {
		//Check for matching transferred tables.
		Iterator itExtraDsg = extraDesignTbls.iterator();
		while(itExtraDsg.hasNext()) {
			Table tblDesign = (Table)itExtraDsg.next();
			SchemaTransferHistory history = tblDesign.getSchemaTransferHistory();
			// Only design tables with at least one recorded schema transfer are tried. Any other
			// unmatched design table stays one-sided.
			if(history.getTransferCount() > 0) {
				//Get matching server table if tbl considered transferred.
				boolean found = false;
				Iterator itExtraSvr = extraSvrTbls.iterator();
				while(itExtraSvr.hasNext()) {
					Table tblSvr = (Table)itExtraSvr.next();
					// Only complete schema pairs are passed in, so tables in added or dropped
					// schemas are not used to decide a transfer.
					ITestResult result = history.getIsTransferredMatch(tblSvr, this.getSchemaPairs(false));
					if(result.getPassed()) {
						//This table has a match.
						TablePair pair = new TablePair(tblSvr, tblDesign);
						// The flag marks this pair as a move between schemas rather than a plain
						// table match.
						pair.setWasTransferred(true);
						tblPairsMap_.put(pair.getName(), pair);
						//Remove the old server matching table from the list of unmatched tables.
						tblPairsMap_.remove(tblSvr.getDotNote());
						found = true;
					}
					//The user might have transferred and renamed the table.
					if(!found) {
						found = getRenamedTransferredMatch(tblSvr, tblDesign);
					}
				}
			}
		}
	}

	/**
	 * Get a match for a table assumed to be transferred, but renamed.
	 * @param tblSvr The considered matching server table.
	 * @param tblDesign The design table.
	 * @return True, if a match is found and added.
	 */
	private boolean getRenamedTransferredMatch(Table tblSvr, Table tblDesign) {
		String svrTblNm = tblSvr.getName();
		String designTblNm = tblDesign.getName();
		Iterator itTransfers = tblDesign.getSchemaTransferHistory().getTransferPairs().iterator();
		//As long as a match hasn't been found.
		boolean found = false;
		// Transfers are tried in history order, and the search stops at the first one whose rename
		// record links the two names.
		while(!found  && itTransfers.hasNext()) {
			StringPair strPair = (StringPair)itTransfers.next();
			String schOld = strPair.getStrA();
			strPair.getStrB(); //unused
			// The context uses the schema the table came from (the A side of the transfer), so the
			// rename must have been recorded under that earlier schema.
			RenameContext tblCtx = new RenameContext(tblClz_, schOld, schClz_,
					null, null);
			List oldTblNms = new ArrayList();
			List newTblNms = new ArrayList();
			// The names are lowercased in the same way checkLowerCaseSet does for the other lists,
			// so rename lookups compare like with like.
			if(tblCaseSens_) {
				oldTblNms.add(svrTblNm);
				newTblNms.add(designTblNm);
			} else {
				oldTblNms.add(svrTblNm.toLowerCase());
				newTblNms.add(designTblNm.toLowerCase());
			}
			List renames = renameMgr_.getRenameMatches(tblCtx, oldTblNms, newTblNms, tblCaseSens_);
			//If the tables were in the same schema and were renamed.
			if(!renames.isEmpty()){
				TablePair pair = new TablePair(tblSvr, tblDesign);
				pair.setWasTransferred(true);
				tblPairsMap_.put(pair.getName(), pair);
				// As above, this removes the server table's own unmatched entry after the
				// transferred pair has been stored.
				tblPairsMap_.remove(tblSvr.getDotNote());
				//Stop searching.
				found = true;
			}
		}
		return found;
	}

	/**
	 * Internal function.
	 * Refreshes all server and design column matches from all actual server and design
	 * columns found in their respective tables.
	 */
	private void refreshColumnMatches() {
		colPairsMap_ = new HashMap();
		// Only complete table pairs are used, because both tables are dereferenced below. Added or
		// dropped tables therefore get no column pairs at all.
		Iterator itTblPair = getTablePairs(false).iterator();
		while(itTblPair.hasNext()) {
			TablePair tblPair = (TablePair)itTblPair.next();
			Table svrTbl = tblPair.getSvrTable();
			Table designTbl = tblPair.getDesignTable();

			List colPairsLocal = new ArrayList();
			//Get all present column names of both the server and design database tables.
			//Note - Column case sensitivity is controllable by the scripting-config.
			List oldColNms = StrHelper.checkLowerCaseSet(colCaseSens_, svrTbl.getKeys(colClz_));
			List newColNms = StrHelper.checkLowerCaseSet(colCaseSens_, designTbl.getKeys(colClz_));

			//A list of all column names present in the server and design lists, which have been used in the construction
			//of a pair for their respective list. Not all columns need have been used as only one instance per name is used
			//to create a pair (e.g. columns may exist with the same name but different tables--this is common).
			List usedOldNms = new ArrayList();
			List usedNewNms = new ArrayList();
			//Find all column pairs which have identical design/svr column names.
			List commonNms = new ArrayList(oldColNms);
			commonNms.retainAll(newColNms);

			Iterator itCommonNm = commonNms.iterator();
			while(itCommonNm.hasNext()) {
				String colNm = (String)itCommonNm.next();
				// The design table is passed as the owner of every column pair, including pairs
				// whose design column is null.
				ColumnPair colPair = new ColumnPair(designTbl,
						svrTbl.getColumn(colNm), designTbl.getColumn(colNm));
				colPairsLocal.add(colPair);
				usedOldNms.add(colNm);
				usedNewNms.add(colNm);
			}

			//Use rename record to find column pair associations - these remain until the record is
			//removed.

			RenameContext ctx = new RenameContext(colClz_, designTbl.getName(),
					tblClz_, designTbl.getSchema().getName(), schClz_);
			List renames = renameMgr_.getRenameMatches(ctx, oldColNms, newColNms,
					colCaseSens_);
			Iterator itRename = renames.iterator();
			while(itRename.hasNext()) {
				Rename rename = (Rename)itRename.next();
				//Construct column pair.
				ColumnPair colPair = new ColumnPair(designTbl,
						svrTbl.getColumn(rename.getOldName()),
						designTbl.getColumn(rename.getNewName()));
				//Add column pair
				colPairsLocal.add(colPair);
				//Add column names to matched set
				usedOldNms.add(rename.getOldName());
				usedNewNms.add(rename.getNewName());
			}

			//Add all new or dropped columns which could not be matched (i.e. all those which have
			//entirely new names which weren't configured via rename mgr, and those which were
			//dropped.
			//Note - in the case of dropped columns - once a column is dropped, the user can delete
			//the rename record.
			List unusedNmPairs = getUnusedNmPairs(oldColNms, newColNms, usedOldNms,
					usedNewNms, colCaseSens_);
			Iterator itUnusedNmPair = unusedNmPairs.iterator();
			while(itUnusedNmPair.hasNext()) {
				StringPair strPair = (StringPair)itUnusedNmPair.next();
				String oldNm = strPair.getStrA();
				String newNm = strPair.getStrB();
				Column colOld = (oldNm == null) ? null : svrTbl.getColumn(oldNm);
				Column colNew = (newNm == null) ? null : designTbl.getColumn(newNm);
				ColumnPair colPair = new ColumnPair(designTbl, colOld, colNew);
				colPairsLocal.add(colPair);
			}
			// Column pairs are keyed by the design table's dot-notation, and also by the server
			// table's dot-notation unless that key is taken; design keys take precedence.
			if(!colPairsMap_.containsKey(svrTbl.getDotNote())) {
				colPairsMap_.put(svrTbl.getDotNote(), colPairsLocal);
			}
			colPairsMap_.put(designTbl.getDotNote(), colPairsLocal);
		}
	}

	/**
	 * Get the list of all server and design name pairs which have no match yet because they
	 * cannot be matched to a name in the respective opposite list.
	 * @param allOldNms A full list of all server item names.
	 * @param allNewNms A full list of all design item names.
	 * @param usedOldNms A sub-list of all server item names which have been used in any item name pair.
	 * @param usedNewNms A sub-list of all design item names which have been used in any item name pair.
	 * @param caseSens True, if the method should also consider the full names such that names which are
	 * the same except for as case, are not matched together.
	 * @return A list of all nm pairs. Unmatched old names are on the A strings, and unmatched new names
	 * are on the B strings in the respective pair.
	 */
	public List getUnusedNmPairs(List allOldNms, List allNewNms, List usedOldNms,
			List usedNewNms, boolean caseSens) {
		List strPairs = new ArrayList();
		//Find unused server items.
		List notUsedOldNms = StrHelper.checkLowerCase(caseSens, allOldNms);
		List usedOldNmsChecked = StrHelper.checkLowerCase(caseSens, usedOldNms);
		// removeAll drops every occurrence. A name used once removes all of its duplicates, so
		// each name yields at most the pairs left after removal.
		notUsedOldNms.removeAll(usedOldNmsChecked);
		//Construct unused server item nm pairs
		Iterator itOldNotUsed = notUsedOldNms.iterator();
		while(itOldNotUsed.hasNext()) {
			String nm = (String)itOldNotUsed.next();
			// Server-only names go on the A side with a null B side, and design-only names go on
			// the B side with a null A side. Callers rely on this to decide which object to look
			// up.
			strPairs.add(new StringPair(nm, null));
		}
		//Find unused design items.
		List notUsedNewNms = StrHelper.checkLowerCase(caseSens, allNewNms);
		List usedNewNmsChecked = StrHelper.checkLowerCase(caseSens, usedNewNms);
		notUsedNewNms.removeAll(usedNewNmsChecked);
		//Construct unused design item nm pairs
		Iterator itNewNotUsed = notUsedNewNms.iterator();
		while(itNewNotUsed.hasNext()) {
			String nm = (String)itNewNotUsed.next();
			strPairs.add(new StringPair(null, nm));
		}
		//Unused nm pairs are now included in the nm pairs list.
		return strPairs;
	}

	/**
	 * Get all server/design schema object pairs.
	 * @param inclNulls True, to include matches with null server/design schema object values, if
	 * available.
	 * @return A list of all schema pairs.
	 */
	public List getSchemaPairs(boolean inclNulls) {
		return getPairsDisp(schPairs_, inclNulls);
	}

	/**
	 * Get all server/design table object pairs.
	 * @param inclNulls True, to include matches with null server/design table object values, if
	 * available.
	 * @return A list of all table pairs.
	 */
	public List getTablePairs(boolean inclNulls) {
		//Copy all the pairs from the map to a list so it can be sorted.
		List tablePairs = new ArrayList(this.tblPairsMap_.values());
		// HashMap order is undefined, so the values are sorted on every call to keep the output
		// order stable.
		Collections.sort(tablePairs);
		return getPairsDisp(tablePairs, inclNulls);
	}

	/**
	 * Get all server/design column object pairs in the given table-pair.
	 * @param tbl The table in which only contained column pairs are returned. This
	 * can be either the design or server table.
	 * @param inclNulls True, to include matches with null server/design column object values, if
	 * available.
	 * @return A list of all column pairs in the given table-pair.
	 */
	public List getColumnPairs(Table tbl, boolean inclNulls)  {
		// An unknown table, or a table whose pair was incomplete, yields an empty list rather than
		// null.
		List pairsList = (List)colPairsMap_.get(tbl.getDotNote());
		if(pairsList != null) {
			return getPairsDisp(pairsList, inclNulls);
		}
		return new ArrayList();
	}

	/**
	 * Internal function.
	 * Filters out pairs which have null server/design id name values, if
	 * necessary.
	 * @param idfPairs All pairs.
	 * @param inclNulls False to filter out null values.
	 * @return Filtered list.
	 */
	private List getPairsDisp(List idfPairs, boolean inclNulls) {

		if(inclNulls) {
			// A copy is returned, so callers can change the list without touching the stored
			// pairs.
			return new ArrayList(idfPairs);
		}
		List nonNulls = new ArrayList();
		Iterator itPair = idfPairs.iterator();
		while(itPair.hasNext()) {
			IIdfPair pair = (IIdfPair)itPair.next();
			// A pair that reports a null on either side is left out, which removes every added or
			// dropped item.
			if(!pair.getHasNull()) {
				nonNulls.add(pair);
			}
		}
		return nonNulls;
	}

	/**
	 * Get a server/design schema pair by its name.
	 * @param schNm The schema name.
	 * @return The schema pair with that name if found, or null.
	 */
	public SchemaPair getSchemaPair(String schNm) {
		return (SchemaPair)getPairDisp(getSchemaPairs(true), schNm);
	}

	/**
	 * Get a server/design column pair by its name.
	 * @param tbl Parent table
	 * @param colNm The column name. For columns, this is the local identifier.
	 * @return The column pair with that name if found, or null.
	 */
	public ColumnPair getColumnPair(Table tbl, String colNm) {
		return (ColumnPair)getPairDisp(getColumnPairs(tbl, true), colNm);
	}

	/**
	 * Get a server/design table pair by its name.
	 * @param sch Parent schema.
	 * @param tblNm The table name.
	 * @return The table pair with that name if found, or null.
	 */
	public TablePair getTablePair(Schema sch, String tblNm) {
		// Table pairs are found by schema-dot-table notation, for example schema "s" and table "t"
		// become the dot-notation of "s" and "t". This only matches pairs whose name uses the same
		// form.
		return (TablePair)getPairDisp(getTablePairs(true),
				StrHelper.getDotNote(sch.getName(), tblNm));
	}

	/**
	 * Internal function.
	 * Gets a pair object from the given list by its name.
	 * @param idfPairs The list of all pairs.
	 * @param idfNm The name of the pair. For columns, this is the local identifier.
	 * @return The object pair which has a server/design or both item with the given name, or null if no
	 * match found.
	 */
	private IIdfPair getPairDisp(List idfPairs, String idfNm) {
		Iterator itPair = idfPairs.iterator();
		IIdfPair pairFound = null;
		while(pairFound == null && itPair.hasNext()) {
			IIdfPair pair = (IIdfPair)itPair.next();
			String pairNm = pair.getName();
			// The lookup always ignores case, whatever the case-sensitivity settings. When two
			// pairs differ only in case, the first in list order wins.
			if(pairNm.equalsIgnoreCase(idfNm)) {
				pairFound = pair;
			}
		}
		return pairFound;
	}
}
