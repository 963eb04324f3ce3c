/*
 * A four-item tab bar that tracks one selected position and marks the selected child view as
 * activated. A click on an item asks itemClickListener first, and the listener can veto the change
 * by returning false. An accepted click sets selectedItemPosition, whose observer records the
 * previous value and updates activation on both children. setup fills the labels and top icons
 * from resources and requires exactly four of each, and the selected position survives recreation
 * through SavedState.
 */
package nl.selsaren.gohere.ui.common.widgets

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ArrayRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.TabBarBinding
import kotlin.properties.Delegates

class GHTabbar(
  context: Context,
  set: AttributeSet?
) : ConstraintLayout(context, set) {

  private val binding = TabBarBinding.inflate(LayoutInflater.from(context), this)

  var itemClickListener: ((position: Int) -> Boolean)? = null

  private var lastSelectedPosition = 0

  /**
   * The observer fires even when the value does not change; lastSelectedPosition then equals the
   * new value, and only the re-activation happens.
   */
  var selectedItemPosition by Delegates.observable(0) { _, oldValue, _ ->
    lastSelectedPosition = oldValue
    updateActivation()
  }

  init {
    listOf(binding.firstItem, binding.secondItem, binding.thirdItem, binding.fourthItem)
      .forEachIndexed { index, item ->
        item.setOnClickListener {
          // The listener may veto the selection by returning false
          val listener = itemClickListener
          if (listener == null || listener(index)) {
            selectedItemPosition = index
          }
        }
      }
    updateActivation()
  }

  private fun updateActivation() {
    // The position is used directly as a child index of this layout, so the tab views are expected
    // to be its children in the same order as their click indices.
    getChildAt(selectedItemPosition).isActivated = true
    if (lastSelectedPosition != selectedItemPosition) {
      getChildAt(lastSelectedPosition).isActivated = false
    }
  }

  fun setup(@ArrayRes textList: Int, @DrawableRes vararg images: Int) {
    val strings = resources.getStringArray(textList)
    // The check runs before any item is changed, so a mismatched call leaves the bar as it was.
    if (images.size != 4 || strings.size != 4) throw IllegalStateException("The tab bar should be setup with 4 images and strings")
    arrayOf(binding.firstItem, binding.secondItem, binding.thirdItem, binding.fourthItem)
      .forEachIndexed { index, item ->
        item.text = strings.getOrNull(index)
        item.setCompoundDrawablesWithIntrinsicBounds(
          null, AppCompatResources.getDrawable(item.context, images[index]), null, null
        )
      }
  }

  override fun onSaveInstanceState(): Parcelable =
    SavedState(super.onSaveInstanceState(), selectedItemPosition)

  override fun onRestoreInstanceState(state: Parcelable?) {
    state as SavedState
    super.onRestoreInstanceState(state.superState)
    // Assigning through the property also reruns activation, which deactivates the position that
    // was selected before the restore.
    selectedItemPosition = state.selectedPosition
  }

  class SavedState : View.BaseSavedState {
    val selectedPosition: Int

    constructor(superState: Parcelable?, selectedPosition: Int) : super(superState) {
      this.selectedPosition = selectedPosition
    }

    private constructor(parcel: Parcel) : super(parcel) {
      this.selectedPosition = parcel.readInt()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
      super.writeToParcel(out, flags)
      out.writeInt(selectedPosition)
    }

    companion object CREATOR : Parcelable.Creator<SavedState> {
      override fun createFromParcel(parcel: Parcel): SavedState {
        return SavedState(parcel)
      }

      override fun newArray(size: Int): Array<SavedState?> {
        return arrayOfNulls(size)
      }
    }
  }
}
