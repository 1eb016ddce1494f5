package com.seltatro.sketch.relation.notation.erNotation;

import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base of the ER notations: holds the name the notation is registered and stored under, writes it
 * as the ErNotation XML element and compares notations by it. Lists show the description name.
 */
public abstract class BasicErNotation implements IErNotation {

	/**
	 * Null until setName. Equality, hash and the stored XML all use it.
	 */
	private String name_;

	public BasicErNotation() {
	}

	@Override
	public String getName() {
		return name_;
	}

	@Override
	public void setName(String name) {
		name_ = name;
	}

	/**
	 * &lt;ErNotation&gt;BarkerErNotation&lt;/ErNotation&gt;, in a new document, so a caller adds it
	 * to its own document as a foreign element.
	 */
	@Override
	public Element asXmlElement() {
		Document doc = XmlHelper.getNewDocument();
		return XmlHelper.createElementSimple(doc, ER_NOTATION_XML_NM, getName());
	}

	@Override
	public boolean equals(Object o) {
		// Any IErNotation compares by name alone, so notations of different classes with the same
		// name are equal.
		if (!(o instanceof IErNotation)) {
			return false;
		}
		String otherNm = ((IErNotation)o).getName();
		// Two notations whose names are both null are equal.
		return name_ == null ? otherNm == null : name_.equals(otherNm);
	}

	@Override
	public int hashCode() {
		// Matches equals, so a null name hashes to 0.
		return name_ == null ? 0 : name_.hashCode();
	}

	@Override
	public String toString() {
		// Gives the description name for lists, not the stored name.
		return getDescNm();
	}
}
