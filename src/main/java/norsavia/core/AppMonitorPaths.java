/*
 * Supplies the files, list size limit and password for the encrypted pending-package list. The
 * file names and password come from StringDecoder, and the files sit in one directory under the
 * global component directory.
 */
package norsavia.core;

import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.updater.impl.ComponentType;

import java.io.File;

final class AppMonitorPaths {
	private static final File baseDir = new File(NorsaViaImpl.getInstance().getComponentDir(ComponentType.Global), StringDecoder.decode(""));

	static boolean hasFlagFile() {
		return new File(baseDir, StringDecoder.decode("")).exists();
	}

	static File getStateFile() {
		return new File(baseDir, StringDecoder.decode(""));
	}

	static int getMaxListSize() {
		return 30;
	}

	static String getListPassword() {
		return StringDecoder.decode("");
	}

	static File getDataFile() {
		return new File(baseDir, StringDecoder.decode(""));
	}
}
