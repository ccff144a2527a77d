/*
 * Mutable holder that ties a rating (pf) or a comment text (sayText) to one product, found by its
 * index in the order.
 */
package com.zalrara.app.entity;

/**
 * A score (pf) or a comment text (sayText) for the product at position in the order.
 */
public class CommentContentEntity {

    /**
     * Index into the order's product list; the default 0 points at the first product until it is
     * set.
     */
    private int position;
    private String pf;
    private String sayText;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPf() {
        return pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public String getSayText() {
        return sayText;
    }

    public void setSayText(String sayText) {
        this.sayText = sayText;
    }
}
