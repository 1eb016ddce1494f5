/*
 * Holds one old-name to new-name pair, tagged with a random UUID made at construction, and writes
 * it to or reads it from a DOM element whose two attributes carry the names.
 */
package com.seltatro.coreclasses.rename;

import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Rename {
	/**
	 * Each instance gets a fresh id. fromXml does not store the id, so a reloaded Rename gets a
	 * new one.
	 */
	private final String id_ = UUID.randomUUID().toString();
	private String oldName_;
	private String newName_;

	public static final String RENAME_XML = "Rnm";
	public static final String OLD_NAME_XML = "oNm";
	public static final String NEW_NAME_XML = "nNm";

	public Rename(String oldName, String newName) {
		oldName_ = oldName;
		newName_ = newName;
	}

	@Override
	public boolean equals(Object o) {
		boolean same = true;
		if (o == null) {
			same = false;
		}
		else if (o == this) {
			same = true;
		}
		else if (!(o instanceof Rename)) {
			same = false;
		}
		else {
			Rename other = (Rename)o;
			// Equality rests on the id alone, so two Renames built from the same names are unequal
			// unless they are the same instance.
			same = other.getId().equals(this.getId());
		}
		return same;
	}

	public String getId() {
		return id_;
	}

	public String getOldName() {
		return oldName_;
	}

	public String getNewName() {
		return newName_;
	}

	@Override
	public String toString() {
		return this.getOldName() + " => " + this.getNewName() + "(" +
				this.getId() + ")";
	}

	public Element asXmlElement(Document doc) {
		Element elmRnm = doc.createElement(RENAME_XML);
		elmRnm.setAttribute(OLD_NAME_XML, this.getOldName());
		elmRnm.setAttribute(NEW_NAME_XML, this.getNewName());
		return elmRnm;
	}

	public static Rename fromXml(Element elmRnm) {
		// DOM getAttribute returns an empty string rather than null when the attribute is absent.
		String oldName = elmRnm.getAttribute(OLD_NAME_XML);
		String newName = elmRnm.getAttribute(NEW_NAME_XML);
		return new Rename(oldName, newName);
	}

}
