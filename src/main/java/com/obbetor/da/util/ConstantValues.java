/*
 * Holds a shared integer constant, the index used for the home fragment.
 */
package com.obbetor.da.util;

public class ConstantValues {

	public final static int HOME_FRAGMENT_INDEX = 0;

}
