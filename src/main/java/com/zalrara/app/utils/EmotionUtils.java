/*
 * Turns emotion tokens in a string into inline pictures. parseEmotions finds every bracketed run
 * with EMOTION_PATTERN and looks it up in emotionTexts. On a match, it covers those characters
 * with an ImageSpan holding the icon at the same index in emotionIcons.
 */
package com.zalrara.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.zalrara.app.R;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：文字形式如 "[微笑]"，emotionIcons 与 emotionTexts 一一对应
 */
public class EmotionUtils {

    public static String[] emotionTexts = {
            "[微笑]", "[大笑]", "[害羞]", "[流泪]",
            "[发怒]", "[惊讶]", "[爱心]", "[点赞]"
    };

    /**
     * Must keep the same length and order as emotionTexts; for example, "[微笑]" at index 0 maps to
     * emotion_0.
     */
    public static int[] emotionIcons = {
            R.drawable.emotion_0, R.drawable.emotion_1, R.drawable.emotion_2, R.drawable.emotion_3,
            R.drawable.emotion_4, R.drawable.emotion_5, R.drawable.emotion_6, R.drawable.emotion_7
    };

    /**
     * Matches '[', then one or more non-bracket characters, then ']'; so "[[微笑]" yields "[微笑]"
     * starting at its second character, and "[]" yields nothing.
     */
    private static final Pattern EMOTION_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * 把文字中的表情替换成图片，图片大小与 textView 的字号一致
     */
    public static CharSequence parseEmotions(Context context, TextView textView, String text) {
        SpannableString spannable = new SpannableString(text);
        List<String> texts = Arrays.asList(emotionTexts);
        // Text size in pixels, so 32 px text gives icons of 32 by 32 px.
        int size = (int) textView.getTextSize();
        Matcher matcher = EMOTION_PATTERN.matcher(text);
        while (matcher.find()) {
            int index = texts.indexOf(matcher.group());
            // Bracketed text that isn't in the list, such as "[abc]", stays as plain text.
            if (index < 0) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, emotionIcons[index]);
            // Each match loads its own Drawable, so these bounds apply to this span alone.
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
