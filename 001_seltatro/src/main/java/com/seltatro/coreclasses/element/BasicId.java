package com.seltatro.coreclasses.element;

import com.seltatro.coreclasses.help.StrHelper;

/**
 * Equality uses only the numeric id, so two ids with different names but the same number are
 * equal.
 */
public final class BasicId implements IId{
	private String name_ ;
	private String displayName_;	// Has to be displayed in message dlgs
	private int id_;
	// *************     CONSTRUCTOR(S)     ***************
	/**
	 * 
	 * @param id		numeric value
	 * @param name		name, also used as display name
	 */
	public BasicId(int id, String name){
		this(id, name, name);
	}
	
	/**
	 * 
	 * @param id
	 * @param name
	 * @param displayName
	 */
	public BasicId(int id,  String name, String displayName){
		id_ = id;
		name_ = name;
		displayName_ = displayName;
		
		// Runs after all three fields are assigned, so both the one-name and three-argument
		// constructors are checked.
		checkInput();
	}
	
	// *************     PRIVATE METHODS     ***************
	private void checkInput(){
		if (name_ == null)
			StrHelper.throwProgExcept("BasicId.name can not be null");
	
		if (displayName_ == null)
			StrHelper.throwProgExcept("BasicId.displayName can not be null");		
	}
	// *************     PUBLIC METHODS     ***************
	public boolean equals(Object other) {
		if (other == null)
			return false;
		
		if (other == this) {
			return true;
		}
		
		if (!(other instanceof BasicId)) {
			return false;
		}

		// Only the numeric id is compared
		BasicId otherId = (BasicId) other;
		if ( otherId.getId() != this.getId() )
			return false;
	

	return true;
	}

	public int hashCode() {
		return id_;
	}

	public String getDisplayName() {
		return displayName_;
	}

	public int getId() {
		return id_;
	}

	public String getName() {
		return name_;
	}
	
	/**
	 * Messages show the display name, not the name or the number.
	 */
	public String toString(){
		return getDisplayName();
	}
	
}
