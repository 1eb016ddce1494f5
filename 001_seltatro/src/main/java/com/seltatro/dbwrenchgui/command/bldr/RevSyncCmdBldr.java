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
import com.seltatro.dbwrenchgui.command.RemoveTableCmd;
import com.seltatro.dbwrenchgui.command.UpdateSchProps;
import com.seltatro.dbwrenchgui.command.UpdateTblProps;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the command that makes the design model match the server for one compare result, and
 * remembers tables queued for adding so later foreign keys can find their parent table.
 */
public class RevSyncCmdBldr {
	/**
	 * Keyed by lower-cased table dot note; holds shallow clones of server tables queued by
	 * getTblCmd.
	 */
	private Map tblsToAdd_;

public RevSyncCmdBldr() {
	tblsToAdd_=new HashMap();
}

/**
 * Call between sync runs so queued tables from an earlier run are not used as fk parents.
 */
public void clearTblsToAdd() {
	tblsToAdd_=new HashMap();
}

public Map getTblsToAdd() {
	return tblsToAdd_;
}

public Command getCmd(CompareResult compareResult) {
	/* Get values for local use usually created from CompareResult. */
	IIdfPair idfPair=compareResult.getIdfPair();
	ICollPair collPair=compareResult.getCollPair();

	/* Svr idf and design Idf used for parallel logic. Anything with
	 * "svr" indicates the object is from the server. If it is flagged
	 * as "Design", it is part of the design model.
	 */
	Identifiable svrIdf=idfPair.getSvrIdf();
	Identifiable designIdf=idfPair.getDesignIdf();

	Collector designColl=collPair.getDesignColl();
	String idfClz=idfPair.getClz();
	String collClz=collPair.getClz();
	// Checks on the item's own class come first; the collector class is checked only for items
	// with no match of their own.
	if(idfClz.equals(PrimaryKey.getClassName())) {
		return getPkCmd(svrIdf, designIdf, designColl);
	} else if(idfClz.equals(ForeignKey.getClassName())) {
		return getFkCmd(svrIdf, designIdf, designColl);
	} else if(idfClz.equals(Column.getClassName())) {
		return getColumnCmd(svrIdf, designIdf, designColl);
	} else if(idfClz.equals(Table.getClassName())) {
		return getTblCmd(svrIdf, designIdf, designColl);
	} else if(idfClz.equals(Schema.getClassName())) {
		return getSchCmd(svrIdf, designIdf, designColl);
	} else if(collClz.equals(Schema.getClassName())) {
		return getSchemaObjCmd(svrIdf, designIdf, designColl);
	} else if(collClz.equals(Table.getClassName())) {
		return getTableObjCmd(svrIdf, designIdf, designColl);
	}

	/* Returning un-specialized commands to remove/add/update
	 * items from/to collectors.
	 */
	Command cmd=null;
	// At most one of the pair is null here: a null server item means removal, a null design item
	// means adding.
	if(idfPair.getHasNull()) {
		if(svrIdf==null) {
			/* No collector obj on server. remove from design. */
			cmd=getRemoveCmd(designIdf, designColl);
		} else {
			/* Design model table and/or idf does not exist.
			 * but exists on server. Add to collector.
			 */
			cmd=getAddCmd(svrIdf, designColl);
		}
	} else {
		/* Idfs exist on both server and design. Need to update
		 * design idf.
		 */
		cmd=getUpdateCmd(svrIdf, designIdf, designColl);
	}
	return cmd;
}

private Command getUpdateCmd(Identifiable svrIdf, Identifiable designIdf,
		Collector designColl) {
	return new UpdateInCollector(designColl, designIdf, svrIdf);
}

private Command getAddCmd(Identifiable svrIdf, Collector designColl) {
	return new AddToCollector(designColl, svrIdf);
}

private Command getRemoveCmd(Identifiable designIdf, Collector designColl) {
	return new RemoveFromCollector(designColl,
		designIdf.getMapName(), designIdf.getName());
}

/**
 * The design collector must be a table; the primary key is set as a property, not added or
 * removed.
 */
private Command getPkCmd(Identifiable svrIdf, Identifiable designIdf,
		Collector designColl) {
	/* Set the design table's primary key to the server's. */
	Table tbl=(Table) designColl;
	PrimaryKey svrPk=(PrimaryKey) svrIdf;
	PrimaryKey designPk=(PrimaryKey) designIdf;
	return new SetProperty(tbl, designPk, svrPk);
}

private Command getFkCmd(Identifiable svrIdf, Identifiable designIdf,
		Collector designColl) {
	if(svrIdf!=null) {
		/* Fk in svr. Update or add in design. */
		ForeignKey fkSvr=(ForeignKey) svrIdf;
		ForeignKey fkDesign=(ForeignKey) designIdf;
		Table designChdTbl=(Table) designColl;
		
		/* Find design's parent table, based on svr's matching
		 * table, either in the design model or among the tables
		 * queued for adding. It may be null if neither has it.
		 */
		String svrParTblDn=fkSvr.getParTbl().getDotNote();
		Database designDb=designChdTbl.getSchema().getDb();
		Table parTblDesign=
			designDb.containsTable(svrParTblDn) ?
			designDb.getTableFromDotNote(svrParTblDn) :
			(Table) tblsToAdd_.get(svrParTblDn.toLowerCase());

		/* Use this parent table & the design's tbl as
		 * child to construct new fk.
		 */
		ForeignKey dupSvrfk=fkSvr.getDupUseTables(parTblDesign, 
			(Table) designColl);
		if(designIdf!=null) {
			/* Update. */
			return new UpdateInCollector(designColl, 
				designIdf, dupSvrfk);
		} else {
			/* Add. */
			return new AddToCollector(designColl, dupSvrfk);
		}
	} else {
		/* Fk in design but not in svr. Remove from design. */
		return new RemoveFromCollector(designColl, 
			designIdf.getMapName(), designIdf.getName());
	}
}

private Command getTblCmd(Identifiable svrIdf, Identifiable designIdf,
		Collector designColl) {
	if(svrIdf!=null) {
		/* Table(idf) on svr exists. */
		Table svrTbl=(Table) svrIdf;
		Table designTbl=(Table) designIdf;
		if(designIdf!=null) {
			/* Hit: Table(idf) in svr and design. */
			String svrTblNm=svrIdf.getName();
			String designTblNm=designIdf.getName();
			// A name differing only in case is treated as the same table and updated in place.
			if(!svrTblNm.equalsIgnoreCase(designTblNm)) {
				/* Table renamed in svr? */
				RenameIdf rnmCmd=new RenameIdf(designColl, designIdf, 
					designTblNm, svrTblNm, 
					App.getCommandChain());
				Database db=designTbl.getSchema().getDb();
				// The rename manager lets the rename reach the database's other references to the
				// name.
				rnmCmd.setRenameMgr(db.getRenameMgr());
				return rnmCmd;
			} else {
				/* No. table exists in both with same name but
				 * may have different properties.
				 */
				return new UpdateTblProps(designTbl, 
					svrTbl.getComment(), 
					svrTbl.getTableOptions());
			}
		} else {	
			/* Miss: Table(idf) not in design. Add to model. */
			Table dupSvrTbl=svrTbl.getShallowClone();
			tblsToAdd_.put(
				dupSvrTbl.getDotNote().toLowerCase(), 
				dupSvrTbl);
			return new AddToCollector(designColl, dupSvrTbl);
		}
	} else {
		/* Table(idf) in design not in svr? Remove from design. */
		Table designTbl=(Table) designIdf;
		Database designDb=designTbl.getSchema().getDb();

		/* Use RemoveTableCmd so related fks and diagram glyphs
		 * are removed too, without prompting the user.
		 */
		RemoveTableCmd cmd=new RemoveTableCmd(designDb);
		cmd.setIdfDotNote(designTbl.getDotNote());
        	cmd.setShowWarning(false);
		return cmd;
	}
}

private Command getSchCmd(Identifiable svrIdf, Identifiable designIdf,
		Collector designColl) {
	if(svrIdf!=null) {
		/* Schema in svr. Check: schema in design? */
		Schema svrSch=(Schema) svrIdf;
		Schema designSch=(Schema) designIdf;
		if(designIdf!=null) {
			/* Hit. Update in design. */
			return new UpdateSchProps(designSch, 
				designSch.getComment(),
				svrSch.getComment());
		} else {
			/* Miss: Schema not in design. Add to model. */
			return new AddToCollector(designColl, svrSch);
		}
	} else {
		/* Schema not in svr. Remove from design. */
		return new RemoveFromCollector(designColl, 
			designIdf.getMapName(), designIdf.getName());
	}
}

private Command getSchemaObjCmd(Identifiable svrIdf, Identifiable designIdf,
		Collector designColl) {
	/* Just  copy over object. */
	if(svrIdf!=null) {
		/* Schema obj in svr. Check: schema obj in design? */
		ISchemaObj schemaObj=(ISchemaObj) svrIdf;
		// The copy is taken with no schema set, so no server schema reference carries into the
		// design.
		ISchemaObj dupSvrObj=schemaObj.getDupSchemaNull();
		Identifiable dupSvrIdf=(Identifiable) dupSvrObj;
		if(designIdf!=null) {
			/* Hit. Update in design. */
			return new UpdateInCollector(designColl,
				designIdf, dupSvrIdf);
		} else {
			/* Miss: Schema obj not in design. Add to model. */
			return new AddToCollector(designColl, dupSvrIdf);
		}
	} else {
		/* Schema obj not in svr. Remove from design. */
		return new RemoveFromCollector(designColl, 
			designIdf.getMapName(), designIdf.getName());
	}
}

private Command getColumnCmd(Identifiable svrIdf,
		Identifiable designIdf, Collector designColl) {
	/* Check if col name has changed. Otherwise the column is
	 * handled as a table obj. See getTableObjCmd for logic.
	 */
	Command cmd=null;
	if(svrIdf!=null && designIdf!=null) {
		/* Check for name change in column idf. */
		String svrIdfNm=svrIdf.getName();
		String designIdfNm=designIdf.getName();
		// Only a name change not ignoring case becomes a rename; any other difference falls
		// through to a copy of the server column.
		if(!svrIdfNm.equalsIgnoreCase(designIdfNm)) {
			Database db=((Table) designColl).
				getSchema().getDb();
			cmd=new RenameIdf(designColl, designIdf, 
				designIdfNm, svrIdfNm, 
				App.getCommandChain());
			((RenameIdf) cmd).setRenameMgr(db.getRenameMgr());
		}
	}

	/* No rename: handle column as table obj. */
	if(cmd==null) {
		cmd=getTableObjCmd(svrIdf, designIdf, designColl);
	}
	return cmd;
}

private Command getTableObjCmd(Identifiable svrIdf, Identifiable designIdf,
		Collector designColl) {
	/* Just copy over object. */
	if(svrIdf!=null) {
		/* Table obj in svr. Check: table obj in design? */
		ITableObj TableObj=(ITableObj) svrIdf;
		// A copy is added, so the design never shares the server's object.
		ITableObj dupSvrObj=TableObj.getDup();
		Identifiable dupSvrIdf=(Identifiable) dupSvrObj;
		if(designIdf!=null) {
			/* Hit. Update in design. */
			return new UpdateInCollector(designColl,
				designIdf, dupSvrIdf);
		} else {
			/* Miss: Table obj not in design. Add to model. */
			return new AddToCollector(designColl, dupSvrIdf);
		}
	} else {
		/* Table obj not in svr. Remove from design. */
		return new RemoveFromCollector(designColl, 
			designIdf.getMapName(), designIdf.getName());
	}
}
}
