package com.seltatro.dbwrench.object.transfer;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.element.StringPair;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.script.pair.SchemaPair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Records (schema name, object name) pairs for one design object so a server table can still be
 * matched after the object moved schemas.
 */
public class SchemaTransferHistory {
	
	private Identifiable idf_;
	private List transferPairs_ = new ArrayList();
	
	/**
	 * Transfer History on a table. 
	 * One coud make this generic for multiple classes if needed. 
	 */
	public SchemaTransferHistory(Identifiable idf) {
		idf_ = idf;
	}
	
	public void addSchemaTransfer(String oldSchNm) {
		// Uses the object's current name, so the pair records the old schema with the name the
		// object has now.
		addSchemaTransfer(oldSchNm, idf_.getName());
	}
	
	public void addSchemaTransfer(String oldSchNm, String idfName) {
		StringPair pair = new StringPair(oldSchNm, idfName);
		transferPairs_.add(pair);
	}
	
	private String tblClz_ = Table.getClassName(); 
	private String schClz_ = Schema.getClassName();
	
	/**
	 * This is to temporarily keep track where a design table came from. 
	 * If a schema was renamed and a object was moved into a new schema, the name change is not caught. 
	 * The server names are the design names before a commit change. 
	 * The design names would be the new schema and the old table name. 
	 */
	public ITestResult getIsTransferredMatch(Table svrTable, List schemaPairs) {
		ITestResult result = new DataEntryResult(false);
		String svrTblNm = svrTable.getName();
		String svrSchNm = svrTable.getSchema().getName();
		// Assumes the tracked object is a Table; any other Identifiable throws ClassCastException
		// here.
		Table tblDesign = (Table)idf_;
		String dsnSchNm = tblDesign.getSchema().getName();
		String prevSchNm = null;
		Iterator itSchPairs = schemaPairs.iterator();
		// Stops at the first renamed schema pair whose server name matches, ignoring case; later
		// pairs are never looked at.
		while (prevSchNm == null && itSchPairs.hasNext()) {
			SchemaPair schemaPair = (SchemaPair) itSchPairs.next();
			if (schemaPair.getWasRenamed(false)) {
				Schema schSvrTest = schemaPair.getSvrSchema();
				Schema schDspTest = schemaPair.getDesignSchema();
				//Is this the schema renamed?
				if (schSvrTest.getName().equalsIgnoreCase(svrSchNm)) {
					// prevSchNm is the design name of the renamed schema, as a recorded pair would
					// hold it.
					prevSchNm = schDspTest.getName();
				}
			}
		}
		
		boolean found = false;
		Iterator it = transferPairs_.iterator();
		// Stops at the first matching pair; with no pairs recorded the result stays failed.
		while (result.getPassed() == false && it.hasNext()) {
			StringPair pair = (StringPair) it.next();
			String strA = pair.getStrA();
			String strB = pair.getStrB();
			// Direct match: the recorded old schema and name equal the server table's schema and
			// name, ignoring case.
			if (strA.equalsIgnoreCase(svrSchNm) && strB.equalsIgnoreCase(svrTblNm)) {
				result = new DataEntryResult(true, "Match Found", "Server object matches: " + StrHelper.getDotNote(svrSchNm, svrTblNm) + " matches: " + StrHelper.getDotNote(strA, strB));
			}
			// Only reached when the server schema was renamed; then the recorded schema must equal
			// the renamed design schema and the name the server table's name.
			if (prevSchNm != null) {
				if (prevSchNm.equalsIgnoreCase(strA) && strB.equalsIgnoreCase(svrTblNm)) {
					result = new DataEntryResult(true, "Match Found", "Server object matches (schema renamed) : " + StrHelper.getDotNote(svrSchNm, svrTblNm) + " matches: " + StrHelper.getDotNote(strA, strB));
				}
			}
		}
		
		return result;
	}

	public List getTransferPairs() {
		// Returns the live list, so callers that change it change this history.
		return transferPairs_;
	}

	public Identifiable getIdf() {
		return idf_;
	}
	
	public void clearHistory() {
		transferPairs_.clear();
	}
	
	public int getTransferCount() {
		return transferPairs_.size();
	}
}
