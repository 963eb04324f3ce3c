package nl.selsaren.gohere.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class HackyViewPager(context: Context, set: AttributeSet?) : ViewPager(context, set) {

  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    // Errors thrown by the pager while intercepting touches are ignored
    return try {
      // An IllegalArgumentException here is treated as not intercepting, so the touch goes to the
      // child.
      super.onInterceptTouchEvent(ev)
    } catch (ex: IllegalArgumentException) {
      false
    }
  }
}
