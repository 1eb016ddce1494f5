package com.seltatro.coreclasses.rename;

import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Manages a collection of RenameChain objects and related functions.
 * This class is mainly concerned with maintaning a list of RenameChains and adding renames to the chains.
 * To accomplish this, some helper methods are needed to compare possible renamed objects and figure out if
 * any renames exist.
 * This class could be thought of as a de-facto collection to store RenameChains. Therefore, should more
 * extensive functions be needed, it would probably more sensible to create a collection object (Vector, List, etc.)
 * and call add() with the RenameChain arguments.
 * <p/>
 * The following are a couple helpful methods to compare possible renamed objects.
 * <ul>
 *   <li>getRenameMatches() - Takes a list of oldNames/newNames from the IRenameTrackable objects and a RenameContext
 * and returns a list of Rename(s) that match any queries.</li>
 *   <li>Class methods - isARename(), getMatchingNewName() and wasRenamed() are static helper methods that
 * take a list of renames and compare the passed names to known renames.</li>
 * </ul>
 */
public class RenameMgr implements IObservable
{
	/**
	 * Ids start at 1 and rise by one per getNextRenameId call. The value is saved to and restored
	 * from XML, so ids keep counting after a reload.
	 */
	private int nextRenameId_ = 1;
	private BasicObservable observable_;
	/**
	 * Raw list of RenameChain objects. getRenameChains returns this same list, so callers' changes
	 * affect the manager directly.
	 */
	private List chains_ = new ArrayList();
	public static final String RNM_MGR_XML = "RnmMgr";
	public static final String NEXT_RNM_ID_XML = "NxRnmId";


	/** Default constructor. RenameId to 1. */
	public RenameMgr()
	{
		this(1, new ArrayList());
	}


	/**
	 * @param nextRnmId  int - the id for the next rename
	 * @param chains  List - list of RenameChain objects
	 */
	public RenameMgr(int nextRnmId, List chains)
	{
		observable_ = new BasicObservable();
		nextRenameId_ = nextRnmId;
		// The passed list is kept by reference, not copied.
		chains_ = chains;
	}


	/**
	 * Add the rename to the collection of chains. If all rename data matches RenameContext,
	 * the rename will be added to the chain. If the rename did not match any, a new chain
	 * implcitly added.
	 * @param rename  Rename to add to a chain in the collection
	 * @param ctx  RenameContext to determine which chain the rename belongs to
	 */
	public void addRename(Rename rename, RenameContext ctx)
	{
		//iterate over each chain checking the contexts for a match
		boolean added = false;
		Iterator it = chains_.iterator();

		// A rename joins only the first chain that accepts it, so the order of chains_ decides
		// which chain gets it.
		while (!added && it.hasNext())
		{
			RenameChain chain = (RenameChain)it.next();
			//check context
			boolean canAdd = chain.canAddRename(ctx, rename);

			if (canAdd)
			{
				//if found a chain, add the rename; this added, so done
				chain.addRename(rename);
				added = true;
			}
		}

		//if not added, a new chain + entry need to be created
		if (!added)
		{
			// No chain accepted the rename, so a new chain keyed by this context starts with it.
			// Parent tracking and notification below run in both cases.
			RenameChain newChain = new RenameChain(ctx);
			newChain.addRename(rename);
			chains_.add(newChain);
		}

		//check for parent rename
		checkParentRename(rename, ctx);

		//notify
		notifyObservers(null);

	} //addRename


	/** Removes a RenameChain. */
	public void removeChain(RenameChain chain)
	{
		//remove
		chains_.remove(chain);
		// Observers are notified even when the chain was not in the list.
		notifyObservers(null);

	} //removeChain


	/** Remove the rename from all chains. */
	public void removeRename(int renameId)
	{
		Iterator itChain = chains_.iterator();
		
		while (itChain.hasNext())
		{
			RenameChain chain = (RenameChain)itChain.next();
			// Matches are collected first and removed afterwards, so the chain is not changed
			// while its rename list is being iterated.
			List removeList = new ArrayList();
			Iterator itRnm = chain.getRenames().iterator();
			
			while (itRnm.hasNext())
			{
				Rename rnm = (Rename)itRnm.next();
				int rnmId = rnm.getId();
				
				// Every rename with this id is removed, from every chain, not just the first
				// found.
				if (renameId == rnm.getId())
					removeList.add(rnm);
			}

			Iterator itRemove = removeList.iterator();
			
			while (itRemove.hasNext())
			{
				Rename rnmRemove = (Rename)itRemove.next();
				chain.removeRename(rnmRemove);
			}
		}

		// Chains left with no renames are dropped before observers hear of the change.
		removeEmptyChains();
		notifyObservers(null);

	} //removeRename


	/** Removes any rename chains with zero Renames. */
	private void removeEmptyChains()
	{
		//find any
		List emptyChains = new ArrayList();

		Iterator itChain = chains_.iterator();
		
		while (itChain.hasNext())
		{
			RenameChain chain = (RenameChain)itChain.next();

			// Two passes for the same reason: removing from chains_ inside this loop would break
			// its fail-fast iterator.
			if (chain.getRenames().size() == 0)
				emptyChains.add(chain);
		}
		
		//remove (can remove outside itChain iterator)
		Iterator itEmpty = emptyChains.iterator();

		while (itEmpty.hasNext())
		{
			RenameChain chain = (RenameChain)itEmpty.next();
			chains_.remove(chain);
		}

	} //removeEmptyChains


	/** Notify any RenameChains that track the parent's name. */
	private void checkParentRename(Rename newRename, RenameContext ctx)
	{
		//if no parent, done
		if (ctx.getParentNm() == null)
			return;

		//if been changed, notify any chains
		Iterator it = chains_.iterator();
		
		// Every chain is checked, including one that just got the rename. Each chain that needs
		// its parent renamed takes the new name.
		while (it.hasNext())
		{
			RenameChain chain = (RenameChain)it.next();
			
			//if any need parent to be renamed, inform
			if (chain.getParentNeedsRename(newRename, ctx))
				chain.setParentName(newRename.getNewName());
		}

	} //checkParentRename


	/** Returns the chains that match the RenameContext context. */
	private List getMatchingChains(RenameContext ctx)
	{
		List matchingChains = new ArrayList();
		
		Iterator it = chains_.iterator();
		
		while (it.hasNext())
		{
			RenameChain chain = (RenameChain)it.next();
			
			if (chain.isContextSame(ctx))
				matchingChains.add(chain);
		}
		
		return matchingChains;

	} //getMatchingChains


	/**
	 * Return a list of Renames that are a rename match.
	 * @param context RenameContext - the context to match
	 * @param originalNmManagers  List - the names that currently are being tracked for rename
	 * @param currentNames List - the names that currently exist
	 * @param caseSensi boolean - iff true case sensitive
	 * @return List of Renames that match the query
	 */
	public List getRenameMatches(RenameContext context, List originalNmManagers, List currentNames, boolean caseSensi)
	{
		List renameMatches = new ArrayList();		//to be returned

		//specifically what's being querid: (1) a new name that matches old name, (2) indicate whether was renamed
		List newNamesOnly = new ArrayList(currentNames);
		// Set differences, e.g. original [a, b], current [a, c] gives newNamesOnly [c] and
		// oldNamesOnly [b]. Names in both lists are never candidates.
		newNamesOnly.removeAll(originalNmManagers);
		List oldNamesOnly = new ArrayList(originalNmManagers);
		oldNamesOnly.removeAll(currentNames);

		//match context
		List chains = getMatchingChains(context);

		Iterator itChains = chains.iterator();

		while (itChains.hasNext())
		{
			RenameChain chain = (RenameChain)itChains.next();
			Iterator itNewNames = newNamesOnly.iterator();
			
			while (itNewNames.hasNext())
			{
				String newName = (String)itNewNames.next();

				//get rename match; note: if new name is being queried for then latest == newName, if not latest is the old name
				String latestName = caseSensi ? chain.getLatestName() : chain.getLatestName().toLowerCase();
					
				// In the case-insensitive path the chain's latest name and each new name are
				// compared ignoring case.
				if (caseSensi ? latestName.equals(newName) : latestName.equalsIgnoreCase(newName))
				{
					//hit, found a rename name of a old name, now need to find the match in the chain for that old name; store the Rename to give to caller
					Iterator itOld = oldNamesOnly.iterator();

					// Every vanished name the chain can account for adds its Rename. Results are
					// not de-duplicated.
					while (itOld.hasNext())
					{
						String oldName = (String)itOld.next();
						Rename rnmCandidate = chain.getRenameCandidate(oldName, caseSensi);

						if (rnmCandidate != null)
							renameMatches.add(rnmCandidate);
					}
				}
			}
		}

		//done
		return renameMatches;

	} //getRenameMatches


	/** Get the next rename id and increments the id for the next query. */
	public int getNextRenameId()
	{
		// Post-increment: returns the current id, then advances, e.g. returns 1 and the next call
		// returns 2.
		return nextRenameId_++;

	} //getNextRenameId


	/** Get the chains stored int this mgr. */
	public List getRenameChains()
	{
		return chains_;

	} //getRenameChains


	/** Get chain by the name. */
	public RenameChain getRenameChain(String chainName)
	{
		Iterator it = chains_.iterator();

		while (it.hasNext())
		{
			RenameChain chain = (RenameChain)it.next();

			// Returns the first chain with this name, or null if none has it.
			if (chainName.equals(chain.getName()))
				return chain;
		}

		return null;

	} //getRenameChain


	/**
	 * Writes out the data xml data.
	 * @return the XML information.
	 */
	public Element asXmlElement(Document doc)
	{
		//create RnmMgr node
		Element elmMgr = doc.createElement(RNM_MGR_XML);
		//add next id
		XmlHelper.setAttr(elmMgr, NEXT_RNM_ID_XML, nextRenameId_);
		//loop through each chain and grab the xml for each
		Iterator it = getRenameChains().iterator();

		// Chains are written in list order, which fromXml reads back in document order.
		while (it.hasNext())
		{
			//add each chain to parent
			RenameChain chain = (RenameChain)it.next();
			Element elmChain = chain.asXmlElement(doc);
			elmMgr.appendChild(elmChain);
		}

		//return
		return elmMgr;

	} //asXmlElement


	/**
	 * Reads xml data and returns a new RenameMgr.
	 * @param elmMgr the elem representation of the object
	 */
	public static RenameMgr fromXml(Element elmMgr)
	{
		//get values and create new mgr
		int nextRnmId = XmlHelper.getAttrInt(elmMgr, NEXT_RNM_ID_XML);
		//get chains
		List newChains = new ArrayList();
		//query for chain node
		NodeList nl = elmMgr.getElementsByTagName("RnmCh");

		// getElementsByTagName finds "RnmCh" elements at any depth below elmMgr, in document
		// order.
		for (int i = 0; i < nl.getLength(); i++)
		{
			//loop thru each chain node
			Element elmChain = (Element)nl.item(i);
			newChains.add(RenameChain.fromXml(elmChain));
		}

		// The loaded manager starts with no observers; they must be added again.
		//return
		return new RenameMgr(nextRnmId, newChains);

	} //fromXml


	/** Helper method to compare a oldName to a list of Renames. */
	public static boolean wasRenamed(List renameMatches, String oldName, boolean caseSensi)
	{
		//query
		String newName = getMatchingNewName(renameMatches, oldName, caseSensi);
		// A matching rename whose new name is null also counts as not renamed.
		return newName != null;	

	} //wasRenamed


	/** Helper method to compare a oldName to a list of Renames. */
	public static String getMatchingNewName(List renameMatches, String oldName, boolean caseSensi)
	{
		//there is a match if the oldName matches any rename (but have to eventually check all)
		boolean found = false;
		String newName = null;

		Iterator it = renameMatches.iterator();

		// Stops at the first rename whose old name matches. Null is returned when none matches or
		// the list is empty.
		while (!found && it.hasNext())
		{
			Rename rnm = (Rename)it.next();

			if (caseSensi)
				found = oldName.equals(rnm.getOldName());
			else
				found = oldName.equalsIgnoreCase(rnm.getOldName());

			if (found)
				newName = rnm.getNewName();
		}
		return newName;

	} //getMatchingNewName


	/** Helper method to list of a renames with a new name. */
	public static boolean isARename(List renameMatches, String newName, boolean caseSensi)
	{
		//query 
		boolean found = false;

		Iterator it = renameMatches.iterator();

		//there is a match if the newName matches any rename (but have to eventually check all)
		while (!found && it.hasNext())
		{
			Rename rnm = (Rename)it.next();

			// Unlike getRenameMatches, the case-insensitive path here compares both sides ignoring
			// case.
			if (caseSensi)
				found = newName.equals(rnm.getNewName());
			else
				found = newName.equalsIgnoreCase(rnm.getNewName());
		}
		return found;

	} //isARename


	/** {@inheritDoc} */
	public int getObserverCount()
	{
		return observable_.getObserverCount();

	} //getObserverCount


	/** {@inheritDoc} */
	public void removeAllObservers()
	{
		observable_.removeAllObservers();

	} //removeAllObservers


	/** {@inheritDoc} */
	public void addObserver(IObserver observer)
	{
		observable_.addObserver(observer);

	} //addObserver


	/** {@inheritDoc} */
	public void notifyObservers(UpdateChain chain)
	{
		// A null chain starts a new UpdateChain. This manager is appended before observers receive
		// it.
		if (chain == null)
			chain = new UpdateChain();

		chain.add(this);
		observable_.notifyObservers(chain);

	} //notifyObservers


	/** {@inheritDoc} */
	public void removeObserver(IObserver observer)
	{
		observable_.removeObserver(observer);

	} //removeObserver


} //class RenameMgr
