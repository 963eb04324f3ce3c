// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, rxpermissions3): not served by
// Maven Central. Runtime permission requests as RxJava 3 streams, through a headless fragment.
package com.tbruyelle.rxpermissions3;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private interface ManagerSource {
        FragmentManager get();
    }

    private final ManagerSource managerSource;
    private final Context context;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.context = activity.getApplicationContext();
        this.managerSource = activity::getSupportFragmentManager;
    }

    public RxPermissions(@NonNull Fragment fragment) {
        this.context = fragment.requireContext().getApplicationContext();
        this.managerSource = fragment::getChildFragmentManager;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Requests the permissions; emits true once if all of them are granted, else false. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions)
                .toList()
                .map(results -> {
                    for (Permission p : results) {
                        if (!p.granted) return false;
                    }
                    return true;
                })
                .toObservable();
    }

    /** Requests the permissions; emits one [Permission] per permission, in the given order, then completes. */
    public Observable<Permission> requestEach(final String... permissions) {
        // An empty or null list reaches the subscriber as onError in this stub, unlike the
        // library, which throws IllegalArgumentException from the requestEach call itself.
        if (permissions == null || permissions.length == 0) {
            return Observable.error(new IllegalArgumentException("RxPermissions.requestEach requires at least one permission"));
        }
        return Observable.<Permission>create(emitter -> {
            final Map<String, Permission> results = new LinkedHashMap<>();
            final List<String> toRequest = new ArrayList<>();
            for (String permission : permissions) {
                // This stub makes no check for permissions revoked by policy, so it puts them in
                // the system request, unlike the library, which emits them as denied without
                // asking.
                if (isGranted(permission)) {
                    results.put(permission, new Permission(permission, true, false));
                } else {
                    results.put(permission, null);
                    toRequest.add(permission);
                }
            }
            if (toRequest.isEmpty()) {
                for (Permission p : results.values()) emitter.onNext(p);
                emitter.onComplete();
                return;
            }
            final RxPermissionsFragment fragment = fragment();
            int code = fragment.request(toRequest.toArray(new String[0]), (names, grants) -> {
                for (int i = 0; i < names.length && i < grants.length; i++) {
                    boolean granted = grants[i] == PackageManager.PERMISSION_GRANTED;
                    results.put(names[i], new Permission(names[i], granted,
                            !granted && fragment.shouldShowRequestPermissionRationale(names[i])));
                }
                for (Map.Entry<String, Permission> entry : results.entrySet()) {
                    Permission p = entry.getValue();
                    // A cancelled request returns no results: the permission counts as denied.
                    emitter.onNext(p != null ? p : new Permission(entry.getKey(), false,
                            fragment.shouldShowRequestPermissionRationale(entry.getKey())));
                }
                emitter.onComplete();
            });
            emitter.setCancellable(() -> fragment.cancel(code));
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    private RxPermissionsFragment fragment() {
        FragmentManager manager = managerSource.get();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }
}
