// Stand-in for the MrSID image SDK's scene: a pixel rectangle of the image at a magnification.
package com.mrsid;

public class LTIScene
{
	int x, y, width, height;
	double mag;

	public LTIScene(int x, int y, int width, int height, double mag)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.mag = mag;
	}
}
