// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, rxpermissions3): not served by
// Maven Central. Headless fragment that asks the system for permissions and hands back the results.
package com.tbruyelle.rxpermissions3;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class RxPermissionsFragment extends Fragment {

    interface ResultCallback {
        void onResult(String[] permissions, int[] grantResults);
    }

    /**
     * The library sends every request with code 42; this stub gives each request its own code,
     * cycling from 42 to 255.
     */
    private static final int FIRST_REQUEST_CODE = 42;

    private final SparseArray<ResultCallback> pending = new SparseArray<>();
    private int nextRequestCode = FIRST_REQUEST_CODE;

    int request(String[] permissions, ResultCallback callback) {
        int code = nextRequestCode;
        nextRequestCode = nextRequestCode >= 0xff ? FIRST_REQUEST_CODE : nextRequestCode + 1;
        pending.put(code, callback);
        requestPermissions(permissions, code);
        return code;
    }

    void cancel(int requestCode) {
        pending.remove(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ResultCallback callback = pending.get(requestCode);
        if (callback != null) {
            pending.remove(requestCode);
            callback.onResult(permissions, grantResults);
        }
    }
}
