/*
 * Runs a paged product search against "search/index". Only the keyword and pageIndex vary between
 * calls. Image width and height "400", pageSize "20", "tbname" "shop", "request" "info_item" and
 * the "extra" field list are fixed, and the result is routed to a first-page or next-page method
 * by page number.
 */
package com.zalrara.app.api;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.entity.SearchBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;

import okhttp3.Call;
import okhttp3.Response;

public class SearchApi {

    /**
     * Created lazily on the first getInstance call rather than when the class loads.
     */
    private static SearchApi instance = null;

    public static SearchApi getInstance() {
        if (instance == null) {
            instance = new SearchApi();
        }
        return instance;
    }

    public interface SearchCallback {

        void onFirstPageLoaded(SearchBean bean);

        void onError(ApiException e);

        void onNextPageLoaded(SearchBean bean);
    }

    public void search(String keyword, final int pageIndex, final SearchCallback callback) {
        HttpParams params = new HttpParams();
        params.put("api", "search/index");
        // The keyword is sent under the key "keyboard".
        params.put("keyboard", keyword);
        params.put("width", "400");
        params.put("height", "400");
        params.put("pageIndex", pageIndex);
        params.put("request", "info_item");
        params.put("tbname", "shop");
        params.put("extra", "price,pmaxnum,psalenum,standards,unit,tprice,pbrand");
        // Every call asks for 20 items per page.
        params.put("pageSize", "20");
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<SearchBean>>() {
            @Override
            public void onSuccess(ResultDataBean<SearchBean> bean, Call call, Response response) {
                // Only pageIndex 1 counts as the first page. For example, pageIndex 3 goes to
                // onNextPageLoaded.
                if (pageIndex == 1) {
                    callback.onFirstPageLoaded(bean.getData());
                } else {
                    callback.onNextPageLoaded(bean.getData());
                }
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onError(e);
            }
        });
    }
}
