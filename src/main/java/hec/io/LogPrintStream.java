package hec.io;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.rmi.RMISecurityException;
import java.util.Date;

public class LogPrintStream extends OutputStream {

    String logDirectory = null;
    String logBaseName = null;
    String logExtension = null;
    boolean dateStamped = true;
    boolean echoToStdout = false;
    long nextRollTime = 0;
    Date currentDate = null;
    long currentTime = 0;

    PrintStream currentStream = null;
    FileOutputStream stdoutStream = null;

    PrintWriter stderrWriter = null;

    LogFileNamer fileNamer;

    /**
     *
     * @param logDirectory the directory for this log
     * @param logBaseName the base name for this log
     * @param logExtension the extension name for this log
     * @param dateStamped whether or not this log is date stamped
     */
    public LogPrintStream(String logDirectory, String logBaseName, String logExtension, boolean dateStamped,
            boolean echoToStdout) {

        // initialize fields
        this.logDirectory = logDirectory;
        this.logBaseName = logBaseName;
        this.logExtension = logExtension;
        this.dateStamped = dateStamped;
        this.echoToStdout = echoToStdout;

        // set current date and time to file namer
        currentDate = new Date();
        currentTime = currentDate.getTime();

        // create log file namer
        fileNamer = new LogFileNamer(logDirectory, logBaseName, logExtension, dateStamped);

        // get the appropriate log file
        currentStream = openLogFile();

        // output to the screen if this is necessary
        if (echoToStdout) {
            try {
                stdoutStream = new FileOutputStream(FileDescriptor.out);
                stderrWriter = new PrintWriter(new FileOutputStream(FileDescriptor.err), true);
                fileNamer.setOut(stdoutStream);

            } catch (RMISecurityException rse) {
                System.err.println("init:Caught RMISecurityException se " + rse);
            } catch (Exception e) {
                System.err.println("init:Error Creating file for System.out" + e);
            }

        }
    }

    private void rollIfNeeded() {
        currentDate = new Date();
        currentTime = currentDate.getTime();
        if (currentTime > nextRollTime) {
            // we need to roll; a log that could not be opened is tried again
            if (currentStream != null) currentStream.close();
            currentStream = openLogFile();
        }
    }

    /**
     *
     * @return the newly opened print stream
     */
    private PrintStream openLogFile() {
        PrintStream newStream = null;
        // the echo writer does not exist yet on the first call, so fall back to System.err
        PrintWriter errorWriter = stderrWriter != null ? stderrWriter : new PrintWriter(System.err, true);

        try {
            // try to find the directory
            File logDirectoryFile = new File(logDirectory);
            if (!logDirectoryFile.isDirectory()) {
                if (!logDirectoryFile.mkdirs()) {
                    errorWriter.println("Could not make 'logs' directory: " + logDirectoryFile);
                    return null;
                } else {
                    errorWriter.println("Made 'logs' directory: " + logDirectoryFile);
                }
            }

            FileOutputStream fileOutputStream = new FileOutputStream(fileNamer.getNewFilename(currentTime), true);
            nextRollTime = fileNamer.getTimeForNextFile();
            newStream = new PrintStream(fileOutputStream, true); // true is for auto flushing

        } catch (IOException ioex) {
            errorWriter.println(ioex.getMessage());
            return null;
        }
        return newStream;
    }

    public void close() {
        if (currentStream != null) currentStream.close();
    }

    public void flush() {
        if (currentStream != null) currentStream.flush();
    }

    public void write(byte[] b, int off, int len) throws IOException {
        if (echoToStdout) {
            stdoutStream.write(b, off, len);
        }
        rollIfNeeded();
        if (currentStream != null) currentStream.write(b, off, len);
    }

    public void write(int b) throws IOException {
        if (echoToStdout) {
            stdoutStream.write(b);
        }
        rollIfNeeded();
        if (currentStream != null) currentStream.write(b);
    }

    public void write(byte[] b) throws IOException {
        if (echoToStdout) {
            stdoutStream.write(b);
        }
        rollIfNeeded();
        if (currentStream != null) currentStream.write(b);
    }
}
