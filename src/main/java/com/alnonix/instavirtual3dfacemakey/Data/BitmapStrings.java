/*
 * Mutable bean for one avatar's fields as strings, plus a set of liker names, a list of comments,
 * a like count and a liked flag. Unlike the table classes in this package, it carries no DynamoDB
 * annotations.
 */
package com.alnonix.instavirtual3dfacemakey.Data;

import java.util.List;
import java.util.Set;

public class BitmapStrings {
    private String index;
    private String bitmapString;
    /**
     * created, user_name and accessories are all plain strings, so nothing here checks their
     * format.
     */
    private String created, user_name, accessories;
    private Set<String> likers_name;
    private List<Comments> comments;
    private String auidioPath;
    /**
     * likedOrNot and avatar_likes are set apart from likers_name, and nothing keeps them
     * consistent: a set of three names with a count of zero and a false flag is allowed.
     */
    private boolean likedOrNot;
    private int avatar_likes;

    public boolean isLikedOrNot() {
        return likedOrNot;
    }

    public void setLikedOrNot(boolean likedOrNot) {
        this.likedOrNot = likedOrNot;
    }

    public int getAvatar_likes() {
        return avatar_likes;
    }

    public void setAvatar_likes(int avatar_likes) {
        this.avatar_likes = avatar_likes;
    }

    public String getAuidioPath() {
        return auidioPath;
    }

    public void setAuidioPath(String auidioPath) {
        this.auidioPath = auidioPath;
    }

    public String getAccessories() {
        return accessories;
    }

    public void setAccessories(String accessories) {
        this.accessories = accessories;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getBitmapString() {
        return bitmapString;
    }

    public void setBitmapString(String bitmapString) {
        this.bitmapString = bitmapString;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Returns the stored set itself, so a change made through the result also changes this object.
     */
    public Set<String> getLikers_name() {
        return likers_name;
    }

    public void setLikers_name(Set<String> likers_name) {
        this.likers_name = likers_name;
    }

    public List<Comments> getComments() {
        return comments;
    }

    public void setComments(List<Comments> comments) {
        this.comments = comments;
    }

    /**
     * Leaves avatar_likes at 0, likedOrNot false and every reference field null until the setters
     * run.
     */
    public BitmapStrings() {
    }
}
