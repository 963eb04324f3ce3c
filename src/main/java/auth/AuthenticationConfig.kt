/*
 * Holds the activity's AuthConfig plus an AuthenticationTarget, which is DEFAULT unless given,
 * with equality, hash and text all built from both fields.
 */
package auth

import app.model2.AuthConfig

public class AuthenticationConfig(
  public val activityConfig: AuthConfig,
  public val target: AuthenticationTarget = AuthenticationTarget.DEFAULT,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is AuthenticationConfig) {
      return false
    }
    if (activityConfig != other.activityConfig) {
      return false
    }
    return target == other.target
  }

  override fun hashCode(): Int {
    var result = activityConfig.hashCode()
    // Standard multiply-by-31 mix, so an activity hash of 5 and a target hash of 2 give 157.
    result = result.times(31)
    result = result.plus(target.hashCode())
    return result
  }

  override fun toString(): String {
    return "AuthenticationConfig(activityConfig=$activityConfig, target=$target)"
  }
}
