package com.syrolix.bivy.api.model;

import com.syrolix.bivy.model.Comment;

import java.util.ArrayList;

/**
 * One page of comments; request further pages until lastPage is true.
 */
public class CommentResponse {
    public long pageNumber;
    public boolean lastPage;       // true if last page of results, false if not
    public ArrayList<Comment> comments;
}
