package norsavia.core;

import android.os.FileObserver;
import android.util.SparseArray;

import com.norsavia.antivirus.foldermonitor.FolderObserver;

import java.io.File;

/**
 * A watched folder. The shared watcher gives each started observer a descriptor (negative while not
 * watching) and turns the folder's file events into FolderEventHandler calls: a file written,
 * moved in or deleted is FILE_UPDATED, the folder itself deleted or moved away is
 * DIRECTORY_STOP_MONITORING.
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
		private static final int EVENTS = FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO | FileObserver.DELETE
				| FileObserver.DELETE_SELF | FileObserver.MOVE_SELF;
		private final SparseArray<FileObserver> observers = new SparseArray<>();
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
						folder.handler.onFolderEvent(new File(folder.path, name).getPath(), FolderObserver.FileSystemEventType.FILE_UPDATED);
					}
				}
			};
			observer.startWatching();
			int descriptor = nextDescriptor++;
			observers.put(descriptor, observer);
			return descriptor;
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
