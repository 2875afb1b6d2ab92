/*
 * Answers permission questions by looking for required permission ids in a list of permissions.
 * Each public check looks up one or two fixed ids from Permissions, and the checks that need two
 * ids pass only when both are present.
 */
package prof.wang.issue2;

import java.util.ArrayList;
import java.util.Objects;

import prof.wang.data.Permission;
import prof.wang.data.Permissions;

public final class PermissionChecker {

    public static final PermissionChecker INSTANCE = new PermissionChecker();

    private PermissionChecker() {}

    /**
     * Linear scan comparing ids with Objects.equals; a null or empty list yields false, and one
     * match is enough.
     */
    private final boolean hasPermission(ArrayList<Permission> allPermissions, String permissionId) {
        if (allPermissions == null) {
            return false;
        }
        for (Permission permission : allPermissions) {
            if (Objects.equals(permission.getId(), permissionId)) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasHomeNotificationAndAdmin(ArrayList<Permission> allPermissions) {
        // Both the home notification and built-in admin ids must be present; the second lookup is
        // skipped when the first fails.
        return hasPermission(allPermissions, Permissions.HOME_NOTIFICATION_RW.getId()) && hasPermission(allPermissions, Permissions.BUILDIN_ADMIN_RW.getId());
    }

    public final boolean hasTeamPermission(ArrayList<Permission> allPermissions) {
        return hasPermission(allPermissions, Permissions.HOME_TEAM_RW.getId());
    }

    public final boolean hasTeamAccountAndAdmin(ArrayList<Permission> allPermissions) {
        // Requires both the team account id and the built-in admin id.
        return hasPermission(allPermissions, Permissions.HOME_TEAM_ACCOUNT_RW.getId()) && hasPermission(allPermissions, Permissions.BUILDIN_ADMIN_RW.getId());
    }
}
