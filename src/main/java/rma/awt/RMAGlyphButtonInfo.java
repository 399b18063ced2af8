package rma.awt;

import java.io.Serializable;

/**
 * What a toolbar button shows and does: its icons, the glyph class and element (attribute) it
 * stands for, the attribute set it belongs to, its tool tip and whether it starts selected.
 */
public class RMAGlyphButtonInfo implements Serializable
{
	private final String offIcon;
	private final String onIcon;
	private final String glyphClassName;
	private final String glyphElement;
	private String toolTip;
	private String attributeSetName;
	private boolean selected = false;
	private boolean needsBorder = false;

	public RMAGlyphButtonInfo(String offIcon, String onIcon, String glyphClassName, String glyphElement,
		String toolTip)
	{
		this.offIcon = offIcon;
		this.onIcon = onIcon;
		this.glyphClassName = glyphClassName;
		this.glyphElement = glyphElement;
		this.toolTip = toolTip;
	}

	public String getOffIcon()
	{
		return offIcon;
	}

	public String getOnIcon()
	{
		return onIcon;
	}

	public String getGlyphClassName()
	{
		return glyphClassName;
	}

	public String getGlyphElement()
	{
		return glyphElement;
	}

	public String getToolTip()
	{
		return toolTip;
	}

	public void setToolTip(String tip)
	{
		toolTip = tip;
	}

	public String getAttributeSetName()
	{
		return attributeSetName;
	}

	public void setAttributeSetName(String name)
	{
		attributeSetName = name;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean b)
	{
		selected = b;
	}

	public boolean needsBorder()
	{
		return needsBorder;
	}

	public void setNeedsBorder(boolean b)
	{
		needsBorder = b;
	}
}
