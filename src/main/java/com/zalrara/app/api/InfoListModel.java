/*
 * Fetches paged product lists through ApiClient. listByClass, listByExtra and listByBrand each
 * fill an HttpParams for the info/list route with their own filter, image size and extra value,
 * then pass it to requestList. requestList sends the params and routes the result by page number.
 * Page 1 goes to onRefresh and every other page to onMoreLoaded, so a caller can replace its list
 * on the first page and append afterwards. The singleton field is assigned at class load.
 */
package com.zalrara.app.api;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.InfoListBean;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;

import okhttp3.Call;
import okhttp3.Response;

public class InfoListModel {

    private static InfoListModel instance = new InfoListModel();

    public static InfoListModel getInstance() {
        return instance;
    }

    /**
     * 公共方法
     *
     * @param httpParams
     * @param pageIndex
     * @param infoListCallback
     */
    public void requestList(HttpParams httpParams, final int pageIndex, final InfoListCallback infoListCallback) {
        // requestList is public, so callers can send their own params; its pageIndex only picks
        // the callback and is not added to the params, so it has to match the page requested in
        // them.
        ApiClient.getInstance().request(httpParams, new ApiCallback<ResultDataBean<InfoListBean>>() {
            @Override
            public void onSuccess(ResultDataBean<InfoListBean> model, Call call, Response response) {
                // Example: listByClass("5", 1, cb) ends in onRefresh and listByClass("5", 2, cb)
                // in onMoreLoaded; values below 1 also take the onMoreLoaded branch.
                if (pageIndex == 1) {

                    infoListCallback.onRefresh(model.getData());
                } else {
                    infoListCallback.onMoreLoaded(model.getData());
                }
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                infoListCallback.onError(e);
            }
        });
    }


    /**
     * 通过分类获取到
     *
     * @param classId
     * @param pageIndex
     * @param infoListCallback
     */
    public void listByClass(String classId, int pageIndex, InfoListCallback infoListCallback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("api", "info/list");
        httpParams.put("classid", classId);
        httpParams.put("request", "info_item");
        httpParams.put("pageIndex", pageIndex);  // 分页标号

        // These values are the same for every class listing; only classid and pageIndex vary
        // between calls.
        httpParams.put("query", "hotSale");
        httpParams.put("listtemp", "isgood");
        // Image size is sent as strings; class and brand lists ask for 360 by 360, while
        // listByExtra asks for 400 by 280.
        httpParams.put("width", "360");
        httpParams.put("height", "360");
        httpParams.put("ratioImg", "1");
        // A fixed comma-separated list here; listByExtra sends the caller's own value under the
        // same key instead.
        httpParams.put("extra", "price,tprice,pmaxnum,psalenum,unit,standards");
        httpParams.put("pageSize", 20);  //每页分页数量
        requestList(httpParams, pageIndex, infoListCallback);
    }

    /**
     * 通过商品标签获取到
     *
     * @param classId
     * @param pageIndex
     * @param extra
     * @param infoListCallback
     */
    public void listByExtra(String classId, int pageIndex, String extra, InfoListCallback infoListCallback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("api", "info/list");
        httpParams.put("classid", classId);
        // The caller's extra replaces the fixed list the other builders send, and no request,
        // query or ratioImg keys are added.
        httpParams.put("extra", extra);

        httpParams.put("width", "400");
        httpParams.put("height", "280");

        httpParams.put("pageIndex", pageIndex);  // 分页标号
        httpParams.put("pageSize", 20);  //每页分页数量
        requestList(httpParams, pageIndex, infoListCallback);
    }


    /**
     * 按品牌获取商品列表
     *
     * @param classId          商品分类id
     * @param pageIndex        分页页码
     * @param brand            品牌名称
     * @param orderBy          商品排序方式
     * @param infoListCallback
     */
    public void listByBrand(String classId, int pageIndex, String brand, String orderBy, InfoListCallback infoListCallback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("api", "info/list");
        httpParams.put("request", "info_item");
        httpParams.put("height", "360");
        httpParams.put("ratioImg", "1");
        httpParams.put("width", "360");
        // Same list as listByClass with pbrand appended, matching the pbrand parameter sent below.
        httpParams.put("extra", "price,tprice,pmaxnum,psalenum,unit,standards,pbrand");
        httpParams.put("pageSize", 20);
        httpParams.put("classid", classId);
        httpParams.put("orderby", orderBy);  // 商品排序方式
        httpParams.put("pageIndex", pageIndex);  // 分页标号
        // The brand is sent alongside classid and orderby, so all three reach the server in one
        // request.
        httpParams.put("pbrand", brand);
        requestList(httpParams, pageIndex, infoListCallback);
    }


    /**
     * Which of onRefresh or onMoreLoaded fires depends only on the pageIndex given to requestList.
     */
    public interface InfoListCallback {
        void onRefresh(InfoListBean info);

        void onError(ApiException e);

        void onMoreLoaded(InfoListBean info);
    }


}
