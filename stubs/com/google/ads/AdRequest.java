// Stand-in for the ad service's request: no ad is asked for, so what is set on it goes nowhere.
package com.google.ads;

public class AdRequest {

	public enum Gender {
		FEMALE
	}

	/**
	 * Ignored here, unlike the SDK.
	 */
	public void setGender(Gender gender) {
	}
}
