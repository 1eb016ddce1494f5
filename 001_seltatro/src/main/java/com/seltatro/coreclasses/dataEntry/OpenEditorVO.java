package com.seltatro.coreclasses.dataEntry;

import com.seltatro.coreclasses.element.CollectorIdf;

/*
 *	Represents an editor that is open, holding the collector idf and a selection toggle.
 */
public class OpenEditorVO 
{

	private CollectorIdf collIdf_;
	private boolean selected_ = false;
	
	/*
	 *  Creates a OpenEditorVO from a CollectorIdf and its selection state
	 */
	public OpenEditorVO(CollectorIdf collIdf, boolean selected) 
	{
		collIdf_ = collIdf;		
		selected_ = selected;
	}
	
	/*
	 *  Returns whether the editor associated with this OpenEditorVO is selected
	 */
	public boolean getSelected(){
		return selected_;
	}
	
	/*
	 *  Returns the CollectorIdf wrapped by this OpenEditorVO
	 */
	public CollectorIdf getCollectorIdf(){
		return collIdf_;
	}
		
	/*
	 *  Returns the fully qualified display name
	 */
	@Override
	public String toString(){
		// Needs a non-null collIdf_, otherwise toString throws.
		return collIdf_.getFQN();
	}

}
