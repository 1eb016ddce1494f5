package com.seltatro.coreclasses.rename;

import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * RenameChain hierarchy: How is it derived? FID "DODOFID", parent:
 * DODO, context:
 * 1. Example: (no renames)
 * RenameChain.objClassNm: "FID", RenameChain.parentNm: "DODO",
 * RenameChain.parentClassNm: "PADO"
 * 2. Example: "FID" -> "DOFO" (has rename)
 * RenameChain.objClassNm: "FID", RenameChain.parentNm: "DODO",
 * RenameChains: ( oldNm: "FID", newNm: "DOFO" )
 **/
public class RenameChain
{
	/**
	 * Renames are kept newest first, so index 0 holds the latest. When entries are added via
	 * canAddRename, each older entry's newName equals the next newer entry's oldName.
	 */
	private List renames_;
	// this might or might not be used, need to confirm it becomes a required field:  //
	private int id_;

	/**
	 * These attribute names are the saved XML format. Renaming them stops fromXml from reading
	 * elements written with the old names.
	 */
	public static final String RNM_CHAIN_XML = "RnmCh";
	public static final String OBJ_CLS_XML = "ObjCls";
	public static final String PAR_CLS_XML = "ParCls";
	public static final String PAR_NM_XML = "ParNme";
	public static final String SUP_CLS_XML =  "SupCls";
	public static final String SUP_NM_XML = "SupNme";

	/**
	 * The context is stored, not copied, so setParentName changes the object passed to the
	 * constructor.
	 */
	private RenameContext ctx_;

	// init:  //
	{
		renames_ = new ArrayList();
		id_ = 0;
	}

	// ~ Constructors: ------------------------------------
	public RenameChain(RenameContext ctx)
	{
		ctx_ = ctx;
	}

	//~ Public Methods: ------------------------------------
	/**
	 * Adds new rename; Pre: rename must have 'canAddRename()' be true;
	 * only one oldNm can be mapped to a newNm in the chain.
	 */
	public void addRename(Rename rename)
	{
		// add it to the front of the list:  //
		renames_.add(0, rename);
	}

	/**
	 * 'rnm'  value must equal some Rename object contained by
	 * the calling instance's renames_...
	 * otherwise, calling instance is not affected.
	 */

	public void removeRename(Rename rename)
	{
		//  remove the entry; if the rename identical object
	// does not exist in the chain, then nothing occurs:  //
		renames_.remove(rename);
	}

	/**
	 * 2 cases:
	 * 1) if chain is empty, then empty string is returned.
	 * 2) last renamed value.
	 */
	public String getLatestName()
	{
		// An empty chain yields "" rather than null, so callers can compare the result without a
		// null check.
		String latestNm = "";

		if (renames_.isEmpty() != true)
		{
			// Index 0 is the newest rename because addRename inserts at the front.
			Rename rnmLatest = (Rename) renames_.get(0);
			latestNm = rnmLatest.getNewName();
		}

		return latestNm;
	}

	/**
	 * Test if 'rename'.oldName is identical to the chain's current
	 * latest name && if
	 * the context 'ctx' matches that of this chain.
	 */
	public boolean canAddRename(RenameContext context, Rename rename)
	{
		// Both tests must pass: a rename whose oldName matches is still refused if it comes from
		// another context.
		boolean contextMatched = isContextSame(context);

		// if latest name of this chain equals rename.oldName  //
		boolean extendsChain = rename.getOldName().equals(getLatestName());
		return contextMatched && extendsChain;
	}

	public String toString()
	{
		// Example: parent "DODO", latest name "DOFO", class "FID" gives "DODO.DOFO (FID)"; with a
		// null parent it gives "DOFO (FID)".
		StringBuffer sb = new StringBuffer();

		// include parentNm if not null...  //
		if (getParentNm() != null)
		{
			sb.append(getParentNm() + ".");
		}

		// attach name  //
		sb.append(getLatestName());

		// attach class name  //
		sb.append(" (" + getObjClassNm() + ")");

		return sb.toString();
	}

	public String getName()
	{
		return getLatestName();
	}

	/**
	 * test if any of the chain's old names equals 'oldName';
	 * matching ignores case if caseSensi is false.
	 */
	public Rename getRenameCandidate(String oldName, boolean caseSensi)
	{
		// cycle through the chain renames...  //
		// find if there is a rename to reuse...  //
		Rename candidateRnm = null;

		// The loop stops at the first match. The candidate is a new object with id 0 and is not
		// added to the chain.
		Iterator it = renames_.iterator();
		while (it.hasNext() && candidateRnm == null)
		{
			Rename rnm = (Rename) it.next();

			String rnmOldName = rnm.getOldName();
			// Example: for the chain Eng1 -> Eng eye -> Eng II, asking for "eng1" with caseSensi
			// false gives Rename(0, "eng1", "Eng II"), keeping the caller's casing.
			boolean matches =
			    caseSensi
			         ?
			    rnmOldName.equals(oldName)
			         :
			    rnmOldName.equalsIgnoreCase(oldName);

			if (matches)
			{
				// map the old name onto the chain's latest name:  //
				candidateRnm = new Rename(0, oldName, getLatestName());
			}
		}

		return candidateRnm;
	}

	/**
	 * A parent of the calling instance needs to be renamed if,
	 * the parentClass of the calling instance equals the 'parentCtx.objClassNm',
	 * and the old name of parent "parentRnm" matches the parentNm of the chain.
	 */
	public boolean getParentNeedsRename(Rename parentRnm, RenameContext parentCtx)
	{
		// A chain with no parent name never needs a parent rename.
		boolean needsRename = false;

		if (getParentNm() != null)
		{
			// if the parent contexts' class is = 'this' chain's parentClass  //
			boolean classNmMatches = parentCtx.getObjClassNm().equals(getParentClassNm());

			// if the old name of the parent also equals the parentNm of the chain.
			boolean oldParentNmMatches = parentRnm.getOldName().equals(getParentNm());

			// Both comparisons are case sensitive, unlike getRenameCandidate with caseSensi false.
			needsRename = classNmMatches && oldParentNmMatches;
		}

		return needsRename;
	}

	// This method is an approximation of equality; consider it as the impl for equals, but only for Renames collections.
	// It is defined separately as phrased as "hasRename" so that equality is only done with units of the same
	// type "Rename" - a list of "Rename" type.
	public boolean hasRename(Rename rename)
	{
		// Compares ids only, as Rename.equals does; names are ignored.
		boolean found = false;
		// search for a rename with the same id...
		Iterator it = renames_.iterator();
		while(found == false && it.hasNext())
		{
			Rename rnm = (Rename) it.next();
			// return true if both have equal ids:
			if (rnm.getId() == rename.getId())
			{
				found = true;
			}
		}
		return found;
	}

	public boolean isContextSame(RenameContext ctx)
	{
		return ctx_.equals(ctx);
	}

	public void clearChain()
	{
		// Replaces the list rather than clearing it, so a list obtained earlier from getRenames
		// keeps its old entries.
		renames_ = new ArrayList();
	}

	// Accessors: -----------------------------------------
	public void setParentName(String parentNm)
	{
		// Writes through to the shared context object.
		ctx_.setParentNm(parentNm);
	}

	public String getObjClassNm()
	{
		return ctx_.getObjClassNm();
	}

	public String getParentNm()
	{
		return ctx_.getParentNm();
	}

	public String getParentClassNm()
	{
		return ctx_.getParentClassNm();
	}

	public String getSuperCollectorNm()
	{
		return ctx_.getSuperCollectorNm();
	}

	public String getSuperCollectorClass()
	{
		return ctx_.getSuperCollectorClass();
	}

	public List getRenames()
	{
		// Returns the live list, so changes made by the caller alter the chain.
		return renames_;
	}

	public RenameContext getContext()
	{
		return ctx_;
	}

	/*
				<RnmCh ObjCls="FaFIDO" ParNme="English" ParCls="PADO">
                    <Rnm id="2" oNm="Eng eye" nNm="Eng II" />
                    <Rnm id="1" oNm="Eng1" nNm="Eng eye" />
                </RnmCh>

	*/
	public Element asXmlElement(Document doc)
	{
		Element elmChain = doc.createElement(RNM_CHAIN_XML);

		// Each context field is written with setAttrNullable, and fromXml reads it back with
		// getAttrNullable under the same attribute name.
		XmlHelper.setAttrNullable(elmChain, OBJ_CLS_XML, getObjClassNm() );

		XmlHelper.setAttrNullable(elmChain, PAR_NM_XML, getParentNm() );

		XmlHelper.setAttrNullable(elmChain, PAR_CLS_XML, getParentClassNm() );

		XmlHelper.setAttrNullable(elmChain, SUP_NM_XML,  getSuperCollectorNm() );

		XmlHelper.setAttrNullable(elmChain, SUP_CLS_XML, getSuperCollectorClass() );

		// Renames are written in list order, newest first, as in the sample above.
		Iterator it = getRenames().iterator();

		while(it.hasNext())
		{
			Rename rnm = (Rename) it.next();
			Element elmRnm = rnm.asXmlElement(doc);
			elmChain.appendChild(elmRnm);
		}

		return elmChain;
	}

	public static RenameChain fromXml(Element elmChain)
	{
		String objCls =  XmlHelper.getAttrNullable(elmChain, OBJ_CLS_XML) ;
		String parNm =  XmlHelper.getAttrNullable(elmChain, PAR_NM_XML);
		String parCls =  XmlHelper.getAttrNullable(elmChain, PAR_CLS_XML);
		String supNm =  XmlHelper.getAttrNullable(elmChain, SUP_NM_XML);
		String supCls =  XmlHelper.getAttrNullable(elmChain, SUP_CLS_XML);
		// The argument order is objCls, parNm, parCls, supNm, supCls.
		RenameContext ctx = new RenameContext(objCls, parNm,
		         parCls, supNm, supCls);
		RenameChain newChain = new RenameChain(ctx);

		// getElementsByTagName matches Rnm elements at any depth below the chain, not only direct
		// children. With no Rnm elements the chain is empty.
		NodeList nl = elmChain.getElementsByTagName(Rename.RENAME_XML);
		// addRename inserts at the front, so iterate in reverse to keep
		// the stored order (latest rename first):
		for (int i = nl.getLength() - 1; i >= 0; i--)
		{
			Element elmRnm = (Element) nl.item(i);
			newChain.addRename(Rename.fromXml(elmRnm));
		}

		return newChain;
	}

	public String getParentDisplayNm()
	{
		return ctx_.getParentDisplayNm();
	}




}
