package com.seltatro.coreclasses.rename;

/**
 * Basic implementation of IRenameTrackable.
 * Used to get info about the collection the RenameTrackable will be put in.
 */
public class BasicRenameTrackable implements IRenameTrackable
{
	/**
	 * Set once in the constructor and returned as given; nothing here changes them afterwards.
	 */
	private String mapName_;
	private String parentNm_;
	private String parentClassNm_;


	/**
	 * Constructs obj with info about the collections.
	 * @param mapName  String - name of map where rename tracker stored
	 * @param parentNm  String - optional parent name
	 * @param parentClassNm  String - optional parent class name
	 */
	public BasicRenameTrackable(String mapName, String parentNm, String parentClassNm)
	{
		mapName_ = "";
		parentNm_ = null;
		parentClassNm_ = null;
		mapName_ = mapName;
		// Parent name and parent class name may be null when the tracked object has no parent.
		parentNm_ = parentNm;
		parentClassNm_ = parentClassNm;
	}


	/** {@inheritDoc} */
	public String getMapName()
	{
		return mapName_;
	}


	/** {@inheritDoc} */
	public String getParentClassNm()
	{
		return parentClassNm_;	
	}


	/** @return String - the parent name. */
	public String getParentNm()
	{
		return parentNm_;	
	}


} //class BasicRenameTrackable
