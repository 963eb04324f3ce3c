/*
 * Launches AuthenticationActivity with the config packed as intent extras, and reports back only
 * whether that activity finished with RESULT_OK.
 */
package auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import nl.selsaren.gohere.ui.authentication.AuthenticationActivity

public class AuthenticationContract : ActivityResultContract<AuthenticationConfig, Boolean>() {
  public override fun createIntent(context: Context, input: AuthenticationConfig): Intent {
    val args = AuthenticationActivity.toBundle(input)
    return Intent(context, AuthenticationActivity::class.java).putExtras(args)
  }

  public override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
    // Any other code, including a cancel, yields false, and the returned intent is ignored.
    return resultCode == Activity.RESULT_OK
  }
}
