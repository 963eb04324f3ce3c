// Stand-in for CropIwa (com.steelkiwi:cropiwa): not served by Maven Central. Receives the crop
// result, which CropIwaView broadcasts inside the app (package-limited intent, not-exported receiver).
package com.steelkiwi.cropiwa.image;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

public class CropIwaResultReceiver extends BroadcastReceiver {

    private static final String ACTION_CROP_COMPLETED = "com.steelkiwi.cropiwa.action.CROP_COMPLETED";
    private static final String EXTRA_URI = "extra_uri";
    private static final String EXTRA_ERROR = "extra_error";

    public interface Listener {
        void onCropSuccess(Uri croppedUri);

        void onCropFailed(Throwable e);
    }

    private Listener listener;

    public static void onCropCompleted(Context context, Uri croppedImageUri) {
        context.sendBroadcast(resultIntent(context).putExtra(EXTRA_URI, croppedImageUri));
    }

    public static void onCropFailed(Context context, Throwable e) {
        context.sendBroadcast(resultIntent(context).putExtra(EXTRA_ERROR, e));
    }

    private static Intent resultIntent(Context context) {
        return new Intent(ACTION_CROP_COMPLETED).setPackage(context.getPackageName());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(ACTION_CROP_COMPLETED);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) return;
        Throwable error = (Throwable) intent.getSerializableExtra(EXTRA_ERROR);
        if (error != null) {
            listener.onCropFailed(error);
        } else {
            listener.onCropSuccess(intent.getParcelableExtra(EXTRA_URI));
        }
    }
}
