/*
 * Reads the signing certificates of an installed package or an APK file, and compares two
 * signature sets. getSignatures returns null when nothing could be read. compareSignatures returns
 * 0 only for equal sets and distinct codes for the other cases.
 */
package norsavia.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.norsavia.antivirus.ThreatInfo;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;

public final class SignatureChecker
{
	final ThreatRecord threat;
	/**
	 * Filled by callers from getSignatures when it is still null.
	 */
	Signature[] cachedSignatures;

	public SignatureChecker(ThreatRecord threat)
	{
		this.threat = threat;
	}

	/*package*/ static int compareSignatures(Signature[] lhs, Signature[] rhs)
	{
		// Codes: both null gives 1, only lhs null gives -1, only rhs null gives -2, and unequal
		// sets give -3. Order and duplicates do not matter, because both arrays become sets.
		if (lhs == null)
		{
			return rhs == null ? 1 : -1;
		}
		else if (rhs == null)
		{
			return -2;
		}
		else
		{
			HashSet<Signature> ls = new HashSet<>();
			Collections.addAll(ls, lhs);
			HashSet<Signature> rs = new HashSet<>();
			Collections.addAll(rs, rhs);
			return ls.equals(rs) ? 0 : -3;
		}
	}

	@SuppressLint("PackageManagerGetSignatures")
	public static Signature[] getSignatures(Context context, ThreatInfo threat)
	{
		try
		{
			PackageManager pm = context.getPackageManager();
			PackageInfo info = null;
			if (threat.isApplication())
			{
				info = pm.getPackageInfo(threat.getPackageName(), PackageManager.GET_SIGNATURES);
			}
			else
			{
				String filePath = threat.getFileFullPath();
				boolean isFileObject = TextUtils.equals(filePath, threat.getObjectName());
				// An archive is parsed only when the threat's object name is the file path itself
				// and the file is under 200 MiB (209715200 bytes is 200 × 1024 × 1024).
				if (isFileObject && new File(filePath).length() < 209715200L)
				{
					info = pm.getPackageArchiveInfo(threat.getFileFullPath(), PackageManager.GET_SIGNATURES);
				}
			}

			return info == null ? null : info.signatures;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// A package that is not installed yields null, the same as any other source that
			// cannot be read.
			return null;
		}
	}
}
