package hec.data;

/** Told when an editor saves a data set (a container of the data it edits). */
public interface DataEditorListener {
	public void save(Object data);
}
