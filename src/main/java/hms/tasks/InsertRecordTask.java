/*
 * Adds a record with the given name and key to the current model's data files and, when that
 * succeeds, fills in the record's content. Returns 0 on success and -1 when the add is refused or
 * anything throws.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCache;
import hms.model.optimization.DataFile;

import java.util.concurrent.Callable;

public class InsertRecordTask implements Callable {
	private String name;
	private String key;
	private String content;
	
	public InsertRecordTask(String name) {
		this.name = name;
		// Both default to empty strings, so a task run without its setters adds a record under an
		// empty key with empty content.
		key = "";
		content = "";
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	@Override
	public Integer call() {
		try {
			DataFile file = DataCache.getModel().getDataFiles();
			Integer status;
			
			// A result of 0 from addRecord counts as success; only then is the record fetched by
			// key and filled, so a refused add leaves no content set and yields -1.
			if (file.addRecord(name, key) == 0) {
				file.getRecord(key).setContent(content);
				status = new Integer(0);
			}
			else {
				status = new Integer(-1);
			}
			
			return status;
		}
		catch (Exception e) {
			ErrorProcessor.notifyError(
				10000, 
				null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST
			);
			e.printStackTrace();
			return new Integer(-1);
		}
		catch (Error e) {
			ErrorProcessor.notifyError(
				10000, 
				null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST
			);
			e.printStackTrace();
			return new Integer(-1);
		}
	}
}
