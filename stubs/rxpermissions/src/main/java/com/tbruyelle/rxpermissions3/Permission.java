// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, rxpermissions3): not served by
// Maven Central. The outcome of one runtime permission request.
package com.tbruyelle.rxpermissions3;

import androidx.annotation.NonNull;

public class Permission {
    public final String name;
    public final boolean granted;
    /** True when denied but the system would still show the dialog again (not "don't ask again"). */
    public final boolean shouldShowRequestPermissionRationale;

    /**
     * Only the three-argument constructor exists here; the real class can also combine a list of
     * results into one.
     */
    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Permission)) return false;
        Permission that = (Permission) o;
        return granted == that.granted
                && shouldShowRequestPermissionRationale == that.shouldShowRequestPermissionRationale
                && name.equals(that.name);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
