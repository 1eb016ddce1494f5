/*
 * Holds the fixed settings of a sequence (name, increment, comment and an optional start) and
 * hands schema membership, dot notation and forward engineering names to a BaseSchemaObj it owns.
 * checkValues is meant to vet raw input before a Sequence is built. equals and hashCode use only
 * the four settings and ignore the schema, so a copy from getDupSchemaNull equals its source.
 */
package com.seltatro.dbwrench.object;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ICommentReadable;
import com.seltatro.coreclasses.interfaces.IConfirmRemove;
import com.seltatro.coreclasses.interfaces.IDotNotable;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.text.escape.IStrEscapeCtrl;
import com.seltatro.dbwrench.element.BaseSchemaObj;
import com.seltatro.dbwrench.element.ISchemaObj;
import com.seltatro.util.Validator;

/**
 * Represents a DB sequence: a named number generator of a schema with its increment.
 */
public final class Sequence implements Identifiable, ICommentReadable, ISchemaObj, IDotNotable, IConfirmRemove {

	/** The name, increment and comment never change after construction; only the schema can. */
	private final String name_;
	private final int increment_;
	private final String comment_;
	/** The first number, or null for the server's default. */
	private final Long start_;
	/**
	 * The only mutable state: getSchema, setSchema, getDotNote and getForEngNm all go through this
	 * one instance, so names built here follow the last setSchema call.
	 */
	private final BaseSchemaObj baseSchemeObj_ = new BaseSchemaObj();

	public Sequence(String name, int increment, String comment) {
		// A null start stands for the server's default first number.
		this(name, increment, comment, null);
	}

	/** @param start the first number, or null for the server's default. */
	public Sequence(String name, int increment, String comment, Long start) {
		name_ = name;
		increment_ = increment;
		// A null comment is stored as "", so getComment, equals and hashCode never see null;
		// Sequence("s", 1, null) equals Sequence("s", 1, "").
		comment_ = (comment != null) ? comment : "";
		start_ = start;
	}

	/** The name must be given and the increment must not be zero. */
	public static ITestResult checkValues(String name, int increment) {
		// The name is checked first, so input with both a bad name and a zero increment reports
		// only the name.
		if (!Validator.isStringValid(name)) {
			return new DataEntryResult(false, "Invalid Name", "A sequence name must be specified.");
		}
		// Only zero is rejected; a negative increment such as -1 passes.
		if (increment == 0) {
			return new DataEntryResult(false, "Invalid Increment", "The increment of a sequence can not be zero.");
		}
		return new DataEntryResult(true);
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		if (o == this) return true;
		if (!(o instanceof Sequence)) return false;

		Sequence other = (Sequence) o;
		// Sequences with the same settings in different schemas are equal, as views are.
		return other.getName().equals(getName())
				&& other.getIncrement() == getIncrement()
				&& other.getComment().equals(getComment())
				&& java.util.Objects.equals(other.getStart(), getStart());
	}

	@Override
	public int hashCode() {
		// Hashes the same four values that equals compares, so equal sequences in different
		// schemas hash alike.
		return java.util.Objects.hash(getName(), getIncrement(), getComment(), getStart());
	}

	public static String getClassName() {
		return "Sequence";
	}

	@Override
	public String getName() {
		return name_;
	}

	@Override
	public void setName(String newName) {
		StrHelper.throwProgExcept("Sequence.setName() not implemented.");
	}

	public int getIncrement() {
		return increment_;
	}

	public Long getStart() {
		return start_;
	}

	@Override
	public String getComment() {
		return comment_;
	}

	@Override
	public String getMapName() {
		return getClassName();
	}

	@Override
	public String getDisplayClzNm() {
		return getMapName();
	}

	@Override
	public String getDisplayClzPlural() {
		return getDisplayClzNm() + "s";
	}

	@Override
	public boolean getConfirmRemove() {
		return false;
	}

	@Override
	public String toString() {
		return getClassName() + ": " + getName();
	}

	@Override
	public String getDotNote() {
		return baseSchemeObj_.getDotNote(this);
	}

	@Override
	public Schema getSchema() {
		return baseSchemeObj_.getSchema();
	}

	@Override
	public void setSchema(Schema schema) {
		baseSchemeObj_.setSchema(schema);
	}

	@Override
	public String getForEngNm(String itemNm, boolean dbmsSupportsSchemas, boolean dblEnquoteOn,
			IStrEscapeCtrl strEscapeCtrl) {
		return baseSchemeObj_.getForEngNm(itemNm, dbmsSupportsSchemas, dblEnquoteOn, strEscapeCtrl);
	}

	@Override
	public ISchemaObj getDupSchemaNull() {
		// The copy gets its own new BaseSchemaObj, on which setSchema has not been called, yet it
		// still equals this sequence.
		return new Sequence(getName(), getIncrement(), getComment(), getStart());
	}
}
