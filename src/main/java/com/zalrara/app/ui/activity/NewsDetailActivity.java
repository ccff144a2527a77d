/*
 * Shows one news article and its paged comments in a single nested scroll view. On create it
 * requests the article and the first comments page together, behind a loading dialog. Scrolling
 * past the end fetches the next comments page, using pageIndex, hasMore and loadingMore shared by
 * onOverScrolled, onLoadMore and onError. A popup posts either a top-level comment or a reply to
 * the comment in replyToPlid, and each successful post reloads comments from page 1.
 */
package com.zalrara.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.util.StatusBarUtil;
import com.aitangba.swipeback.SwipeBackActivity;
import com.zalrara.app.R;
import com.zalrara.app.adapter.CommentAdapter;
import com.zalrara.app.api.CommentModel;
import com.zalrara.app.api.NewsApi;
import com.zalrara.app.app.App;
import com.zalrara.app.entity.CommentListBean;
import com.zalrara.app.entity.NewsDetailBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.popup.CommentPopup;
import com.zalrara.app.ui.popup.SharePopup;
import com.zalrara.app.ui.widget.LoadingDialog;
import com.zalrara.app.ui.widget.MyNestScrollView;
import com.zalrara.app.utils.Constants;
import com.tsy.sdk.social.share_media.ShareWebMedia;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailActivity extends SwipeBackActivity implements View.OnClickListener, CommentAdapter.CommentClickListener, CommentModel.CommentCallback, NewsApi.NewsDetailCallback, CommentPopup.OnSendListener, MyNestScrollView.NestedScrollListener {
    private ImageView backIcon, shareIcon;
    private TextView titleText, timeText, readCountText;
    private WebView webView;
    private RecyclerView commentRecyclerView;
    private MyNestScrollView scrollView;
    private LinearLayout commentLayout;
    private CommentPopup commentDialog;
    /**
     * replyToPlid is null or empty for a top-level comment. Otherwise it holds the plid of the
     * comment last tapped, and onItemClick and onClick compare it to decide whether to keep the
     * popup's draft.
     */
    private String newsId, classId, replyToPlid;
    private List<CommentListBean.DataBean> commentList;
    private CommentAdapter commentAdapter;
    /**
     * Null until the article arrives, so share does nothing before then.
     */
    private NewsDetailBean newsDetail;
    private SharePopup shareDialog;
    private int pageIndex = 1;
    private boolean hasMore = true;
    /**
     * Set while a next page of comments is on its way, so that its failure can put pageIndex and
     * hasMore back (onError also hears the detail's and the posts' failures).
     */
    private boolean loadingMore;

    /**
     * Same paging rule as the news list: 20 comments keep hasMore true with the load-more footer,
     * while 5 comments end paging with the finished footer.
     */
    private void updateFooter(int size) {
        commentAdapter.removeAllFooterView();
        if (size < 20) {
            hasMore = false;
            commentAdapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.item_footer_load_finish, null, false));
        } else {
            hasMore = true;
            commentAdapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.item_footer_load_more, null, false));
        }
    }

    private void initViews() {
        backIcon = findViewById(R.id.iv_back);
        shareIcon = findViewById(R.id.iv_share);
        titleText = findViewById(R.id.tv_title);
        timeText = findViewById(R.id.tv_time);
        readCountText = findViewById(R.id.tv_read_num);
        webView = findViewById(R.id.webview);
        commentLayout = findViewById(R.id.ll_comment);
        commentRecyclerView = findViewById(R.id.recyclerView);
        scrollView = findViewById(R.id.scrollView);
        // Scrolling past the end of the page asks for the next page of comments.
        scrollView.setOnOverScrolled(this);
        // With its own nested scrolling off, the comment list scrolls with the outer scroll view,
        // whose over-scroll drives paging.
        commentRecyclerView.setNestedScrollingEnabled(false);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty so the adapter has a list before any page arrives. onRefresh swaps in the
        // page-1 list.
        commentList = new ArrayList<>();
        commentAdapter = new CommentAdapter(commentList);
        commentAdapter.setClickListener(this);
        commentRecyclerView.setAdapter(commentAdapter);
        shareDialog = new SharePopup(this);
        commentDialog = new CommentPopup(this);
        commentDialog.setOnSendListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
    }

    private void readIntent() {
        newsId = getIntent().getStringExtra(Constants.idKey);
        classId = getIntent().getStringExtra(Constants.classIdKey);
    }

    /**
     * Resets paging before both requests go out. The dialog is dismissed by the article's success
     * or by the first onError; the comment result does not dismiss it.
     */
    private void loadData() {
        pageIndex = 1;
        loadingMore = false;
        NewsApi.getInstance().loadDetail(classId, newsId, this);
        CommentModel.getInstance().listReplies(newsId, classId, pageIndex, this);
        LoadingDialog.getInstance().create(this).show();
    }

    /**
     * Shares the article's title, summary and page URL through the share popup.
     */
    private void share() {
        if (newsDetail == null) {
            return;
        }
        ShareWebMedia shareParams = new ShareWebMedia();
        shareParams.setTitle(newsDetail.getContent().getTitle());
        shareParams.setDescription(newsDetail.getContent().getSmalltext());
        shareParams.setWebPageUrl(newsDetail.getContent().getTitleurl());
        shareDialog.setShareContent(shareParams).showPopupWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        initViews();
        // Must precede loadData, which sends newsId and classId.
        readIntent();
        loadData();
    }

    @Override
    public void onItemClick(View view, int pos) {
        // Tapping a different comment than the current target sets the hint to "@ " plus that
        // user's name and clears the draft. Tapping the same comment again keeps what was typed.
        // Either way the popup opens addressed to that comment's plid.
        if (!commentList.get(pos).getPlid().equals(replyToPlid))
            commentDialog.setHint("@ " + commentList.get(pos).getUsername()).setText("");
        replyToPlid = commentList.get(pos).getPlid();
        commentDialog.setReplyTo(replyToPlid).showPopupWindow();
    }

    @Override
    public void onAvatarClick(View view, int pos) {

    }

    @Override
    public void onTextClick(View view, String replyTo) {

    }

    @Override
    public void onRefresh(CommentListBean bean) {
        // Page 1 replaces the list. Later pages are appended to this same list, which the adapter
        // also holds.
        commentList = bean.getData();
        updateFooter(bean.getData().size());
        commentAdapter.setNewData(commentList);
    }


    @Override
    public void onLoadMore(CommentListBean bean) {
        // Clearing loadingMore first means a later failure from another request cannot undo this
        // page's paging.
        loadingMore = false;
        commentList.addAll(bean.getData());
        updateFooter(bean.getData().size());
        commentAdapter.setNewData(commentList);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Cleared until the page arrives; updateFooter sets it again from the page size, onError
        // after a failure.
        if (hasMore) {
            // Only one next-page request is in flight at a time: hasMore stays false until
            // updateFooter or onError sets it again.
            CommentModel.getInstance().listReplies(newsId, classId, ++pageIndex, this);
            hasMore = false;
            loadingMore = true;
        }
    }

    @Override
    public void onSuccess(NewsDetailBean bean) {
        // Stored for share before the header fields and HTML body are filled in. The loading
        // dialog closes here.
        newsDetail = bean;
        titleText.setText(bean.getContent().getTitle());
        timeText.setText("发布于" + bean.getContent().getNewspath());
        readCountText.setText("浏览：" + bean.getContent().getOnclick());
        loadHtmlContent(bean.getContent().getNewstext());
        LoadingDialog.getInstance().dismiss();
    }

    @Override
    public void onError(ApiException e) {
        LoadingDialog.getInstance().dismiss();
        // Only a failed next page rolls paging back. For example, if page 3 fails, pageIndex
        // returns to 2 and hasMore to true, so the next over-scroll asks for page 3 again.
        // Failures of the article or of a post leave paging untouched.
        if (loadingMore) {
            loadingMore = false;
            pageIndex--;
            hasMore = true;
        }
        Log.e("NewsDetailActivity", "e:" + e);
        if (e.getCode() < 500)
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String msg) {
        // After a successful post, comments reload from page 1 so the new one shows. replyToPlid
        // is left as it was.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        pageIndex = 1;
        loadingMore = false;
        CommentModel.getInstance().listReplies(newsId, classId, pageIndex, this);
    }

    @Override
    public void onSend(String message, String replyTo) {
        // replyTo comes from the popup, which got it from setReplyTo in onItemClick or onClick.
        CommentModel.getInstance().postReply(newsId, classId, replyTo, message, this);
        Log.d("NewsDetailActivity", "id-" + newsId + "-------classId-" + classId + "-------plid-" + replyTo + "-------content-" + message);
    }

    public void loadHtmlContent(String htmlText) {
        // The style caps images and tables at the page width and lets image height scale, so wide
        // content fits the web view. The article body goes inside a full-width div.
        String newsContent = "<style>\n" +
                "img{max-width:100%;height:auto!important}\n" +
                "table{max-width:100%!important;}\n" +
                ".content{width:100%;}\n" +
                "</style>\n" +
                "<div class=\"content\">" + htmlText + "</div>";
        webView.loadDataWithBaseURL(null, newsContent, "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                share();
                break;
            case R.id.ll_comment:
                if (App.getInstance().isLoggedIn()) {
                    // A pending reply target is dropped: the draft is cleared, the hint goes back
                    // to the general comment text, and the target becomes empty, so the popup
                    // opens for a top-level comment.
                    if (!TextUtils.isEmpty(replyToPlid)) {
                        commentDialog.setText("");
                        commentDialog.setHint("发表评论");
                        replyToPlid = "";
                    }
                    commentDialog.setReplyTo(replyToPlid).showPopupWindow();
                } else {
                    // A user who is not logged in is sent to the login screen instead of the
                    // popup.
                    startActivityForResult(new Intent(this, LoginActivity.class), 0);
                }
                break;
        }
    }
}
