/*
 * Nested document type for one comment, stored inside an item's comments list rather than in its
 * own table. The mapper writes its two fields under the keys username and comment, not under the
 * Java property names.
 */
package com.alnonix.instavirtual3dfacemakey.Data;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBDocument;

@DynamoDBDocument
public class Comments {
    String commentor_name;
    String comment_text;

    public Comments(String commentor_name, String comment_text) {
        this.commentor_name = commentor_name;
        this.comment_text = comment_text;
    }

    /**
     * The mapper needs this no-arg constructor to build each comment before it calls the setters.
     */
    public Comments() {
    }

    @DynamoDBAttribute(attributeName = "username")
    public String getCommentor_name() {
        return commentor_name;
    }

    public void setCommentor_name(String commentor_name) {
        this.commentor_name = commentor_name;
    }

    @DynamoDBAttribute(attributeName = "comment")
    public String getComment_text() {
        return comment_text;
    }

    public void setComment_text(String comment_text) {
        this.comment_text = comment_text;
    }
}
