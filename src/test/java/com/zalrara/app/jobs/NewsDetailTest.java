/*
 * Checks NewsDetailActivity against news items published into the test server: the header fields,
 * the article body in the WebView, the comment list and its paging, the comment popup with its
 * emotion panel, replies, and the share popup's copy-link entry. openDetail starts the screen for
 * an id in class 901 and waits for the read count, which appears only once the detail reply has
 * been applied. Comments are posted either through the popup, as a user would, or straight through
 * CommentModel to fill more than one page. dragPastEnd drives the page's scroll view with touch
 * events so its load-more handling runs, and requestsWhile counts the server calls a drag causes,
 * which is how the tests show that a short page stops paging.
 */
package com.zalrara.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrara.app.R;
import com.zalrara.app.ServerCase;
import com.zalrara.app.api.CommentModel;
import com.zalrara.app.entity.CommentListBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.activity.LoginActivity;
import com.zalrara.app.ui.activity.NewsDetailActivity;
import com.zalrara.app.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** News detail with its comments, posting a comment and a reply with emotions, share. */
public class NewsDetailTest extends ServerCase {

    private static NewsDetailActivity openDetail(String id) {
        NewsDetailActivity screen = open(NewsDetailActivity.class, new Intent().putExtra(Constants.idKey, id)
                .putExtra(Constants.classIdKey, "901")).get();
        // The read count's prefix appears only after the detail has loaded, so it marks the screen
        // as ready.
        waitFor("detail", () -> text(screen, R.id.tv_read_num).startsWith("浏览"));
        return screen;
    }

    private static boolean hasEmotion(CharSequence text) {
        // Exactly one ImageSpan means the text holds one emotion image.
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length == 1;
    }

    @Test
    public void detailShowsContentPostsCommentAndReplyWithEmotionAndShares() throws Exception {
        newUser();
        // publishNews returns the id of the new item, used for every request below.
        String id = server.state().publishNews("901", "detail news");
        NewsDetailActivity screen = openDetail(id);
        assertEquals("detail news", text(screen, R.id.tv_title));
        // The time is the prefix followed by a four-digit year, month and day.
        assertTrue(text(screen, R.id.tv_time).matches("发布于\\d{4}-\\d\\d-\\d\\d"));
        // The first opening counts as one view.
        assertEquals("浏览：1", text(screen, R.id.tv_read_num));
        WebView web = screen.findViewById(R.id.webview);
        // The body is loaded with loadDataWithBaseURL, and its HTML keeps the news text as a
        // paragraph.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>detail news</p>"));
        RecyclerView comments = screen.findViewById(R.id.recyclerView);
        // With no comments the list shows only the end footer.
        waitFor("no comments yet", () -> withText(comments, "没有更多了") != null);

        screen.findViewById(R.id.ll_comment).performClick();
        View popup = popup();
        EditText edit = popup.findViewById(R.id.et_comment);
        popup.findViewById(R.id.iv_emotion).performClick();
        // The emotion button opens the panel inside the same popup.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.emotion_layout).getVisibility());
        RecyclerView emotions = popup.findViewById(R.id.recyclerview);
        // Measuring and laying out at 700 × 400 binds the panel's first cells, so getChildAt(0)
        // returns one to tap.
        emotions.measure(0, 0);
        emotions.layout(0, 0, 700, 400);
        emotions.getChildAt(0).performClick();
        // The chosen emotion is inserted into the box as one image span.
        assertTrue(hasEmotion(edit.getText()));
        edit.append("好文");
        popup.findViewById(R.id.btn_submit).performClick();
        waitFor("comment", () -> data(comments).size() == 1);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The comment is stored with the first emotion as the bracketed token shown, and the list
        // turns that token back into one image.
        TextView said = (TextView) withText(comments, "[微笑]好文");
        assertTrue(hasEmotion(said.getText()));

        // a tap on the comment replies to it
        String plid = ((CommentListBean.DataBean) data(comments).get(0)).getPlid();
        // A tap on a comment opens the popup in reply mode, with the hint starting with @ and the
        // commenter's name.
        comments.getChildAt(0).performClick();
        popup = popup();
        edit = popup.findViewById(R.id.et_comment);
        assertTrue(edit.getHint().toString().startsWith("@ u139"));
        edit.setText("同意");
        popup.findViewById(R.id.btn_submit).performClick();
        // The reply appears as a second entry in the same list.
        waitFor("reply", () -> data(comments).size() == 2);
        assertNotNull(withText(comments, "同意"));
        // The reply is read back from the server directly by posting comment/listReply with the
        // news id under an empty field name and class 901.
        String held = new OkHttpClient().newCall(new Request.Builder().url(server.url()).post(new FormBody.Builder()
                .add("api", "comment/listReply").add("", id).add("classid", "901").build()).build())
                .execute().body().string();
        // The raw reply must pair the text with a saytime field and carry the parent comment's
        // plid as repid, proving the reply was linked to that comment.
        assertTrue(held, held.contains("\"saytext\":\"同意\",\"saytime\"") && held.contains("\"repid\":\"" + plid + "\""));

        screen.findViewById(R.id.iv_share).performClick();
        popup().findViewById(R.id.ll_copy).performClick();
        // The copy entry puts the share link on the clipboard.
        String link = ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        // The link is the server URL plus the router path with the detail page name, class 901 and
        // the news id.
        assertEquals(server.url() + "router/?pagename=detail&classid=901&id=" + id, link);
    }

    @Test
    public void commentNeedsLoginAndTextAndCommentsComeTwentyAPage() {
        String id = server.state().publishNews("901", "rules news");
        NewsDetailActivity screen = openDetail(id);
        screen.findViewById(R.id.ll_comment).performClick();
        // Commenting while logged out opens LoginActivity instead of the popup.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        newUser();
        screen.findViewById(R.id.ll_comment).performClick();
        View popup = popup();
        View send = popup.findViewById(R.id.btn_submit);
        // Send starts disabled while the box is empty.
        assertFalse(send.isEnabled());
        ((EditText) popup.findViewById(R.id.et_comment)).setText("  ");
        // Spaces alone count as no content: a toast, and after a 300 ms pause the list is still
        // empty.
        send.performClick();
        assertToast("请输入评论内容");
        settle(300);
        RecyclerView comments = screen.findViewById(R.id.recyclerView);
        assertEquals(0, data(comments).size());

        final AtomicInteger posted = new AtomicInteger();
        // Posted straight through CommentModel; each success is counted, and the wait below ends
        // only when all 21 have been accepted.
        for (int i = 1; i <= 21; i++)
            CommentModel.getInstance().postReply(id, "901", "", "c" + i, new CommentModel.CommentCallback() {
                public void onSuccess(String info) { posted.incrementAndGet(); }
                public void onRefresh(CommentListBean info) { }
                public void onError(ApiException e) { }
                public void onLoadMore(CommentListBean comments) { }
            });
        waitFor("21 comments", () -> posted.get() == 21);
        // A fresh screen loads the comments from its first page.
        NewsDetailActivity again = openDetail(id);
        RecyclerView page = again.findViewById(R.id.recyclerView);
        // A page holds 20 comments, newest first, so c21 is on page 1 and the footer shows the
        // loading text.
        waitFor("first page", () -> data(page).size() == 20);
        assertNotNull(withText(page, "正在加载..."));
        assertNotNull(withText(page, "c21"));
        // the end of the page asks for page 2; after that short page, nothing more is asked for
        View scroll = again.findViewById(R.id.scrollView);
        // One drag past the end asks for exactly one more page.
        assertEquals(1, requestsWhile(() -> dragPastEnd(scroll)));
        waitFor("second page", () -> data(page).size() == 21);
        assertNotNull(withText(page, "c1"));
        // Page 2 held only c1, one row, so the footer switches to the end text and a further drag
        // asks for nothing.
        assertNotNull(withText(page, "没有更多了"));
        assertEquals(0, requestsWhile(() -> dragPastEnd(scroll)));
    }

    /** Drags the page up far beyond its end, as a finger would. */
    private static void dragPastEnd(View page) {
        // Four events 10 ms apart share one down time: down at y 300, a move to 250, a move to
        // −100000, and up at that same y because Math.min reuses the last entry, all at x 100, so
        // the content is dragged upward far past its end.
        long t = SystemClock.uptimeMillis();
        float[] ys = {300, 250, -100000};
        for (int i = 0; i < 4; i++)
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, ys[Math.min(i, 2)], 0));
    }
}
