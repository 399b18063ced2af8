/*
 * Runs one script job as an external process on its own named thread and reports the outcome to
 * its ServerScriptJobTask. The command line is the task's executable followed by user, server URL,
 * script path and workspace path flags. The combined output is read and discarded until the
 * process exits. Whatever happens, the outer finally clears the task's running flag and sets its
 * next run time.
 */
package hec.script;

import java.io.InputStream;

final class ScriptRunnerThread extends Thread {
    final ServerScriptJobTask task;
    private final ScriptJob job;

    ScriptRunnerThread(ServerScriptJobTask task, String name, ScriptJob scriptJob) {
        super(name);
        this.task = task;
        job = scriptJob;
    }

    public void run() {
        try {
            String executable = task.getExecutable();
            // A null executable skips the run, yet the outer finally block still updates the task.
            if (executable == null)
                return;
            task.setLastRunTime();
            String workspacePath = job.getWorkspacePath();
            String[] args = {
                executable,
                "-user", job.getUser(),
                "-server", task._serverUrl,
                "-script", job.getScriptPath(),
                "-watershed", workspacePath
            };
            try {
                System.out.println("run:launching " + executable);
                Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                int status;
                try {
                    // Closing stdin and draining stdout before waitFor keeps the child from
                    // blocking on a full output pipe.
                    process.getOutputStream().close();
                    InputStream in = process.getInputStream();
                    byte[] buffer = new byte[8192];
                    while (in.read(buffer) != -1) {
                    }
                    status = process.waitFor();
                } finally {
                    process.getOutputStream().close();
                    process.getInputStream().close();
                    process.getErrorStream().close();
                }
                // A nonzero exit is an error; zero gives Done for one-time jobs and Successful for
                // recurring ones.
                if (status != 0) {
                    String msg = "Scripting client returned " + status;
                    task.setJobStatus(msg, "Error");
                } else if (!job.isRecurring())
                    task.setJobStatus("", "Done");
                else
                    task.setJobStatus("", "Successful");
            } catch (Throwable throwable) {
                String msg = task.getStackTraceString(throwable);
                task.setJobStatus(msg, "Error");
                if (task.getParent() != null)
                    task.getParent().logException(throwable);
            }
        } finally {
            task.setIsRunning(false);
            task.setNextRunTime(task.scheduledExecutionTime());
        }
    }
}
