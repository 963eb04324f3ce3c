package zenvador

import throwable.compat.SuppressionHandler
import app.random.RandomBase
import app.random2.RandomProvider

/**
 * Supplies [RandomProvider] on API 24 and above, or when the SDK level cannot be read;
 * otherwise falls back to [SuppressionHandler.createDelegate].
 */
class VersionGatedProvider : SuppressionHandler() {
  override fun createDelegate(): RandomBase =
    if (sdkAtLeast(24)) {
      RandomProvider()
    } else {
      super.createDelegate()
    }

  // SDK_INT read reflectively; null when it is unavailable or not positive.
  private object SdkVersion {
    /**
     * Evaluated once, on first access of this object; any reflection failure or non-Int value
     * becomes null.
     */
    val sdkInt: Int? =
      runCatching {
          Class
            .forName("android.os.Build\$VERSION")
            .getField("SDK_INT")
            .get(null) as? Int
        }.getOrNull()
        ?.takeIf { it > 0 }
  }

  private fun sdkAtLeast(api: Int): Boolean {
    // An unreadable SDK level counts as new enough, so the API 24 delegate is chosen whenever the
    // level is unknown.
    val sdk = SdkVersion.sdkInt ?: return true
    return sdk >= api
  }
}
