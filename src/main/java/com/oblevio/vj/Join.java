/*
 * Declares a class whose main entry point runs no statements at all.
 */
package com.oblevio.vj;

public class Join 
{
	public static void main(String args[])
	{
	}
}
