package com.yzq.zxinglibrary.bean;

/**
 * The server's answer to a scan confirmation: success "true"/"false", a message, and for a registration
 * the entity.
 */
public class RegisterResult {
    private String success;
    private String message;
    private Entity entity;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Entity getEntity() {
        return entity;
    }
}
