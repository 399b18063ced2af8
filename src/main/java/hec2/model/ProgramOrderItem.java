package hec2.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;

import rma.awt.RmaImage;

/**
 * A program in the host's program order: its name, description, place in the order, short name
 * and icon. The registered items, sorted by their place, are the host's programs.
 */
public class ProgramOrderItem
{
	private static final List items = new ArrayList();

	private final String name;
	private final String description;
	private final boolean enabled;
	private final int order;
	private final String shortName;
	private final String iconName;

	public ProgramOrderItem(String name, String description, boolean enabled, int order,
		String shortName, String iconName)
	{
		this.name = name;
		this.description = description;
		this.enabled = enabled;
		this.order = order;
		this.shortName = shortName;
		this.iconName = iconName;
	}

	public static synchronized void addProgramOrderItem(ProgramOrderItem item)
	{
		if (item == null || items.contains(item)) return;
		items.add(item);
		Collections.sort(items, new Comparator() {
			public int compare(Object a, Object b) {
				return ((ProgramOrderItem)a).order - ((ProgramOrderItem)b).order;
			}
		});
	}

	public static synchronized void removeProgramOrderItem(ProgramOrderItem item)
	{
		items.remove(item);
	}

	/** The registered items in their order. */
	public static synchronized List getProgramOrderItems()
	{
		return new ArrayList(items);
	}

	public String getName() { return name; }

	public String getDescription() { return description; }

	/** Whether the program takes part in the host's runs. */
	public boolean isEnabled() { return enabled; }

	public String getShortName() { return shortName; }

	/** The icon, null when the image can't be found. */
	public Icon getIcon()
	{
		return RmaImage.getImageIcon(iconName);
	}
}
