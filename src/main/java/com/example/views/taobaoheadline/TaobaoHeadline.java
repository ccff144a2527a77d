/*
 * Shows a list of headlines one at a time in a ViewSwitcher, rotating to the next every 4000 ms
 * with in and out animations, plus a "more" link. setData stores the list and rebuilds the layout.
 * The two switcher children take turns, so the hidden one is filled with the next headline before
 * it slides in. A Runnable that reposts itself on the view's message queue drives the rotation.
 * currentIndex, shared by that Runnable and the click listener, picks both the child and the
 * headline, and clicks go to the optional HeadlineClickListener.
 */
package com.example.views.taobaoheadline;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.views.R;
import com.example.views.entity.HeadlineBean;

import java.util.List;

/**
 * 仿淘宝头条自定义View
 */
public class TaobaoHeadline extends RelativeLayout {

    private static final String TAG = TaobaoHeadline.class.getSimpleName();

    public TaobaoHeadline(Context context) {
        this(context, null);
    }

    public TaobaoHeadline(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets default full-width, content-height params on itself; a parent adding the view with
        // its own params replaces these.
        setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private ViewSwitcher viewSwitcher;
    private RelativeLayout firstView;
    private RelativeLayout secondView;
    private List<HeadlineBean> headlines;
    private HeadlineClickListener clickListener;
    /**
     * Count of rotations so far: parity picks the child to fill and show, and modulo the list size
     * picks the headline. setupViews resets it to 0.
     */
    private int currentIndex = 0;

    //切换viewswitcher  使用Runnable
    private final Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            // With three headlines, going from 3 to 4 fills firstView (4 % 2 = 0) with headline 1
            // (4 % 3) and switches to child 0. The text is set before the switch so the incoming
            // child animates in already updated.
            currentIndex++;
            HeadlineHolder holder;
            if (currentIndex % 2 == 0) {
                holder = ((HeadlineHolder) firstView.getTag());
            } else {
                holder = ((HeadlineHolder) secondView.getTag());
            }
            holder.titleView.setText(headlines.get(currentIndex % headlines.size()).getTitle());
            holder.titleView.setVisibility(TextUtils.isEmpty(headlines.get(currentIndex % headlines.size()).getTitle()) ? GONE : VISIBLE);
            holder.contentView.setText(headlines.get(currentIndex % headlines.size()).getContent());
            viewSwitcher.setDisplayedChild(currentIndex % 2);
            // Reschedules itself, so rotation goes on until removeCallbacks in setupViews cancels
            // it.
            postDelayed(rotateTask, 4000);
        }
    };

    private void setupViews() {
        // A later setData starts over: the last copy of the layout and its rotation go first
        removeCallbacks(rotateTask);
        removeAllViews();
        firstView = null;
        secondView = null;
        currentIndex = 0;
        View v = LayoutInflater.from(getContext()).inflate(R.layout.taobao_headline_layout, this, true);
        viewSwitcher = v.findViewById(R.id.taobao_headline_viewswitcher);
        if (firstView == null) {
            firstView = viewSwitcher.findViewById(R.id.subView1);
            HeadlineHolder holder = new HeadlineHolder();
            holder.titleView = firstView.findViewById(R.id.headline_title_tv);
            holder.contentView = firstView.findViewById(R.id.headline_content_tv);
            // Needs a non-empty list, since headline 0 fills the first child here.
            holder.titleView.setText(headlines.get(0).getTitle());
            holder.titleView.setVisibility(TextUtils.isEmpty(headlines.get(0).getTitle()) ? GONE : VISIBLE);
            holder.contentView.setText(headlines.get(0).getContent());
            firstView.setTag(holder);
            firstView.setOnClickListener(itemClickListener);
        }
        if (secondView == null) {
            secondView = viewSwitcher.findViewById(R.id.subView2);
            HeadlineHolder holder = new HeadlineHolder();
            holder.titleView = secondView.findViewById(R.id.headline_title_tv);
            holder.contentView = secondView.findViewById(R.id.headline_content_tv);
            secondView.setTag(holder);
            secondView.setOnClickListener(itemClickListener);
        }
        View more = v.findViewById(R.id.taobao_headline_more_tv);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onMoreClick();
                }
            }
        });
        // Child 0 is selected before the animations are set, so the first headline appears without
        // animating.
        viewSwitcher.setDisplayedChild(0);
        viewSwitcher.setInAnimation(getContext(), R.anim.headline_in);
        viewSwitcher.setOutAnimation(getContext(), R.anim.headline_out);
        // With one headline there is no rotation. With more, post runs the first switch on the
        // next pass of the message queue, so headline 0 gives way to headline 1 almost at once,
        // and later switches come 4000 ms apart.
        if (headlines.size() != 1) {
            // 设置多条热点资讯
            post(rotateTask);
        }
    }

    /**
     * Both children share this listener; it reports the headline and position that currentIndex
     * selects, which match whichever child is displayed.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onHeadlineClick(headlines.get(currentIndex % headlines.size()), currentIndex % headlines.size());
            }
        }
    };

    /**
     * The list is kept by reference and read on every rotation and click. It must hold at least
     * one item, and each call restarts the display at headline 0.
     */
    public void setData(List<HeadlineBean> headlines) {
        this.headlines = headlines;
        setupViews();
    }

    /**
     * 设置监听事件
     */
    public void setHeadlineClickListener(HeadlineClickListener listener) {
        this.clickListener = listener;
    }

    public interface HeadlineClickListener {
        /**
         * 头条item点击事件
         */
        void onHeadlineClick(HeadlineBean headline, int position);

        /**
         * 右边更多点击事件
         */
        void onMoreClick();
    }

    /**
     * Stored as each child's tag so rotations reach the two TextViews without looking them up
     * again.
     */
    private class HeadlineHolder {
        TextView titleView; //标题
        TextView contentView; //描述
    }
}
