package com.seltatro.coreclasses.print;

import javax.print.attribute.standard.MediaSizeName;

/**
 * A Class Used For Pairing Together Both A MediaSizeName, And A Display Name.
 **/
public class PageMedia
{
	private MediaSizeName mediaSzNm;
	private String displayNm;

	/**
	 * The value is not used in these files.
	 */
	public static final int UNITS = 25400; // the unit system of measurement  //

	public PageMedia(MediaSizeName mediaSzNm, String displayNm_)
	{
		this.mediaSzNm = mediaSzNm;
		displayNm = displayNm_;
	}

	public String getDisplayNm()
	{
		return displayNm;
	}

	/**
	 * The media is fixed at construction; this class has no setter.
	 */
	public MediaSizeName getMediaSzNm()
	{
		return mediaSzNm;
	}
}
