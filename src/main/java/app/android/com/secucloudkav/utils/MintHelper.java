/*
 * Starts a Mint crash-reporting session for the given context, using the project id held in
 * MINT_PROJECT_ID.
 */
package app.android.com.secucloudkav.utils;

import android.content.Context;

import com.splunk.mint.Mint;

public class MintHelper {
    public static final String MINT_PROJECT_ID = "YOUR_MINT_PROJECT_ID";

    public static void initAndStartMint(Context ctx) {
        Mint.initAndStartSession(ctx, MINT_PROJECT_ID);
    }
}
