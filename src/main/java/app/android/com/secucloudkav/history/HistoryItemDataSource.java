/*
 * Pages history items from the database into the paged list, newest first, and keeps only items
 * dated after a cutoff. The cutoff is fixed once, when the class loads, at thirty days before that
 * moment, so it does not move while the process runs. Initial loads and range loads run the same
 * offset-and-count query.
 */
package app.android.com.secucloudkav.history;

import android.arch.paging.PositionalDataSource;
import android.support.annotation.NonNull;
import android.util.Log;

import com.android.velsario.core.storage.entities.history.HistoryItem;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.Calendar;
import java.util.List;

public class HistoryItemDataSource extends PositionalDataSource<HistoryItem> {

    private static Calendar calendar = Calendar.getInstance();
    private static String date;

    static {
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        // Stored as the millisecond count in text form and compared against the date column by the
        // query.
        date = String.valueOf(calendar.getTimeInMillis());
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams params, @NonNull LoadInitialCallback<HistoryItem> callback) {
        // Counts every row, not just the recent ones, and only for the log.
        Log.d("Pagination", "Size: " + Select.from(HistoryItem.class).count());

        Log.d("Pagination", "loadInitial, requestedStartPosition = " + params.requestedStartPosition
                + ", requestedLoadSize = " + params.requestedLoadSize);
        List<HistoryItem> result = getDataPortion(params.requestedStartPosition, params.requestedLoadSize);
        // The start position is reported as requested, with no total count, which suits a list
        // without placeholders.
        callback.onResult(result, params.requestedStartPosition);
    }

    @Override
    public void loadRange(@NonNull LoadRangeParams params, @NonNull LoadRangeCallback<HistoryItem> callback) {
        Log.d("Pagination", "loadRange, startPosition = " + params.startPosition
                + ", loadSize = " + params.loadSize);
        int startPosition = params.startPosition;
        int loadSize = params.loadSize;

        List<HistoryItem> result = getDataPortion(startPosition, loadSize);
        callback.onResult(result);
    }

    private List<HistoryItem> getDataPortion(int position, int pageSize) {
        // The limit string holds an offset and a count: position 20 with pageSize 10 gives
        // "20,10", which skips 20 matching rows and returns up to 10.
        return Select.from(HistoryItem.class)
                .limit(position + "," + pageSize).where(Condition.prop("date").gt(date))
                .orderBy("date DESC").list();
    }
}
