/*
 * Plain payload pairing an adventure id with a comment's text.
 */
package com.syrolix.bivy.model;

public class AdventureCommentPost {
    public long adv_id;
    public String comment;
}
