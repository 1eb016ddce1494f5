package com.seltatro.coreclasses.auth.pin;

/**
 * The type Pin factory.
 */
public class PIN_Factory
{
	/**
	 * The Instance.
	 */
	private static PIN_Factory	instance;

	static
	{
		// The instance is built in the static initializer, so class-initialization locking gives
		// one instance across threads.
		PIN_Factory.instance = new PIN_Factory();
	}

	/**
	 * Instantiates a new Pin factory.
	 */
	private PIN_Factory()
	{
		super();
	}

	/**
	 * Gets instance.
	 *
	 * @return the instance
	 */
	public static PIN_Factory getInstance()
	{
		return PIN_Factory.instance;
	}

	/**
	 * Create pin ipin.
	 *
	 * @param PIN_Text the pin text
	 * @return the ipin
	 * @ensure returnVal == null OR returnVal.hasValidForm()
	 */
	public IPIN createPIN(String PIN_Text)
	{
		IPIN pin = null;

		// Order matters only between PIN_B and PIN_C, which both take nine characters. They never
		// overlap, because one needs a digit first and the other a 'D'.
		pin = new PIN_A(PIN_Text);
		if (pin.hasValidForm())
		{
			return pin;
		}
		pin = new PIN_B(PIN_Text);
		if (pin.hasValidForm())
		{
			return pin;
		}
		pin = new PIN_C(PIN_Text);
		if (pin.hasValidForm())
		{
			return pin;
		}
		pin = new ExtendedTrialPIN(PIN_Text);
		if (pin.hasValidForm())
		{
			return pin;
		}

		// Any other length or first character gives null. A null PIN_Text throws in
		// PIN_A.hasValidForm instead.
		return null;
	}

}
