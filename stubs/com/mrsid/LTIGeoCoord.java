// Stand-in for the MrSID image SDK's geographic position of an image: upper-left corner and pixel resolution.
package com.mrsid;

public class LTIGeoCoord
{
	double x, y, xRes, yRes;

	public LTIGeoCoord(double x, double y, double xRes, double yRes)
	{
		this.x = x;
		this.y = y;
		this.xRes = xRes;
		this.yRes = yRes;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}

	public double getXRes()
	{
		return xRes;
	}

	public double getYRes()
	{
		return yRes;
	}
}
