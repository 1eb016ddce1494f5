/*
 * Turns one comparison result (a server object, its design counterpart and the design collection
 * holding it) into a Command that makes the design side match the server. getCmd picks a builder
 * first by the pair's own class name, then by the collection's class name, and otherwise falls
 * back to a plain add, remove or update. getTblCmd records each table clone it adds in tblsToAdd_.
 * getFkCmd reads that record when a foreign key's parent table is not yet in the design database,
 * so table results must be turned into commands before the foreign keys that point at them.
 * clearTblsToAdd resets the record between runs.
 */
package com.seltatro.dbwrenchgui.command.bldr;

import com.seltatro.coreclasses.dataEntry.CompareResult;
import com.seltatro.coreclasses.element.ICollPair;
import com.seltatro.coreclasses.element.IIdfPair;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.SetProperty;
import com.seltatro.coregui.command.idf.AddToCollector;
import com.seltatro.coregui.command.idf.RemoveFromCollector;
import com.seltatro.coregui.command.idf.RenameIdf;
import com.seltatro.coregui.command.idf.UpdateInCollector;
import com.seltatro.dbwrench.element.ISchemaObj;
import com.seltatro.dbwrench.element.ITableObj;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.command.PromptRemoveTableCmd;
import com.seltatro.dbwrenchgui.command.UpdateSchProps;
import com.seltatro.dbwrenchgui.command.UpdateTblProps;

import java.util.HashMap;
import java.util.Map;

public class RevSyncCmdBldr{

	/**
	 * Maps the lower-cased dot notation of each table clone queued for addition to that clone;
	 * only getTblCmd writes it and only getFkCmd reads it.
	 */
	private Map tblsToAdd_;

	public RevSyncCmdBldr(){
		super();
		
		tblsToAdd_ = new HashMap();
	}
	
	/**
	 * Swaps in a new map instead of clearing the old one, so a map already handed out by
	 * getTblsToAdd keeps its entries.
	 */
	public void clearTblsToAdd(){
		tblsToAdd_ = new HashMap();
	}
	
	/**
	 * Returns the live map, not a copy.
	 */
	public Map getTblsToAdd(){
		return tblsToAdd_;
	}

	/**
	 * Order matters: the pair's own class is tested before the collection's class, so a column
	 * held by a table goes to getColumnCmd, not getTableObjCmd. Any other object whose collection
	 * is a schema goes to getSchemaObjCmd, and any other held by a table goes to getTableObjCmd.
	 */
	public Command getCmd(CompareResult compareResult){
		IIdfPair idfPair = compareResult.getIdfPair();
		ICollPair collPair = compareResult.getCollPair();
		
		Identifiable svrIdf = idfPair.getSvrIdf();
		Identifiable designIdf = idfPair.getDesignIdf();
		Collector designColl = collPair.getDesignColl();
		
		String idfClz = idfPair.getClz();
		String collClz = collPair.getClz();
		
		if (idfClz.equals(PrimaryKey.getClassName())) {
			return getPkCmd(svrIdf, designIdf, designColl);
		} else if (idfClz.equals(ForeignKey.getClassName())) {
			return getFkCmd(svrIdf, designIdf, designColl);
		} else if (idfClz.equals(Column.getClassName())) {
			return getColumnCmd(svrIdf, designIdf, designColl);
		} else if (idfClz.equals(Table.getClassName())) {
			return getTblCmd(svrIdf, designIdf, designColl);
		} else if (idfClz.equals(Schema.getClassName())) {
			return getSchCmd(svrIdf, designIdf, designColl);
		} else if (collClz.equals(Schema.getClassName())) {//ISchemaObj
			return getSchemaObjCmd(svrIdf, designIdf, designColl);
		} else if (collClz.equals(Table.getClassName())) {//ITableObj
			return getTableObjCmd(svrIdf, designIdf, designColl);
		} else {
			// getHasNull marks that one side is missing. A null server side removes the design
			// object by map name and name. A null design side adds the server object itself,
			// without making a duplicate.
			Command cmd = null;
	
			if (idfPair.getHasNull()) {
				if (svrIdf == null) {
					cmd = getRemoveCmd(designIdf, designColl);
				} else {
					cmd = getAddCmd(svrIdf, designColl);
				}
			} else {
				cmd = getUpdateCmd(svrIdf, designIdf, designColl);
			}
			
			return cmd;
		}

	}

	private Command getUpdateCmd(Identifiable svrIdf, Identifiable designIdf, Collector designColl){
		return new UpdateInCollector(designColl, designIdf, svrIdf);
	}

	private Command getAddCmd(Identifiable svrIdf, Collector designColl){
		return new AddToCollector(designColl, svrIdf);
	}

	private Command getRemoveCmd(Identifiable designIdf, Collector designColl){
		return new RemoveFromCollector(designColl, designIdf.getMapName(), designIdf.getName());
	}

	/**
	 * Both keys go to SetProperty on the owning table as given, whichever of them is null.
	 */
	private Command getPkCmd(Identifiable svrIdf, Identifiable designIdf, Collector designColl){
		Table tbl = (Table)designColl;
		PrimaryKey svrPk = (PrimaryKey)svrIdf;
		PrimaryKey designPk = (PrimaryKey)designIdf;
		return new SetProperty(tbl, designPk, svrPk);
	}

	/**
	 * Null server key means removal. Otherwise the design-side copy of the server key either
	 * updates the existing design key or is added to the child table.
	 */
	private Command getFkCmd(Identifiable svrIdf, Identifiable designIdf, Collector designColl){
		
		if(svrIdf != null){
			ForeignKey fkSvr = (ForeignKey)svrIdf;
			ForeignKey fkDesign = (ForeignKey)designIdf;

			Table designChdTbl = (Table)designColl;
			String svrParTblDn = fkSvr.getParTbl().getDotNote();
			
			Database designDb = designChdTbl.getSchema().getDb();
			
			// A table already in the design database is preferred. Failing that, a clone queued by
			// getTblCmd in this builder is used, looked up by lower-cased dot notation, so a key
			// on a table added in this same sync points at the new clone.
			Table parTblDesign = designDb.containsTable(svrParTblDn) ? designDb.getTableFromDotNote(svrParTblDn) : 
				(Table)tblsToAdd_.get(svrParTblDn.toLowerCase());
			// The server key is never inserted itself. getDupUseTables gets the design-side parent
			// and child tables, and its result is what is updated or added.
			ForeignKey dupSvrfk = fkSvr.getDupUseTables(parTblDesign, (Table)designColl);

			if(designIdf != null){
				return new UpdateInCollector(designColl, designIdf, dupSvrfk);
			}else{
				return new AddToCollector(designColl, dupSvrfk);
			}
			
		}else{
			return new RemoveFromCollector(designColl, designIdf.getMapName(), designIdf.getName());
		}

	}

	/**
	 * Names are compared ignoring case, and a differing name returns only a rename. For example,
	 * Orders against ORDERS yields UpdateTblProps with the server comment and options, while
	 * Orders against Order yields RenameIdf and no property update.
	 */
	private Command getTblCmd(Identifiable svrIdf, Identifiable designIdf, Collector designColl){
		if(svrIdf != null){
			Table svrTbl = (Table)svrIdf;
			Table designTbl = (Table)designIdf;

			if(designIdf != null){
			
				String svrTblNm = svrIdf.getName();
				String designTblNm = designIdf.getName();
			
				if(!svrTblNm.equalsIgnoreCase(designTblNm)){
					RenameIdf rnmCmd = new RenameIdf(designColl, designIdf, designTblNm, svrTblNm, App.getCommandChain());
					Database db = ((Table)designIdf).getSchema().getDb();
					// The rename command is given the design database's rename manager.
					rnmCmd.setRenameMgr(db.getRenameMgr());
					return rnmCmd;
				}
				
				return new UpdateTblProps(designTbl, svrTbl.getComment(), svrTbl.getTableOptions());
			}else{
				//then we need to add a dup!
				Table dupSvrTbl = svrTbl.getShallowClone();
				
				// Queued under lower-cased dot notation so that getFkCmd can find this clone as a
				// parent table before it is in the design database.
				tblsToAdd_.put(dupSvrTbl.getDotNote().toLowerCase(), dupSvrTbl);
				return new AddToCollector(designColl, dupSvrTbl);
			}
		}else{
			//remove
			Table designTbl = (Table)designIdf;
			Database designDb = designTbl.getSchema().getDb();
			// Removal goes through PromptRemoveTableCmd addressed by dot notation, with its
			// warning turned off, rather than RemoveFromCollector.
			PromptRemoveTableCmd cmd = new PromptRemoveTableCmd(designDb);
			cmd.setIdfDotNote(designTbl.getDotNote());
			cmd.setShowWarning(false);
			return cmd;
		}
		
	}

	private Command getSchCmd(Identifiable svrIdf, Identifiable designIdf, Collector designColl){
		if(svrIdf != null){
			Schema svrSch = (Schema)svrIdf;
			Schema designSch = (Schema)designIdf;
			
			if(designIdf != null){
				// Passes the design schema's current comment and the server comment, so only the
				// comment is brought over; a missing design schema gets the server schema itself
				// added, not a duplicate.
				return new UpdateSchProps(designSch, designSch.getComment(), svrSch.getComment());
			}else{
				return new AddToCollector(designColl, svrSch);
			}
		}else{
			return new RemoveFromCollector(designColl, designIdf.getMapName(), designIdf.getName());
		}
	}

	private Command getSchemaObjCmd(Identifiable svrIdf, Identifiable designIdf, Collector designColl){
		if(svrIdf != null){
			ISchemaObj schemaObj = (ISchemaObj)svrIdf;

			// The server object is duplicated through getDupSchemaNull, and that duplicate is what
			// is placed into the design collection.
			ISchemaObj dupSvrObj = schemaObj.getDupSchemaNull();
			Identifiable dupSvrIdf = (Identifiable)dupSvrObj;

			if(designIdf != null){
				return new UpdateInCollector(designColl, designIdf, dupSvrIdf);
			}else{
				return new AddToCollector(designColl, dupSvrIdf);
			}
		}else{
			return new RemoveFromCollector(designColl, designIdf.getMapName(), designIdf.getName());
		}

	}

	/**
	 * A rename is returned only when both sides exist and their names differ ignoring case. Every
	 * other case, including add, remove and same-name update, goes to getTableObjCmd.
	 */
	private Command getColumnCmd(Identifiable svrIdf, Identifiable designIdf, Collector designColl){
		Command cmd = null;
		
		if((svrIdf != null) && (designIdf != null)){

			String svrIdfNm = svrIdf.getName();
			String designIdfNm = designIdf.getName();

			if(!svrIdfNm.equalsIgnoreCase(designIdfNm)){
				Database db = ((Table)designColl).getSchema().getDb();
				cmd = new RenameIdf(designColl, designIdf, designIdfNm, svrIdfNm, App.getCommandChain());
				((RenameIdf)cmd).setRenameMgr(db.getRenameMgr());
			}
		}
		
		if(cmd == null){
			cmd = getTableObjCmd(svrIdf, designIdf, designColl);
		}
		
		return cmd;
		
	}

	/**
	 * The server object is copied with getDup before it updates or joins the design collection; a
	 * null server side removes the design object by map name and name.
	 */
	private Command getTableObjCmd(Identifiable svrIdf, Identifiable designIdf, Collector designColl){
		if(svrIdf != null){
			ITableObj TableObj = (ITableObj)svrIdf;

			ITableObj dupSvrObj = TableObj.getDup();
			Identifiable dupSvrIdf = (Identifiable)dupSvrObj;

			if(designIdf != null){
				return new UpdateInCollector(designColl, designIdf, dupSvrIdf);
			}else{
				return new AddToCollector(designColl, dupSvrIdf);
			}
		}else{
			return new RemoveFromCollector(designColl, designIdf.getMapName(), designIdf.getName());
		}

	}

}
