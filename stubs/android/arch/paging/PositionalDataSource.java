// Stand-in for android.arch.paging.PositionalDataSource (android.arch.paging:runtime, not served
// here): a source of items by position that PagedList reads page by page.
package android.arch.paging;

import java.util.List;

public abstract class PositionalDataSource<T> {

    public abstract void loadInitial(LoadInitialParams params, LoadInitialCallback<T> callback);

    public abstract void loadRange(LoadRangeParams params, LoadRangeCallback<T> callback);

    public static class LoadInitialParams {
        public final int requestedStartPosition;
        public final int requestedLoadSize;

        LoadInitialParams(int requestedStartPosition, int requestedLoadSize) {
            this.requestedStartPosition = requestedStartPosition;
            this.requestedLoadSize = requestedLoadSize;
        }
    }

    public static class LoadRangeParams {
        public final int startPosition;
        public final int loadSize;

        LoadRangeParams(int startPosition, int loadSize) {
            this.startPosition = startPosition;
            this.loadSize = loadSize;
        }
    }

    public abstract static class LoadInitialCallback<T> {
        /** data starts at position; fewer items than requested means the source has no more. */
        public abstract void onResult(List<T> data, int position);
    }

    public abstract static class LoadRangeCallback<T> {
        /** Fewer items than requested means the source has no more. */
        public abstract void onResult(List<T> data);
    }
}
