package com.elrera.cfunworld.im.runtimepermissions;

/**
 * Result of looking up one runtime permission; NOT_FOUND is separate from DENIED.
 */
enum Permissions {
    GRANTED, // 允许权限
    DENIED,  // 拒绝权限
    NOT_FOUND; // 没有找到权限

}
