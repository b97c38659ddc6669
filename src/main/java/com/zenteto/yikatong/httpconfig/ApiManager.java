/*
 * Provides one shared ApiManager that lazily builds and caches two Retrofit clients with Gson
 * conversion. Both clients expose DataService but point at different base addresses from
 * Constants.
 */
package com.zenteto.yikatong.httpconfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {

    private static ApiManager sApiManager;
    private DataService mDailyApi;
    private DataService mAlibcApi;
    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both passed the first check from each creating an
     * instance.
     */
    public static ApiManager getInstence() {
        if (sApiManager == null) {
            synchronized (ApiManager.class) {
                if (sApiManager == null) {
                    sApiManager = new ApiManager();
                }
            }
        }
        return sApiManager;
    }

    public DataService getDailyService() {
        if (mDailyApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.IP)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            mDailyApi = retrofit.create(DataService.class);
        }
        return mDailyApi;
    }
    public DataService getAlibcService() {
        if (mAlibcApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.alibc_url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            mAlibcApi = retrofit.create(DataService.class);
        }
        return mAlibcApi;
    }
}
