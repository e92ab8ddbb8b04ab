/*
 * Holds one comment with its author and posts new comments. publish targets a content and
 * publishToColumn targets a column. Both send the text as the "content" param and decode the reply
 * through the one shared decoder.
 */
package com.seldeno.mallfm.model;

import com.seldeno.android.async.IPromise;
import com.seldeno.android.remote.Http;
import com.seldeno.android.remote.IContentDecoder;
import com.seldeno.mallfm.constant.ApiUrl;

/**
 * A comment on a content or a column; content is null for a column's comment.
 */
public class CommentModel {
    private UserModel user;
    private ContentModel content;
    private String body;
    private String createdAt;

    /**
     * Built with the "comment" key and shared by both publish calls.
     */
    private static IContentDecoder<CommentModel> decoder =
            new IContentDecoder.BeanDecoder<>(CommentModel.class, "comment");

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public ContentModel getContent() {
        return content;
    }

    public void setContent(ContentModel content) {
        this.content = content;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * done gets the published comment.
     */
    public static IPromise publish(Long contentId, String body) {
        // The text goes under the param name "content", not "body", and the content id goes into
        // the path.
        return Http.instance().post(ApiUrl.publishComments(contentId)).param("content", body).contentDecoder(decoder).run();
    }

    public static IPromise publishToColumn(Long columnId, String body) {
        // Works like publish, but the id is set into the column path. done receives the new
        // comment, decoded the same way.
        return Http.instance().post(ApiUrl.publishCommentsToColumn(columnId)).param("content", body).contentDecoder(decoder).run();
    }
}
