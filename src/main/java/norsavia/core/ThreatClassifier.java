/*
 * Maps detection names to threat categories. classifySuspicious looks for the heuristic prefix and
 * matches the text after it against a keyword table, returning the type at the same index.
 * classifyThreat sorts a ThreatRecord's virus name into adware, riskware, banker or generic
 * malware, and forceRiskware can change the result to riskware.
 */
package norsavia.core;

import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatType;
import com.dorrarex.components.utils.StreamUtils;

import java.util.Locale;

public final class ThreatClassifier
{
	/**
	 * Parallel to suspiciousTypes: keyword i maps to type i. The first keyword, in array order,
	 * that begins the suffix wins.
	 */
	private static final String[] suspiciousKeywords = {
		"sms",
		"screenshot",
		"receive_sms",
		"read_sms",
		"write_sms",
		"send_sms",
		"device_admin",
		"rooter.a.silent",
		"data_sms_received"
	};
	private static final SuspiciousThreatType[] suspiciousTypes = new SuspiciousThreatType[]{
		SuspiciousThreatType.BankSms,
		SuspiciousThreatType.ScreenCapture,
		SuspiciousThreatType.ReceiveSms,
		SuspiciousThreatType.ReadSms,
		SuspiciousThreatType.WriteSms,
		SuspiciousThreatType.SendSms,
		SuspiciousThreatType.DeviceAdmin,
		SuspiciousThreatType.CanRootDevice,
		SuspiciousThreatType.ReceiveSmsSamePort
	};

	public static SuspiciousThreatType classifySuspicious(String threatName)
	{
		if (threatName != null)
		{
			String suspiciousTypePrefix = "heur:safemoney.androidos.";
			String nameLowerCase = threatName.toLowerCase(Locale.US);

			// Matching is case-insensitive, and the prefix may appear anywhere in the name.
			// Example: "HEUR:SafeMoney.AndroidOS.Sms.a" gives the suffix "sms.a", which starts
			// with the keyword sms and returns BankSms.
			int prefixPos = nameLowerCase.indexOf(suspiciousTypePrefix);
			if (prefixPos >= 0)
			{
				prefixPos += suspiciousTypePrefix.length();
				// A name that ends right at the prefix leaves nothing to classify and yields null.
				if (nameLowerCase.length() > prefixPos)
				{
					String suffix = nameLowerCase.substring(prefixPos);

					for (int i = 0; i < suspiciousKeywords.length; ++i)
					{
						String keyword = suspiciousKeywords[i];
						if (suffix.length() >= keyword.length())
						{
							String prefix = suffix.substring(0, keyword.length());
							if (prefix.equals(keyword))
							{
								return suspiciousTypes[i];
							}
						}
					}

					// This check uses the original case, so only an uppercase BC right after the
					// prefix gives BankCredential.
					String threatNamePrefix = threatName.substring(prefixPos);
					if (threatNamePrefix.startsWith("BC"))
					{
						return SuspiciousThreatType.BankCredential;
					}
				}
			}
		}

		return null;
	}

	public static ThreatType classifyThreat(ThreatRecord threat)
	{
		ThreatType threatType = ThreatType.None;
		String virusName = threat.getVirusName();
		if (!StreamUtils.isNullOrEmpty(virusName))
		{
			virusName = virusName.toLowerCase(Locale.US);
			// Example: "not-a-virus:AdWare.AndroidOS.x" lowercases to contain "adware.", giving
			// Adware. Any other not-a-virus name is Riskware.
			if (virusName.startsWith("not-a-virus:"))
			{
				String remainder = virusName.substring("not-a-virus:".length());
				if (remainder.contains("adware."))
				{
					threatType = ThreatType.Adware;
				}
				else
				{
					threatType = ThreatType.Riskware;
				}
			}
			else if (virusName.contains("trojan-banker."))
			{
				threatType = ThreatType.TrojanBanker;
			}
			else
			{
				threatType = ThreatType.Malware;
			}
		}

		// forceRiskware turns None, Malware or TrojanBanker into Riskware, including for a record
		// with no virus name.
		if (threat.forceRiskware && threatType != ThreatType.Adware && threatType != ThreatType.Riskware)
		{
			threatType = ThreatType.Riskware;
		}

		return threatType;
	}
}
