package com.elvora.quickset;

/**
 * A helper class holding details for a setup step.
 *
 */
public class SetupDetails {

	/**
	 * Instructions for the setup step.
	 */
	public String  instructions;
}
