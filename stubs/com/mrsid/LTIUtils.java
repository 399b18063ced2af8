// Stand-in for the MrSID image SDK's utilities: magnification levels are powers of two (level 0 is full size, level 1 half size).
package com.mrsid;

public class LTIUtils
{
	public static int magToLevel(double mag)
	{
		return mag > 0 ? (int)Math.round(-Math.log(mag) / Math.log(2.0)) : 0;
	}

	public static double levelToMag(int level)
	{
		return Math.pow(2.0, -level);
	}
}
