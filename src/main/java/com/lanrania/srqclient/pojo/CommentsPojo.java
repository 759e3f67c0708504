/*
 * Plain holder of three strings, each with an accessor pair and no logic; commentId and status are
 * text as well, so any numeric or status comparison is up to the caller.
 */
package com.lanrania.srqclient.pojo;

/**
 * One comment on a client profile.
 */
public class CommentsPojo {

    String status, commentId, comment;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
