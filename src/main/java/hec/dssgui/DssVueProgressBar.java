/*
 * Non-modal Swing dialog showing the progress of a DSS operation selected by an integer code, with
 * record counts, elapsed and remaining times, error counts and progress bars. After construction,
 * go() starts a 200 ms timer whose ticks reach actionPerformed and then updateProgress. There
 * getProgress fills the one-element numberRecs and currentRec arrays from a status source chosen
 * by the operation code, and displayProgress turns them into labels, bars and a wait-cursor
 * message on the ListSelection. For multi-task runs, setTask resets per-task counters between
 * tasks and a second bar spans all tasks. done() or canceled() stop the timer, and the Cancel and
 * Skip buttons report back through ListSelection.operationCanceled.
 */
package hec.dssgui;

import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.util.HecDouble;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.WindowConstants;

public class DssVueProgressBar
    extends JDialog
    implements ActionListener
{
    /**
     * Task progress bar
     **/ 
    protected JProgressBar       _taskProgressBar;
    /**
     * Overall progress bar
     **/ 
    protected JProgressBar       _overallProgressBar;
    protected JLabel     filenameText;
    protected JLabel     stepText;
    protected JLabel     statusText;
    protected JLabel        timeLeftText;
    protected JLabel        taskTimeText;
    protected JLabel        totalTimeText;
    protected JLabel        errorText;
    protected JButton     cancelButton;
    protected JButton     skipButton;
    /**
     * Created only by go() and null until then; done() checks for null, canceled() does not.
     */
    protected Timer       timer;
    /**
     * Record count that the status line and overall bar treat as complete; getProgress resets it
     * from numberRecs[0] on every poll, so the constructor's value for operations 2 and 3 holds
     * only until the first poll.
     */
    protected int          totalNumber;
    /**
     * Latched true once the last record of the last task has been shown; afterwards
     * displayProgress returns at once, freezing the display.
     */
    protected boolean      firstDoneMessage = false;
    /**
     * Wall-clock milliseconds of the first poll that saw a nonzero current record; 0 means the
     * clock has not started.
     */
    protected long         startTime;
    /**
     * Like startTime, but setTask resets it to 0, so the task clock restarts for each task.
     */
    protected long         taskStart;
    protected int          count;
    
    protected int      _taskNumber;
    protected int      _numberTasks;
    protected int      _operation;
    protected String   _taskName = "";
    
    /**
     * One-element arrays used as out-parameters: the status calls write the total and current
     * record counts into element 0.
     */
    protected int[]        numberRecs = new int[1];
    protected int[]        currentRec = new int[1];
    /**
     * Errors from earlier tasks, as passed in by the caller; _taskErrors holds the current task's
     * errors and is set only by the processStatus branch of getProgress.
     */
    protected int          _numberErrors = 0;
    protected int          _taskErrors = 0;
    /**
     * Count at which the integrity-check message reports a lower bound ("more than") instead of an
     * exact number.
     */
    protected int          _maximumErrors = 99999;
    protected ListSelection _listSelection;
    
	public DssVueProgressBar(ListSelection listSelection, int operation, int numberTasks, String title)
	{
        this(listSelection, operation, numberTasks, title, true);
	} //end of constructor
    
    public DssVueProgressBar(ListSelection listSelection, int operation, int numberTasks, String title, boolean show)
    {
        // Non-modal and owned by the ListSelection window, so the owner stays usable while the
        // dialog is open.
        super(listSelection, false);
        _listSelection = listSelection;
        _operation = operation;
        _numberTasks = numberTasks;
        _taskNumber = 1;
        _numberErrors = 0;
        _taskErrors = 0;
        // Cleared before the first getProgress below, so counts left over from a previous
        // operation are not read.
        _listSelection._dataManager.clearStatus(); // clear any previous status
        
        this.setTitle(title);
        // The window close button is ignored; the dialog is ended only through its buttons or by
        // the caller.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        
        getProgress();
        // Operations 2 and 3 take the total from the data manager's record count; other operations
        // start at 1 until the first poll replaces it.
        if ( (operation == 2) || (operation == 3) )
        {
            totalNumber = _listSelection._dataManager.numberRecords();
        }
        else
        {
            totalNumber = 1;
        }

        //text for filename and status
        filenameText = new JLabel();
        filenameText.setFont(new Font("Dialog", Font.PLAIN, 13));
        filenameText.setText("File:                                      ");
        filenameText.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        stepText = new JLabel();
        stepText.setFont(new Font("Dialog", Font.PLAIN, 13));
        stepText.setText("Proecss:    ");
        stepText.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        statusText = new JLabel();
        statusText.setFont(new Font("Dialog", Font.PLAIN, 13));
        statusText.setText("Status:        ");
        statusText.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        timeLeftText = new JLabel();
        timeLeftText.setFont(new Font("Dialog", Font.PLAIN, 13));
        timeLeftText.setText("Time Left:     ");        
        timeLeftText.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        taskTimeText = new JLabel();
        taskTimeText.setFont(new Font("Dialog", Font.PLAIN, 13));
        taskTimeText.setText("Task Time:     ");        
        taskTimeText.setBorder(BorderFactory.createEmptyBorder(0, 20, 5, 0));        
        totalTimeText = new JLabel();
        totalTimeText.setFont(new Font("Dialog", Font.PLAIN, 13));
        totalTimeText.setText("Total Time:     ");        
        totalTimeText.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));                
        errorText = new JLabel();
        errorText.setFont(new Font("Dialog", Font.PLAIN, 13));
        errorText.setText("   ");
        errorText.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));    
        
        // make progress bar
        _taskProgressBar = new JProgressBar(0, 100);
        _taskProgressBar.setValue(0);
        // With a single task no string is set here, so the bar paints its default text until
        // displayProgress supplies one.
        if (_numberTasks > 1) _taskProgressBar.setString("Task");
        _taskProgressBar.setStringPainted(true);
        _taskProgressBar.setPreferredSize(new Dimension(320, 20));

        // make overall progress bar
        _overallProgressBar = new JProgressBar(0, 100);
        _overallProgressBar.setValue(0);
        _overallProgressBar.setString("Overall");
        _overallProgressBar.setStringPainted(true);
        _overallProgressBar.setPreferredSize(new Dimension(300, 20));
        
        // set up cancel button
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        
        // set up skip button
        skipButton = new JButton("Skip Task");
        skipButton.addActionListener(this);

        
        // Make the main panel
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        int row = 0;
        GridBagConstraints gb = new GridBagConstraints();
        gb.gridx = 0;
        gb.gridy = row++;
        gb.gridwidth = 2;
        gb.weightx = 1.0;
        gb.anchor = GridBagConstraints.NORTH;
        gb.fill = GridBagConstraints.HORIZONTAL;
        panel.add(filenameText, gb);
        gb.gridy = row++;
        panel.add(filenameText, gb);
        if (_numberTasks > 1)
        {
            gb.gridy = row++;
            panel.add(stepText, gb);
        }
        gb.gridy = row++;
        panel.add(statusText, gb);
        gb.gridy = row++;
        gb.gridwidth = 1;
        panel.add(timeLeftText, gb);
        if (_numberTasks > 1)
        {
            gb.gridx = 1;
            panel.add(taskTimeText, gb);
            gb.gridx = 0;
        }
        gb.gridy = row++;
        gb.gridwidth = 2;
        panel.add(totalTimeText, gb);
        gb.gridy = row++;
        panel.add(errorText, gb);
        gb.insets = new Insets(6, 0, 0, 0);
        gb.gridy = row++;
        panel.add(_taskProgressBar, gb);
        if (_numberTasks > 1)
        {
            gb.gridy = row++;
            panel.add(_overallProgressBar, gb);
        }
        JPanel buttonPanel = new JPanel();
        // Skip is offered only when there is more than one task.
        if (_numberTasks > 1) buttonPanel.add(skipButton);
        gb.gridx = 1;
        gb.gridy = row++;
        gb.gridwidth = 1;
        gb.insets = new Insets(15, 0, 0, 0);
        gb.fill = GridBagConstraints.NONE;
        gb.anchor = GridBagConstraints.EAST;
        buttonPanel.add(cancelButton);
        panel.add(buttonPanel, gb);
        panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20,20));
        if (_numberTasks > 1)
        {
            panel.setSize(new Dimension(600, 320));
        }
        else
        {
            panel.setSize(new Dimension(400, 300));
        }
        
        // show progress bar
        this.setContentPane(panel);
        _taskProgressBar.setValue(0);
        filenameText.setText("File:           " + _listSelection._dataManager.DSSFileName());
        if (_numberTasks > 1) stepText.setText("Proecss:    " + _taskName);
        statusText.setText("Status:       0  of  " + totalNumber);
 
        this.pack();
        this.setLocation(100, 100);
        this.setVisible(true);
        
    } //end of constructor

    /**
     * Switch between multiple tasks
     **/
    public void setTask(int taskNumber, int numberErrors, String taskName)
    {
        // Called between tasks: resets the per-task counters and takes the caller's running error
        // total, then redraws. Setting taskStart to 0 makes displayProgress restart the task clock
        // at the next poll that sees progress.
        _listSelection.clearStatus();
        _taskNumber = taskNumber;
        _taskName = taskName;
        stepText.setText("Proecss:    " + _taskName);
        count = 0;
        taskStart = 0;
        _numberErrors = numberErrors;
        _taskErrors = 0;
        currentRec[0] = 0;
        displayProgress();
    }

    /**
     * Needed for automatic updates: each 200 ms tick arrives at actionPerformed. Zeroing both
     * clocks lets the first poll that sees progress set them.
     */
    public void go()
    {
        count = 0;
        startTime = 0;
        taskStart = 0;
        timer = new Timer(200, this);
        timer.start();
    }

    /**
     * Final update. It detaches this dialog from the buttons and timer first, so no late tick or
     * click runs after completion. It then sets _taskNumber to the last task so that
     * displayProgress can reach its finished state.
     */
    public void done(int numberErrors)
    {
        cancelButton.removeActionListener(this);
        skipButton.removeActionListener(this);
        cancelButton.setEnabled(false);
        skipButton.setEnabled(false);
        if (timer != null)
        {
            timer.removeActionListener(this);
            timer.stop();
        }
        _numberErrors = numberErrors;
        _taskNumber = _numberTasks;
        _taskErrors = 0;

        // Operations 2 and 3 are marked complete by setting the current record to the total; other
        // operations read their final counts from the status source.
        if ( (_operation != 2) && (_operation != 3) )
        {
            getProgress();
        }
        else
        {
            currentRec[0] = totalNumber;
        }
        // Operation 4 reports the integrity-check result, switching to the "more than" wording
        // once the error count reaches _maximumErrors.
        if (_operation == 4)
        {
            if (_numberErrors == 0)
                errorText.setText("Integrity check complete, no errors detected");
            else if (_numberErrors >= _maximumErrors)
                errorText.setText("Integrity check complete, mmore than " + _numberErrors + " errors found");
            else
                errorText.setText("Integrity check complete, " + _numberErrors + " errors found");
        }
        displayProgress();
        _listSelection.setCursorDefault();
    }

    /**
     * Stops updates but leaves the buttons enabled; go() must have run first, since timer is used
     * here without a null check.
     */
    public void canceled()
    {
        cancelButton.removeActionListener(this);
        skipButton.removeActionListener(this);
        timer.removeActionListener(this);
        timer.stop();
    }

    /**
     * Chooses the status source by operation code: 5 reads the write status, 1, 7 and 8 read the
     * data manager status, and any other code calls processStatus in the DSS library, which also
     * reports the current task's error count. In every branch totalNumber then follows
     * numberRecs[0].
     */
    protected void getProgress()
    {
        if (_operation == 5)
        {
            _listSelection.getWriteStatus(numberRecs, currentRec);
        }
	else if ( (_operation == 7) || (_operation == 1) ||
                  (_operation == 8))
        {
            _listSelection.getDataManagerStatus(numberRecs, currentRec);
        }
		else
        {
            int[] errors = new int[1];
            HecDSSFileAccess.processStatus(numberRecs, currentRec, errors);
            _taskErrors = errors[0];
        }
        totalNumber = numberRecs[0];
    }

    public void updateProgress()
    {
        getProgress();
        displayProgress();
    }

    protected void displayProgress()
    {
    	// Once the finished state has been shown, later calls such as a final timer tick or done()
    	// leave the display unchanged.
    	if (firstDoneMessage)
    	{
    		return;
    	}
    	// display times
        if (currentRec[0] > 0)
        {
        	count++;
            // The first poll with progress fixes the clock origins, so time before any record is
            // counted is excluded.
            if (startTime == 0) startTime = new Date().getTime();
            if (taskStart == 0) taskStart = new Date().getTime();
            int taskElapsed = (int)(new Date().getTime() - taskStart);
            // Remaining time extrapolates the task's elapsed time over the unprocessed fraction,
            // adding 600 ms before the integer division to seconds. Example: 10000 ms elapsed at
            // record 25 of 100 gives 10000 * (100/25 - 1) + 600 = 30600 ms, shown as 30 seconds.
            int timeLeft = 
                (int)(  (float)taskElapsed
                        * ((float)numberRecs[0] / currentRec[0] - 1.0)
                        + 600.0
                        ) 
                / 1000;
            StringBuffer timeString = new StringBuffer();
            formatTime(timeLeft, timeString);
            timeLeftText.setText("Time Left:    " + timeString);
            timeString = new StringBuffer();
            formatTime(taskElapsed / 1000, timeString);
            if ( _numberTasks > 0) taskTimeText.setText("Task Time:  " + timeString);
            timeString = new StringBuffer();
            formatTime((int)(new Date().getTime() - startTime) / 1000, timeString);
            totalTimeText.setText("Total Time:  " + timeString);
        }
        
        // Latches the finished state when the last record of the last task is reached.
        if ( (currentRec[0] == totalNumber) && (_taskNumber == _numberTasks) )
        {
            firstDoneMessage = true;
        }
        
        statusText.setText("Status:       " + currentRec[0] + "  of  " + totalNumber);
		if (_numberTasks > 1)
		{
			// Overall progress assumes that every task has the same totalNumber. Example: task 2
			// of 3 at 50 of 200 records gives (1*200 + 50) of 600, and 100*250/600 = 41 percent
			// with integer division.
			int overallComplete = ((_taskNumber-1)*totalNumber + currentRec[0]);
			int overallNumber = totalNumber*_numberTasks;
            if (overallNumber > 0)
			{
	        	int value = 100*overallComplete/overallNumber;
	            _overallProgressBar.setString(value + "% Overall");
	            _overallProgressBar.setValue(value);			    
			}
		}
        // Guarded so that a zero total leaves the task bar unchanged instead of dividing by zero;
        // for example, 37 of 150 records gives 3700/150 = 24 percent.
        if (numberRecs[0] > 0)
        {
        	int value = 100*currentRec[0] / numberRecs[0];
            if (_numberTasks > 1)
            {
                _taskProgressBar.setString(value + "% Task");
            }
            else
            {
            	_taskProgressBar.setString(value + "%");
            }
            _taskProgressBar.setValue(value);
        }
    	// Mirrors the progress into the ListSelection's wait-cursor message, with the percentage
    	// formatted through HecDouble.
    	if (totalNumber > 0)
    	{
    		double percentComplete = (double)currentRec[0]/totalNumber*100.0;
    		HecDouble hecDouble = new HecDouble(percentComplete, 1);
    		String message = "  " + _taskName + ";  " + currentRec[0] + " of " +
    		                  totalNumber + ";  Precent complete: " + hecDouble.toString();
    		_listSelection.setCursorWait(message);
    	}
    	// The count shown is the earlier tasks' errors plus the current task's errors.
    	if (_numberErrors > 0 || _taskErrors > 0)
    	{
    		int numberErrors = _numberErrors + _taskErrors;
            errorText.setText(numberErrors + " errors detected.");    		
    	}
    }

    /**
     * Appends sec as zero-padded hh:mm:ss; for example, 3725 gives 01:02:05. Hours are not capped,
     * so 100 hours or more print three digits.
     */
    public void formatTime(int sec, StringBuffer line)
    {
        int hour = sec / 3600;
        int min = (sec - hour * 3600) / 60;
        int s = sec - (hour * 3600 + min * 60);
        if (hour < 10) line.append("0");
        line.append(Integer.toString(hour) + ":");
        if (min < 10) line.append("0");
        line.append(Integer.toString(min) + ":");
        if (s < 10) line.append("0");
        line.append(Integer.toString(s));
    }

    /**
     * Dispatches by event source. Cancel stops polling and reports a cancel. Skip reports a skip
     * while polling continues. Any other source, the timer, triggers updateProgress.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

        if (source == cancelButton)
        {
            canceled();
            _listSelection.operationCanceled(_operation, false, 0);
        }
        else if (source == skipButton)
        {
            // The timer keeps running, so the progress of the following task is still shown.
            _listSelection.operationCanceled(_operation, true, 0);
        }
        else
        {
            updateProgress();
        }
    } //end of actionPerformed
}
