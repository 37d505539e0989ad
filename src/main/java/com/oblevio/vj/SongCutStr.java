package com.oblevio.vj;

/**
 * One row of the output lists: the file's name and its full path.
 */
public class SongCutStr
{
	/**
	 * Both fields stay null until their setters are called.
	 */
	String strName;
	String strPath;

	public String getStrName()
	{
		return strName;
	}

	public void setStrName(String strName)
	{
		this.strName = strName;
	}

	public String getStrPath()
	{
		return strPath;
	}

	public void setStrPath(String strPath)
	{
		this.strPath = strPath;
	}
}
