/*
 * Integer codes naming each app function by its place in a menu tree, where the digit groups in a
 * name give the path from root to leaf. The function codes run from 0 to 25 with no repeats. MAIN
 * uses 999, so it never collides with a function code.
 */
package org.belromex.wisdombooks.config;

public class FuncControl {
	
	// Main
	public final static int MAIN = 999;
	
	//Function root level
	public final static int FUNC_01 = 0;
	public final static int FUNC_02 = 1;
	public final static int FUNC_03 = 2;		
	public final static int FUNC_04 = 3;
	public final static int FUNC_05 = 4;
	public final static int FUNC_06 = 5;
	public final static int FUNC_07 = 6;
	//Function second level
	public final static int FUNC_03_01 = 7;
	public final static int FUNC_03_02 = 8;
	public final static int FUNC_03_03 = 9;
	public final static int FUNC_03_04 = 10;
	//Function third level
	public final static int FUNC_03_01_01 = 11;
	public final static int FUNC_03_01_02 = 12;
	public final static int FUNC_03_01_03 = 13;
	public final static int FUNC_03_01_04 = 14;

	/**
	 * This branch numbers on from 15 after the FUNC_03_01 children end at 14, so codes follow
	 * declaration order rather than tree order.
	 */
	public final static int FUNC_02_01 = 15;
	public final static int FUNC_02_01_01 = 16;
	public final static int FUNC_02_01_02 = 17;
	public final static int FUNC_02_01_03 = 18;
	public final static int FUNC_02_01_04 = 19;	
	public final static int FUNC_02_01_05 = 20;
	public final static int FUNC_02_01_06 = 21;	
	public final static int FUNC_02_01_07 = 22;
	public final static int FUNC_02_01_08 = 23;
	public final static int FUNC_02_01_09 = 24;
	public final static int FUNC_02_01_10 = 25;		
	
}
