/*
 * Keeps the renames of one object, newest first, together with a RenameContext giving the object's
 * class, parent and super collector. The newest rename's new name is the object's current name.
 * canAddRename accepts a rename only when its context equals this chain's and its old name equals
 * the current name, so the renames link end to end. getRenameCandidate maps any earlier name to
 * the current name. asXmlElement and fromXml carry the context attributes and the renames through
 * XML.
 */
package com.seltatro.coreclasses.rename;

import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RenameChain {
	/**
	 * Raw list of Rename objects; index 0 is always the newest.
	 */
	private List renames_ = new ArrayList();

	private int id_ = 0;
	private RenameContext ctx_;

	public static final String RNM_CHAIN_XML = "RnmCh";
	public static final String OBJ_CLS_XML = "ObjCls";
	public static final String PAR_CLS_XML = "ParCls";
	public static final String PAR_NM_XML = "ParNme";
	public static final String SUP_CLS_XML = "SupCls";
	public static final String SUP_NM_XML = "SupNme";


	public RenameChain(RenameContext ctx) {
		ctx_ = ctx;
	}

	// the latest rename is kept at the front of the list
	public void addRename(Rename rename) {
		renames_.add(0,rename);
	}

	public void removeRename(Rename rename) {
		renames_.remove(rename);
	}

	public String getLatestName() {
		// An empty chain reports an empty string as its current name.
		String latestNm = "";
		if (!renames_.isEmpty()) {
			Rename rnmLatest = (Rename)renames_.get(0);
			latestNm = rnmLatest.getNewName();
		}
		return latestNm;
	}

	public boolean canAddRename(RenameContext context, Rename rename) {
		boolean contextMatched = this.isContextSame(context);
		// With a current name of "carPart", the rename carPart=>CarPart extends the chain, but
		// carparts=>x does not.
		boolean extendsChain = rename.getOldName().equals(this.getLatestName());
		boolean extends_ = contextMatched && extendsChain;
		return extends_;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		// A context without a parent prints only the current name and the class.
		if (this.getParentNm() != null) {
			sb.append(this.getParentNm() + ".");
		}
		sb.append(this.getLatestName());
		sb.append(" (" + this.getObjClassNm() + ")");
		return sb.toString();
	}

	public String getName() {
		return getLatestName();
	}

	/**
	 * Compares only stored old names, so the current name matches only if it was also an old name
	 * earlier. With a table chain holding carPartz, carparts, carpart and carPart, a
	 * case-sensitive search for "CarPart" returns null. A case-insensitive search for "CARPARTS"
	 * returns a new Rename("CARPARTS", "CarPart") that keeps the caller's spelling. The loop stops
	 * at the first match.
	 */
	public Rename getRenameCandidate(String oldName, boolean caseSensi) {
		Rename candidateRnm = null;

		Iterator it = renames_.iterator();
		while (it.hasNext() && candidateRnm == null) {
			Rename rnm = (Rename)it.next();
			String rnmOldName = rnm.getOldName();
			boolean matches;
			if (caseSensi) {
				matches = rnmOldName.equals(oldName);
			}
			else {
				matches = rnmOldName.equalsIgnoreCase(oldName);
			}

			if (matches) {
				candidateRnm = new Rename(oldName, this.getLatestName());
			}
		}
		return candidateRnm;
	}

	public boolean getParentNeedsRename(Rename parentRnm, RenameContext parentCtx) {
		boolean parentNeedsRename = false;

		// A chain whose context has no parent name never needs a parent rename.
		if (this.getParentNm() == null) {
			parentNeedsRename = false;
		}
		else {
			// The parent rename applies only if the parent's object class is this chain's parent
			// class and the rename's old name is the recorded parent name.
			boolean classNmMatches = parentCtx.getObjClassNm().equals(this.getParentClassNm());
			boolean oldParentNmMatches = parentRnm.getOldName().equals(this.getParentNm());
			parentNeedsRename = classNmMatches  && oldParentNmMatches;
		}

		return parentNeedsRename;
	}

	public boolean hasRename(Rename rename) {
		boolean found = false;
		Iterator it = renames_.iterator();
		while (!found && it.hasNext()) {
			Rename rnm = (Rename)it.next();
			// Matches by id, as Rename.equals does, so a Rename rebuilt from equal names is not
			// found.
			if (rnm.getId().equals(rename.getId())) {
				found = true;
			}
		}
		return found;
	}

	public boolean isContextSame(RenameContext ctx) {
		 return ctx_.equals(ctx);
	}

	public void clearChain() {
		// Replaces the list instead of clearing it, so a list obtained earlier from getRenames
		// keeps its old contents.
		renames_ = new ArrayList();
	}

	public void setParentName(String parentNm) {
		// Changes the context object itself, so every holder of the same RenameContext instance
		// sees the new parent name.
		ctx_.setParentNm(parentNm);
	}

	public String getObjClassNm() {
		return ctx_.getObjClassNm();
	}

	public String getParentNm() {
		return ctx_.getParentNm();
	}

	public String getParentClassNm() {
		return ctx_.getParentClassNm();
	}

	public String getSuperCollectorNm() {
		return ctx_.getSuperCollectorNm();
	}

	public String getSuperCollectorClass() {
		return ctx_.getSuperCollectorClass();
	}

	public List getRenames() {
		// Returns the live list, so changes made by the caller alter this chain.
		return renames_;
	}

	public RenameContext getContext() {
		return ctx_;
	}

	public Element asXmlElement(Document doc) {
		Element elmChain = doc.createElement(RNM_CHAIN_XML);
		XmlHelper.setAttrNullable(elmChain, OBJ_CLS_XML, this.getObjClassNm());
		XmlHelper.setAttrNullable(elmChain, PAR_NM_XML, this.getParentNm());
		XmlHelper.setAttrNullable(elmChain, PAR_CLS_XML, this.getParentClassNm());
		XmlHelper.setAttrNullable(elmChain, SUP_NM_XML, this.getSuperCollectorNm());
		XmlHelper.setAttrNullable(elmChain, SUP_CLS_XML, this.getSuperCollectorClass());

		// Renames are written in list order, newest first.
		Iterator it = this.getRenames().iterator();
		while (it.hasNext()) {
			Rename rnm = (Rename)it.next();
			Element elmRnm = rnm.asXmlElement(doc);
			elmChain.appendChild(elmRnm);
		}

		return elmChain;
	}

	public static RenameChain fromXml(Element elmChain) {
		String objCls = XmlHelper.getAttrNullable(elmChain, OBJ_CLS_XML);
		String parNm = XmlHelper.getAttrNullable(elmChain, PAR_NM_XML);
		String parCls =  XmlHelper.getAttrNullable(elmChain, PAR_CLS_XML);
		String supNm = XmlHelper.getAttrNullable(elmChain, SUP_NM_XML);
		String supCls = XmlHelper.getAttrNullable(elmChain, SUP_CLS_XML);
		RenameContext ctx = new RenameContext(objCls, parNm, parCls, supNm, supCls);
		RenameChain newChain = new RenameChain(ctx);

		// read in reverse so that the stored order is restored by addRename
		NodeList nl = elmChain.getElementsByTagName(Rename.RENAME_XML);
		// getElementsByTagName returns the renames in document order. For stored c, b, a, this
		// loop adds a, then b, then c, and c ends up at the front again. Each Rename gets a new
		// id.
		for (int i = nl.getLength() - 1; i >= 0; i--) {
			Element elmRnm = (Element)nl.item(i);
			newChain.addRename(Rename.fromXml(elmRnm));
		}

		return newChain;
	}

	public String getParentDisplayNm() {
		return ctx_.getParentDisplayNm();
	}


}
