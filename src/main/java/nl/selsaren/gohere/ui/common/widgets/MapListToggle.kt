/*
 * A floating button that switches between map and list modes on each click and shows the icon
 * stored on the current mode. A mode change through the private setter notifies
 * modeChangedListener with the old and new modes before the field and icon are updated. The mode
 * is saved in a Bundle next to the superclass state and restored from it.
 */
package nl.selsaren.gohere.ui.common.widgets

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import app.gohere.kilivilla.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

class MapListToggle @JvmOverloads constructor(
  context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0
) : FloatingActionButton(context, set, defStyleAttr) {

  enum class Mode(@DrawableRes val iconRes: Int, @StringRes private val labelRes: Int, val index: Int) {
    MAP(R.drawable.ic_navbar_list, R.string.map, 0),
    LIST(R.drawable.ic_navbar_map, R.string.list, 1);
  }

  var mode: Mode = Mode.MAP
    private set(newMode) {
      val oldMode = field
      if (newMode != oldMode) {
        // The listener is called before the field changes, so reading mode inside the listener
        // still returns the old mode. Assigning the current mode again skips the listener and the
        // icon update.
        modeChangedListener?.invoke(oldMode, newMode)
        field = newMode
        updateIcon()
      }
    }

  init {
    setOnClickListener(::onToggleClick)
  }

  private fun onToggleClick(view: View) {
    val modes = Mode.values()
    // The mode cycles by ordinal: MAP (0) goes to LIST (1), and LIST wraps around because (1 + 1)
    // % 2 = 0, which is MAP.
    val nextMode = modes[(mode.ordinal + 1) % modes.size]
    mode = nextMode
  }

  private fun updateIcon() {
    setImageResource(mode.iconRes)
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    updateIcon()
  }

  override fun onRestoreInstanceState(state: Parcelable?) {
    var parcelable = state
    if (parcelable != null && parcelable is Bundle) {
      val bundle = parcelable as Bundle
      val modeName = bundle.getString("mode", Mode.MAP.name)
      val newMode = Mode.valueOf(modeName)
      mode = newMode
      parcelable = bundle.getParcelable("superState")
    }
    super.onRestoreInstanceState(parcelable)
  }

  override fun onSaveInstanceState(): Parcelable {
    val bundle = bundleOf("mode" to mode.name)
    bundle.putParcelable("superState", super.onSaveInstanceState())
    return bundle
  }


  var modeChangedListener: ((oldMode: Mode, newMode: Mode) -> Unit)? = null
}
