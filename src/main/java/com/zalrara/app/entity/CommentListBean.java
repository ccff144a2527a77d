/*
 * Holds one page of comments parsed from the server; each entry gives the comment id, the author's
 * name and picture, the text and the time, all as strings behind getters.
 */
package com.zalrara.app.entity;

import java.util.List;

/**
 * One page of a news item's comments.
 */
public class CommentListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * plid is the comment's id, used as the reply target; saytext may hold emotion tokens.
     */
    public static class DataBean {

        private String plid;
        private String username;
        private String userpic;
        /**
         * Raw text in which emotion tokens are still plain characters; EmotionUtils.parseEmotions
         * can turn the known ones into images.
         */
        private String saytext;
        private String saytime;

        public String getPlid() {
            return plid;
        }

        public String getUsername() {
            return username;
        }

        public String getUserpic() {
            return userpic;
        }

        public String getSaytext() {
            return saytext;
        }

        public String getSaytime() {
            return saytime;
        }
    }
}
