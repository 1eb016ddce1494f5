package com.seltatro.coreclasses.rename;

/**
 * Where a renamed object lives: its class, its parent (name and class) and the collector above the
 * parent (name and class). Parent and super collector parts may be null. Two contexts are equal
 * when all five parts are equal, so a rename chain only takes renames made in its own place.
 */
public final class RenameContext
{
	public RenameContext(String objClassNm, String parentNm, String parentClassNm,
			String superCollectorNm, String superCollectorClass)
	{
		objClassNm_ = objClassNm;
		// Only the parent name can change after construction; the other four parts stay as given.
		parentNm_ = parentNm;
		parentClassNm_ = parentClassNm;
		superCollectorNm_ = superCollectorNm;
		superCollectorClass_ = superCollectorClass;
	}

	public String getObjClassNm()
	{
		return objClassNm_;
	}

	public String getParentNm()
	{
		return parentNm_;
	}

	/**
	 * The parent follows its own renames, so its name can change.
	 */
	public void setParentNm(String parentNm)
	{
		// The parent name is part of equals and hashCode, so a context held as a hash key must be
		// taken out before this call and put back after it.
		parentNm_ = parentNm;
	}

	public String getParentClassNm()
	{
		return parentClassNm_;
	}

	public String getSuperCollectorNm()
	{
		return superCollectorNm_;
	}

	public String getSuperCollectorClass()
	{
		return superCollectorClass_;
	}

	/**
	 * @return e.g. "Schema: dbo", or "" when there is no parent
	 */
	public String getParentDisplayNm()
	{
		if (parentNm_ == null)
			return "";
		// e.g. class "Schema" and name "dbo" give "Schema: dbo"; a null class gives just "dbo".
		return (parentClassNm_ != null ? parentClassNm_ + ": " : "") + parentNm_;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (!(o instanceof RenameContext))
			return false;
		RenameContext other = (RenameContext)o;
		// same() counts two nulls as equal, so two contexts with no parent can still match.
		return same(objClassNm_, other.objClassNm_) && same(parentNm_, other.parentNm_)
				&& same(parentClassNm_, other.parentClassNm_)
				&& same(superCollectorNm_, other.superCollectorNm_)
				&& same(superCollectorClass_, other.superCollectorClass_);
	}

	public int hashCode()
	{
		// Objects.hash accepts null parts, in line with the null handling of equals.
		return java.util.Objects.hash(objClassNm_, parentNm_, parentClassNm_, superCollectorNm_,
				superCollectorClass_);
	}

	public String toString()
	{
		return "RenameContext: " + objClassNm_ + ", parent=" + getParentDisplayNm() + ", super="
				+ superCollectorClass_ + ": " + superCollectorNm_;
	}

	private static boolean same(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}

	private final String objClassNm_;
	private String parentNm_;
	private final String parentClassNm_;
	private final String superCollectorNm_;
	private final String superCollectorClass_;
}
