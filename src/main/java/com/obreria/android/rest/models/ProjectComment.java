/*
 * Gson reads one project comment into this, with its author both as an id and as a nested user.
 * Setters cover what a new comment needs (text, project, author, reply target, privacy) and the
 * like state.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

public class ProjectComment {

    private Integer id;
    @SerializedName("project_id")
    private Integer projectId;
    @SerializedName("user_id")
    private Integer userId;
    private User user;
    private String comment;
    /**
     * Primitive int, so it reads as 0 when the JSON leaves in_reply_to out.
     */
    @SerializedName("in_reply_to")
    private int inReplyTo;
    @SerializedName("is_private")
    private boolean isPrivate;
    /**
     * likeCount and youLiked are boxed and stay null when absent; setYouLiked boxes its boolean,
     * so after that call the value is never null.
     */
    @SerializedName("like_count")
    private Integer likeCount;
    @SerializedName("you_liked")
    private Boolean youLiked;
    @SerializedName("updated_at")
    private Integer updatedAt;

    public Integer getId() {
        return id;
    }

    public Integer getUserId() {
        return userId;
    }

    public User getUser() {
        return user;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getInReplyTo() {
        return inReplyTo;
    }

    public void setInReplyTo(int inReplyTo) {
        this.inReplyTo = inReplyTo;
    }

    public boolean getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Boolean getYouLiked() {
        return youLiked;
    }

    public Integer getUpdatedAt() {
        return updatedAt;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setYouLiked(boolean youLiked) {
        this.youLiked = youLiked;
    }
}
