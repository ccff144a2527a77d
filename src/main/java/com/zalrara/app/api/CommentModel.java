/*
 * Reads and posts replies through ApiClient using a lazily built singleton. listReplies fetches
 * one page of replies for an item identified by id and classId, routing page 1 to onRefresh and
 * later pages to onLoadMore. postReply sends the reply text with a repid and reports the server's
 * message through onSuccess. Both methods share one CommentCallback, so a single implementer
 * handles both listing and posting.
 */
package com.zalrara.app.api;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.CommentListBean;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;

import okhttp3.Call;
import okhttp3.Response;

public class CommentModel {

    private static CommentModel instance;

    /**
     * Built on the first call and reused afterwards; the class has no fields, so every instance
     * behaves the same.
     */
    public static CommentModel getInstance() {
        if (instance == null) {
            instance = new CommentModel();
        }
        return instance;
    }

    /**
     * 获取评论
     *
     * @param id
     * @param classId
     * @param pageIndex
     * @param commentCallback
     */
    public void listReplies(String id, String classId, final int pageIndex, final CommentCallback commentCallback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("api", "comment/listReply");
        httpParams.put("", id);
        httpParams.put("classid", classId);
        // The page size is fixed at 20; callers choose only the page index.
        httpParams.put("pageSize", 20);
        httpParams.put("pageIndex", pageIndex);
        ApiClient.getInstance().request(httpParams, new ApiCallback<ResultDataBean<CommentListBean>>() {
            @Override
            public void onSuccess(ResultDataBean<CommentListBean> model, Call call, Response response) {
                // Example: listReplies(id, cls, 1, cb) calls onRefresh, listReplies(id, cls, 2,
                // cb) calls onLoadMore; any value other than 1 takes the load-more branch.
                if (pageIndex == 1) {
                    commentCallback.onRefresh(model.getData());
                } else {
                    commentCallback.onLoadMore(model.getData());
                }
            }

            @Override
            public void onApiError(Call call, Response response, ApiException apiException) {
                commentCallback.onError(apiException);
            }
        });
    }

    /**
     * Posts under the forum route while listing uses the comment route; the response payload is
     * not read, only its info text.
     */
    public void postReply(String id, String classId, String repid, String text, final CommentCallback commentCallback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("api", "forum/postReply");
        httpParams.put("", id);
        httpParams.put("classid", classId);
        httpParams.put("repid", repid);
        httpParams.put("saytext", text);
        ApiClient.getInstance().request(httpParams, new ApiCallback<ResultDataBean<String>>() {
            @Override
            public void onSuccess(ResultDataBean<String> model, Call call, Response response) {
                // No reply list comes back, so showing the new reply takes a further listReplies
                // call.
                commentCallback.onSuccess(model.getInfo());
            }

            @Override
            public void onApiError(Call call, Response response, ApiException apiException) {
                commentCallback.onError(apiException);
            }
        });
    }


    /**
     * onSuccess is only called by postReply, and onRefresh and onLoadMore only by listReplies;
     * onError serves both.
     */
    public interface CommentCallback {
        void onSuccess(String info);

        void onRefresh(CommentListBean info);

        void onError(ApiException e);

        void onLoadMore(CommentListBean comments);
    }
}
