package norsavia.core;

/**
 * Hides the dialog through the watcher's handler. The watcher posts it only when that handler is
 * non-null.
 */
final class HideUnblockDialogTask implements Runnable
{
    private UninstallBlockWatcher parent;

    HideUnblockDialogTask(UninstallBlockWatcher parent)
    {
        this.parent = parent;
    }

    @Override
    public final void run()
    {
        parent.handler.hideUnblockDialog();
    }
}
