// Stand-in for the Moxie data-import SDK, which can't be had here: an import task's outcome.
package com.moxie.client.manager;

public class MoxieCallBackData {
    private int code;
    private String taskType;
    private String message;
    private boolean loginDone;

    public MoxieCallBackData(int code, String taskType, String message, boolean loginDone) {
        this.code = code;
        this.taskType = taskType;
        this.message = message;
        this.loginDone = loginDone;
    }

    public int getCode() {
        return code;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getMessage() {
        return message;
    }

    public boolean isLoginDone() {
        return loginDone;
    }

    @Override
    public String toString() {
        return "MoxieCallBackData{code=" + code + ", taskType=" + taskType + ", message=" + message
                + ", loginDone=" + loginDone + "}";
    }
}
