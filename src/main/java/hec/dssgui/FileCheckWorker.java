/*
 * Runs a four-step DSS file check off the event thread and reports the total back to the owning
 * ListSelection. The steps are loading the file into cache, then checking records, addresses and
 * indices, with each check's return value added to a running total. Between steps the worker stops
 * early when the shared cancel flag is set or the total reaches 100. done() then calls
 * fileCheckDone with code 3 when canceled or failed, or 1 otherwise.
 */
package hec.dssgui;

import hec.heclib.util.Heclib;

import javax.swing.SwingWorker;

/**
 * SwingWorker to check the file using the Fortran code in the background
 * 
 */
 final class FileCheckWorker extends SwingWorker {
 
	/**
	 * Shared with the UI: it supplies the progress bar, data manager and cancel flag, and done()
	 * reports back to it.
	 */
	final ListSelection listSelection;
			
	FileCheckWorker( ListSelection listSelection) {
		super();
		this.listSelection = listSelection;
	}

    public Object doInBackground() {
		 	
		// Lowers this thread two levels below normal priority, so this long check competes less
		// with other threads.
		Thread.currentThread().setPriority(Thread.NORM_PRIORITY-2);
			
		if (listSelection._dssVueProgressBar != null)
			listSelection._dssVueProgressBar.setTask(1, 0,
				"Step 1 of 4, Loading file into system cache");
		listSelection._dataManager.loadFileIntoCache();
		// A cancel during loading returns 0 without running any check.
		if (listSelection._operationCanceled) return new Integer(0);

		if (listSelection._dssVueProgressBar != null)
			listSelection._dssVueProgressBar.setTask(2, 0, 
				"Step 2 of 4, Verifying Records");
		Heclib.fortranWrite(" ", 19);
		Heclib.fortranWrite(" Verifying Records", 19);
		int progress = listSelection._dataManager.checkAllPathnames();
		// stop early when canceled or when 100 or more problems were found
		if (listSelection._operationCanceled || progress >= 100) return new Integer(progress);

		if (listSelection._dssVueProgressBar != null)
			listSelection._dssVueProgressBar.setTask(3, progress, 
				"Step 3 of 4, Verifying Addresses");
		Heclib.fortranWrite(" ", 19);
		Heclib.fortranWrite(" Verifying Addresses", 19);
		// Adds to the running total; for example, 60 from records plus 45 here gives 105, which
		// skips step 4.
		progress += listSelection._dataManager.checkLinks();
		if (listSelection._operationCanceled || progress >= 100) return new Integer(progress);

		if (listSelection._dssVueProgressBar != null)
			listSelection._dssVueProgressBar.setTask(4, progress, 
				"Step 4 of 4, Verifying Indices");
		Heclib.fortranWrite(" ", 19);
		Heclib.fortranWrite(" Verifying Indices", 19);
		progress += listSelection._dataManager.checkPathnameBins();

		return new Integer(progress);
    }

	/**
	 * A non-Integer result counts as 0. If get() throws, the exception is printed and
	 * fileCheckDone is called as for a canceled check.
	 */
	protected void done() {
		try 
		{
			Object retValue = get();
			int	progress = 0;
			
			if (retValue instanceof Integer)
			progress = ((Integer)retValue).intValue();

			// The early returns above finish normally, so cancellation is detected here from the
			// flag, and the partial total is still passed on.
			if (listSelection._operationCanceled)		
				listSelection.fileCheckDone(3, progress);
			else
				listSelection.fileCheckDone(1, progress);
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			listSelection.fileCheckDone(3, 0);
		}
   } 
}
