package com.seltatro.coreclasses.auth.valid;

import java.util.ArrayList;

/**
 * The type Extended trial pin validator.
 */
public class ExtendedTrialPIN_Validator extends AbstractPIN_Validator
{
	/**
	 * The Instance.
	 */
	private static ExtendedTrialPIN_Validator	instance;

	static
	{
		// Created at class initialization, which runs initHashes once; every later getInstance
		// call reuses this list.
		ExtendedTrialPIN_Validator.instance = new ExtendedTrialPIN_Validator();
	}

	/**
	 * Instantiates a new Extended trial pin validator.
	 */
	private ExtendedTrialPIN_Validator()
	{
		super();
		this.initHashes();
	}

	/**
	 * Gets instance.
	 *
	 * @return the instance
	 */
	public static ExtendedTrialPIN_Validator getInstance()
	{
		return ExtendedTrialPIN_Validator.instance;
	}

	@Override
	protected void initHashes()
	{
		this.hashes = new ArrayList<>();
		this.addHash("7626409");
	}

	@Override
	protected String convert(String PIN_Text)
	{
		// This is an identity conversion, so stored entries are compared with the typed text as
		// is.
		return PIN_Text;
	}

}
