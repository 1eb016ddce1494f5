package com.seltatro.coreclasses.element;

import com.seltatro.coreclasses.help.StrHelper;

/**
 * BasicId implements the IId interface. Requirements are an int id and a String name; displayName is an end-user friendly version.
 * 
 */
public final class BasicId implements IId {
	public BasicId (int id, String name) {
		// The display name defaults to the name, so the null check below covers both fields.
		this (id, name, name); //no display name given, so just use name by default.
	}

	/**
	 * Constructor
	 * @param id - the database id.
	 * @param name - the name of the entity.
	 * @param displayName - end-user friendly version of the name.
	 */
	public BasicId (int id, String name, String displayName) {
		id_ = id;
		name_ = name;
		displayName_ = displayName;
		// Checks run after assignment, so a null name or display name throws before the object can
		// be used.
		checkInput ();
	}
		
	/*
	 * private function that does some usage checking on the input values of the constructor. ie: null check.
	 */
	private void checkInput () {
		if (name_ == null) {
			StrHelper.throwProgExcept ("BasicId.name can not be null");
		}
		
		if (displayName_ == null) {
			StrHelper.throwProgExcept ("BasicId.displayName can not be null");
		}
	}

	//overriding
	/**
	 * Two BasicIds are equal when their ids are equal.
	 */
	public boolean equals (Object o) {
		if (o == null) {
			return false;
		}
		
		if (o == this) {
			return true;
		}
		
		if (!(o instanceof BasicId)) {
			return false;
		}
		
		BasicId other = (BasicId) o;

		if (other.getId () != getId ()) {
			return false;
		}
		
		return true;
	}

	/**
	 * Hash code consistent with equals: based on the id only.
	 */
	public int hashCode () {
		return id_;
	}
	
	/**
	 * @see com.seltatro.coreclasses.element.IId#getDisplayName ()
	 */
	public String getDisplayName () {
		return displayName_;
	}

	/**
	 * @see com.seltatro.coreclasses.element.IId#getId ()
	 */
	public int getId () {
		return id_;
	}

	/**
	 * @see com.seltatro.coreclasses.element.IId#getName ()
	 */
	public String getName () {
		return name_;
	}
	
	/**
	 * @see java.lang.Object#toString ()
	 */
	public String toString ()
	{
		return getDisplayName ();
	}

	
	private String name_;
	private String displayName_;
	private int id_;	
}
