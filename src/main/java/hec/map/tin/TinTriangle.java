package hec.map.tin;

import java.io.Serializable;

/** A triangle of a TIN: the numbers of its three nodes. */
public class TinTriangle implements Serializable
{
	public int[] node = new int[3];
}
