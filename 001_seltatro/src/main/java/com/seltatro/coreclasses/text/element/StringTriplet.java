/*
 * Holds a key, a prompt and a default value, all fixed at construction once validateInput accepts
 * them. The key and the prompt must be non-null and non-empty, but the default value is not
 * checked and may be null or empty.
 */
package com.seltatro.coreclasses.text.element;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;

public final class StringTriplet
{

	private String key_;
	private String prompt_;
	private String defaultValue_;

	public StringTriplet(String key, String prompt, String defaultValue)
	{
		ITestResult result= validateInput(key, prompt, defaultValue);
		if (!result.getPassed()) {
			StrHelper.throwProgExcept(result.getDetail());
		}
		key_= key;
		prompt_= prompt;
		defaultValue_= defaultValue;
	}
	public String getKey() {
		return key_;
	}
	public String getPrompt() {
		return prompt_;
	}
	public String getDefaultValue() {
		return defaultValue_;
	}

	static public ITestResult validateInput(String key, String prompt, String defaultValue)
	{
		// Each failing field adds its own message, so a null key together with an empty prompt
		// yields two messages. The result passes only if none were added.
		StringBuffer sb= new StringBuffer();
		//throw a runtime/progexcept if this fails
		if(key == null) {
			sb.append("StringTriplet key can not be null.");
		}
		else if( key.length() == 0) {
			sb.append("StringTriplet key can not be empty string.");
		}

		if(prompt == null) {
			sb.append("StringTriplet prompt can not be null.");
		}
		else if( prompt.length() == 0) {
			sb.append("StringTriplet prompt can not be empty string.");
		}
		boolean passed= sb.toString().length() == 0;

		return new DataEntryResult(passed,sb.toString());
	}

}
