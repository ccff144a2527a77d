/*
 * Lists comments with avatar, name, time and text, and turns taps into three callbacks on one
 * CommentClickListener. The constructor wires BaseQuickAdapter's item and item-child click
 * listeners once. bindComment registers the avatar and the name as clickable children on every
 * row, so their taps reach the child listener rather than the row listener.
 */
package com.zalrara.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrara.app.R;
import com.zalrara.app.entity.CommentListBean;
import com.zalrara.app.utils.EmotionUtils;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentListBean.DataBean, BaseViewHolder> {

    /**
     * Null until setClickListener is called; every callback checks for null, so clicks before then
     * are dropped.
     */
    private CommentClickListener listener;

    public CommentAdapter(List<CommentListBean.DataBean> data) {
        super(R.layout.item_comment, data);
        // A row tap replies to that comment; taps on the avatar and the name go to their own
        // callbacks.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null)
                    listener.onItemClick(view, position);
            }
        });
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener == null)
                    return;
                // Only the avatar and the name are registered as children, so any other id here is
                // the name. A name tap reports the author's name instead of a position.
                if (view.getId() == R.id.iv_avatar)
                    listener.onAvatarClick(view, position);
                else
                    listener.onTextClick(view, getItem(position).getUsername());
            }
        });
    }

    /**
     * One comment: avatar, name, time and the text with its emotion tokens shown as images.
     */
    protected void bindComment(BaseViewHolder holder, CommentListBean.DataBean item) {
        holder.setText(R.id.tv_name, item.getUsername())
                .setText(R.id.tv_time, item.getSaytime())
                .addOnClickListener(R.id.iv_avatar)
                .addOnClickListener(R.id.tv_name);
        TextView tvContent = holder.getView(R.id.tv_content);
        // The text passes through EmotionUtils.parseEmotions together with the TextView, and the
        // view shows the parsed result rather than the raw saytext.
        tvContent.setText(EmotionUtils.parseEmotions(mContext, tvContent, item.getSaytext()));
        Glide.with(mContext).load(item.getUserpic()).dontAnimate().into((ImageView) holder.getView(R.id.iv_avatar));
    }

    public void setClickListener(CommentClickListener commentClickListener) {
        listener = commentClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentListBean.DataBean item) {
        bindComment(helper, item);
    }

    /**
     * pos is the comment's position in the list; replyTo is the name of the comment's author.
     */
    public interface CommentClickListener {
        void onItemClick(View view, int pos);

        void onAvatarClick(View view, int pos);

        void onTextClick(View view, String replyTo);
    }
}
