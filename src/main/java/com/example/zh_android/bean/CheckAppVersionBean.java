/*
 * Holds the update server's reply as Gson fills it from the JSON. The fields have no setters, so
 * Gson writes them directly. A key missing from the reply leaves its field at the Java default:
 * false for the booleans and null for the others.
 */
package com.example.zh_android.bean;

/**
 * Reply of the update server, parsed by Gson:
 * {"success":true,"entity":{"versionName":"3.3.96","forceUpdate":false,"downloadUrl":"...",
 * "createdAt":"...","notes":"..."}}
 */
public class CheckAppVersionBean {
    private boolean success;
    /**
     * Null when the reply has no entity object, so check it before reading the version fields.
     */
    private Entity entity;

    public boolean isSuccess() {
        return success;
    }

    public Entity getEntity() {
        return entity;
    }

    public static class Entity {
        private String versionName;
        private boolean forceUpdate;
        private String downloadUrl;
        private String createdAt;
        private String notes;

        public String getVersionName() {
            return versionName;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getNotes() {
            return notes;
        }
    }
}
