package norsavia.core;

import android.os.FileObserver;
import android.util.SparseArray;

import com.norsavia.antivirus.foldermonitor.FolderObserver;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A watched folder. The shared watcher gives each started observer a descriptor (negative while not
 * watching) and turns the folder's file events into FolderEventHandler calls: a file written or
 * moved in is FILE_UPDATED once its writes have been quiet for a moment, the folder itself deleted
 * or moved away is DIRECTORY_STOP_MONITORING.
 */
public abstract class FolderObserverBase
{
	public static final Watcher watcher = new Watcher();

	final String path;
	final FolderEventHandler handler;
	public volatile int watchDescriptor = -1;
	public volatile boolean watching;

	protected FolderObserverBase(String path, FolderEventHandler handler)
	{
		this.path = path;
		this.handler = handler;
	}

	public static final class Watcher
	{
		private static final int EVENTS = FileObserver.MODIFY | FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO
				| FileObserver.DELETE_SELF | FileObserver.MOVE_SELF;
		private static final long QUIET_MS = 300;
		private final SparseArray<FileObserver> observers = new SparseArray<>();
		private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
		private final Map<String, ScheduledFuture<?>> pending = new HashMap<>();
		private int nextDescriptor;

		public synchronized int startWatching(final FolderObserverBase folder)
		{
			FileObserver observer = new FileObserver(folder.path, EVENTS)
			{
				@Override
				public void onEvent(int event, String name)
				{
					if (!folder.watching)
					{
						return;
					}
					if ((event & (FileObserver.DELETE_SELF | FileObserver.MOVE_SELF)) != 0)
					{
						folder.handler.onFolderEvent(folder.path, FolderObserver.FileSystemEventType.DIRECTORY_STOP_MONITORING);
					}
					else if (name != null)
					{
						fileUpdated(folder, new File(folder.path, name).getPath());
					}
				}
			};
			observer.startWatching();
			int descriptor = nextDescriptor++;
			observers.put(descriptor, observer);
			return descriptor;
		}

		/** Reports the file once no further event came for it within QUIET_MS. */
		private synchronized void fileUpdated(final FolderObserverBase folder, final String path)
		{
			ScheduledFuture<?> previous = pending.get(path);
			if (previous != null)
			{
				previous.cancel(false);
			}
			pending.put(path, timer.schedule(new Runnable()
			{
				@Override
				public void run()
				{
					synchronized (Watcher.this)
					{
						pending.remove(path);
					}
					if (folder.watching)
					{
						folder.handler.onFolderEvent(path, FolderObserver.FileSystemEventType.FILE_UPDATED);
					}
				}
			}, QUIET_MS, TimeUnit.MILLISECONDS));
		}

		public synchronized void stopWatching(FolderObserverBase folder)
		{
			FileObserver observer = observers.get(folder.watchDescriptor);
			if (observer != null)
			{
				observer.stopWatching();
				observers.remove(folder.watchDescriptor);
			}
		}
	}
}
