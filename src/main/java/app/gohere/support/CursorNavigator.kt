package app.gohere.support

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.EditText

object CursorNavigator {

    /**
     * Bind listeners to this field that keep the cursor at the end and move focus to [prev] or [next].
     */
    @SuppressLint("ClickableViewAccessibility")
    fun EditText.bindFocusNavigation(prev: EditText? = null, next: EditText? = null) {
        val edit = this
        val back = prev
        val forward = next
        // handle the touch, then keep the cursor at the end:
        edit.setOnTouchListener { _, event ->
            edit.onTouchEvent(event)
            setCursorAtEnd(edit)
            true
        }
        // on backspace in an empty field, jump back:
        edit.setOnKeyListener { view, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_DEL && (view as EditText).text.isEmpty()) {
                back?.requestFocus()
                back?.let { setCursorAtEnd(it) }
            }
            // Returning false leaves the key to the field's normal handling.
            false
        }
        edit.addTextChangedListener(object : TextWatcher {
            // filled: move forward, cleared: move back
            override fun afterTextChanged(editable: Editable?) {
                if (editable.toString().isNotEmpty()) {
                    forward?.requestFocus()
                    forward?.let { setCursorAtEnd(it) }
                } else {
                    // Also runs when onTextChanged cuts text down, but that leaves one character,
                    // so only a full clear moves back.
                    back?.requestFocus()
                    back?.let { setCursorAtEnd(it) }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // keep only the last typed character:
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // With two or more characters, only the newest last one is kept, so the field
                // holds a single character.
                if (s.length >= 2) {
                    // setText starts this watcher again, but the text is then one character and
                    // the branch stops.
                    edit.setText(s.toString().substring(s.length - 1, s.length))
                    setCursorAtEnd(edit)
                }
            }
        })
    }

    /**
     * Moves the cursor to the end of the text.
     */
    private fun setCursorAtEnd(view: EditText) {
        view.setSelection(view.text.length)
    }
}
