/*
 * Describes one message group: the sender's id and user object, a count and a message.
 */
package com.seldeno.mallfm.model;

public class MessageGroupModel {

    /**
     * Set independently of fromUser, and nothing here keeps the two in agreement.
     */
    private Long fromUserId;

    /**
     * A primitive int, so it defaults to 0 when not set.
     */
    private int num;

    private MessageModel message;

    private UserModel fromUser;

    public UserModel getFromUser() {
        return fromUser;
    }

    public void setFromUser(UserModel fromUser) {
        this.fromUser = fromUser;
    }

    public Long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(Long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public MessageModel getMessage() {
        return message;
    }

    public void setMessage(MessageModel message) {
        this.message = message;
    }
}
