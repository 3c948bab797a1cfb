/*
 * Server status with a string code and reason; isOnline is true only for code "200".
 */
package com.elrera.cfunworld.bean;

/**
 * 服务器状态：code 为 "200" 时在线；无网络时本地置为 NetExecutor.NO_NETWORK
 */
public class ServerInfo {
    public String code;
    public String reason;

    public ServerInfo() {
    }

    public boolean isOnline() {
        // Putting the constant first keeps a null code from throwing and makes it read as offline.
        return "200".equals(code);
    }
}
