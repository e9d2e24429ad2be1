// Stand-in for the vendor OplusMultiUserManager: the host has no vendor "multi-system" users.
package com.oplus.multiuser;

public final class OplusMultiUserManager {
    private static final OplusMultiUserManager INSTANCE = new OplusMultiUserManager();

    private OplusMultiUserManager() {
    }

    public static OplusMultiUserManager getInstance() {
        return INSTANCE;
    }

    public boolean isMultiSystemUserId(int userId) {
        return false;
    }
}
