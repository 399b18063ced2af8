package hms.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the tasks that change the model one after the other on a single background thread, so
 * that they never run at the same time.
 */
public final class AppShutdown
{
	private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r)
		{
			Thread t = new Thread(r, "model tasks");
			t.setDaemon(true);
			return t;
		}
	});

	private AppShutdown()
	{
	}

	public static Future submit(Callable task)
	{
		return executor.submit(task);
	}

	public static Future submit(Runnable task)
	{
		return executor.submit(task);
	}

	/** Queues a task whose result nobody waits for. */
	public static void execute(Callable task)
	{
		executor.submit(task);
	}

	public static void execute(Runnable task)
	{
		executor.execute(task);
	}

	/** Same as execute: queues a task behind those already waiting. */
	public static void enqueue(Callable task)
	{
		executor.submit(task);
	}

	/** Waits until every task queued so far has run, as the program does before it closes. */
	public static void run()
	{
		try
		{
			executor.submit(new Runnable() {
				public void run()
				{
				}
			}).get();
		}
		catch (Exception e)
		{
			// Interrupted or a task failed: nothing more to wait for.
		}
	}

	/** Starts a producer, such as a grid reader filling its queue ahead, on a thread of its own. */
	public static void register(Runnable producer)
	{
		Thread t = new Thread(producer, "producer");
		t.setDaemon(true);
		t.start();
	}
}
