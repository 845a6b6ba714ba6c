package norsavia.core;

import com.norsavia.antivirus.AppUninstallingHandler;

/**
 * Wraps showUnblockDialog in a Runnable so the call can be posted to a Handler.
 */
final class ShowUnblockDialogTask implements Runnable
{
    private AppUninstallingHandler handler;

    ShowUnblockDialogTask(AppUninstallingHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void run()
    {
        handler.showUnblockDialog();
    }
}
