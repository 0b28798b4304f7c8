/*
 * Holds two static flags as mutable state shared across the whole process.
 */
package com.prirara.app;

public class CommonObject {

	public static boolean isPurchased = false;
	public static boolean isAllButtonPressed = true;
	
}
