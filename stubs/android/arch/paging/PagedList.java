// Stand-in for android.arch.paging.PagedList (android.arch.paging:runtime, not served here): the
// items loaded so far from a PositionalDataSource. The first page loads when the list is built;
// reading near the end (loadAround) loads the next page on the fetch executor and appends it on the
// notify executor, telling the PagedListAdapter showing the list. Placeholders are not supported.
package android.arch.paging;

import android.support.v7.widget.RecyclerView;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class PagedList<T> extends AbstractList<T> {

    private final PositionalDataSource<T> dataSource;
    private final Config config;
    private final Executor notifyExecutor;
    private final Executor fetchExecutor;
    private final List<T> items = new ArrayList<>();
    private int nextPosition;
    private boolean loading;
    private boolean endReached;
    RecyclerView.Adapter<?> adapter;

    private PagedList(PositionalDataSource<T> dataSource, Config config, Executor notifyExecutor,
                      Executor fetchExecutor) {
        this.dataSource = dataSource;
        this.config = config;
        this.notifyExecutor = notifyExecutor;
        this.fetchExecutor = fetchExecutor;
        dataSource.loadInitial(new PositionalDataSource.LoadInitialParams(0, config.initialLoadSizeHint),
                new PositionalDataSource.LoadInitialCallback<T>() {
                    @Override
                    public void onResult(List<T> data, int position) {
                        items.addAll(data);
                        nextPosition = position + data.size();
                        endReached = data.size() < config.initialLoadSizeHint;
                    }
                });
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Loads the next page when index lies within the prefetch distance of the end. */
    public void loadAround(int index) {
        if (loading || endReached || index < items.size() - config.prefetchDistance) {
            return;
        }
        loading = true;
        final int start = nextPosition;
        fetchExecutor.execute(new Runnable() {
            @Override
            public void run() {
                dataSource.loadRange(new PositionalDataSource.LoadRangeParams(start, config.pageSize),
                        new PositionalDataSource.LoadRangeCallback<T>() {
                            @Override
                            public void onResult(List<T> data) {
                                appendPage(data);
                            }
                        });
            }
        });
    }

    private void appendPage(final List<T> data) {
        notifyExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int at = items.size();
                items.addAll(data);
                nextPosition += data.size();
                endReached = data.size() < config.pageSize;
                loading = false;
                if (adapter != null && !data.isEmpty()) {
                    adapter.notifyItemRangeInserted(at, data.size());
                }
            }
        });
    }

    public static class Config {
        final int pageSize;
        final int prefetchDistance;
        final int initialLoadSizeHint;

        private Config(int pageSize, int prefetchDistance, int initialLoadSizeHint) {
            this.pageSize = pageSize;
            this.prefetchDistance = prefetchDistance;
            this.initialLoadSizeHint = initialLoadSizeHint;
        }

        public static final class Builder {
            private int pageSize;
            private int prefetchDistance;
            private int initialLoadSizeHint;

            /** The list holds just the items loaded so far: the caller asks for no placeholders. */
            public Builder setEnablePlaceholders(boolean enablePlaceholders) {
                return this;
            }

            public Builder setPageSize(int pageSize) {
                this.pageSize = pageSize;
                return this;
            }

            public Builder setPrefetchDistance(int prefetchDistance) {
                this.prefetchDistance = prefetchDistance;
                return this;
            }

            public Builder setInitialLoadSizeHint(int initialLoadSizeHint) {
                this.initialLoadSizeHint = initialLoadSizeHint;
                return this;
            }

            public Config build() {
                return new Config(pageSize, prefetchDistance, initialLoadSizeHint);
            }
        }
    }

    /** Key is the data source's key type, Integer for a PositionalDataSource. */
    public static final class Builder<Key, Value> {
        private final PositionalDataSource<Value> dataSource;
        private final Config config;
        private Executor notifyExecutor;
        private Executor fetchExecutor;

        public Builder(PositionalDataSource<Value> dataSource, Config config) {
            this.dataSource = dataSource;
            this.config = config;
        }

        public Builder<Key, Value> setNotifyExecutor(Executor notifyExecutor) {
            this.notifyExecutor = notifyExecutor;
            return this;
        }

        public Builder<Key, Value> setFetchExecutor(Executor fetchExecutor) {
            this.fetchExecutor = fetchExecutor;
            return this;
        }

        public PagedList<Value> build() {
            return new PagedList<>(dataSource, config, notifyExecutor, fetchExecutor);
        }
    }
}
