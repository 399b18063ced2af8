/*
 * Runs a scheduled job's script file through the shared script engine with no arguments or
 * variables and records the outcome on the task. Whatever happened, it then marks the task idle
 * and sets its next run.
 */
package hec.script;

/**
 * Runs the script of a scheduled job in this program and records how it went.
 */
final class JobTaskRunnable implements Runnable {
    final ClientScriptJobTask task;

    JobTaskRunnable(ClientScriptJobTask cjt) {
        this.task = cjt;
    }

    public void run() {
        ScriptJob job = (ScriptJob) this.task.getJob();
        try {
            this.task.setLastRunTime();
            int status = ScriptEngine.engine().execute(job.getScriptPath(), job.getName(), null, null);
            if (status != 0)
                this.task.setJobStatus("Script returned " + status, "Error");
            else
                this.task.setJobStatus("", job.isRecurring() ? "Successful" : "Done");
        } catch (Throwable throwable) {
            this.task.setJobStatus(this.task.getStackTraceString(throwable), "Error");
        } finally {
            this.task.setIsRunning(false);
            // A recurring job's next run is this scheduled execution time plus its period; a
            // one-time job gets 0.
            this.task.setNextRunTime(job.isRecurring() ? this.task.scheduledExecutionTime() + job.getPeriod() : 0);
        }
    }
}
