package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

/** Loads the data of one image and hands it to a callback. */
public interface Fetcher<T> {

    void loadData(Priority priority, Callback<? super T> callback);

    void cleanup();

    void cancel();

    Class<T> getDataClass();

    DataSource getDataSource();

    interface Callback<T> {
        void onDataReady(T data);

        void onLoadFailed(Exception e);
    }
}
