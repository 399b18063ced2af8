package hms.map;

/**
 * A table cell with a check box and a text: a background map and whether it is shown.
 */
public class BooleanCell {
	protected String text;
	protected boolean checked;
	protected Object item;

	public BooleanCell(String text, boolean checked, Object item) {
		this.text = text;
		this.checked = checked;
		this.item = item;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public Object getItem() {
		return item;
	}

	@Override
	public String toString() {
		return text;
	}
}
