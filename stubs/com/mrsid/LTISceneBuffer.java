// Stand-in for the MrSID image SDK's scene buffer: three bands of row-major pixel bytes.
package com.mrsid;

public class LTISceneBuffer
{
	int columns, rows;
	byte[][] bands = new byte[3][0];

	void init(int columns, int rows)
	{
		this.columns = columns;
		this.rows = rows;
		bands = new byte[3][columns * rows];
	}

	public int getTotalNumColumns()
	{
		return columns;
	}

	public int getTotalNumRows()
	{
		return rows;
	}

	public int size()
	{
		return columns * rows;
	}

	public byte[] getBand1()
	{
		return bands[0];
	}

	public byte[] getBand2()
	{
		return bands[1];
	}

	public byte[] getBand3()
	{
		return bands[2];
	}
}
