/*
 * Keeps a TextInputLayout's activated state in step with its edit text, so it stays true while the
 * field is focused or holds any text.
 */
package app.ui

import androidx.lifecycle.LifecycleOwner
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.rxkotlin.Observables

/**
 * Делает [TextInputLayout] активным, пока поле в фокусе или содержит текст.
 */
fun TextInputLayout.trackInputState(lifecycleOwner: LifecycleOwner) {
    // Fails with IllegalStateException when the layout has no edit text, before any stream is
    // created.
    val editText = this.editText
        ?: error("No (TextInput)EditText set on TextInputLayout: $this")

    val focuses = RxView.focusChanges(editText)
    val texts = RxTextView.textChanges(editText)

    // Both rxbinding streams emit their current value on subscription, so combineLatest yields a
    // state at once and then again on every focus or text change.
    val viewEvents = Observables.combineLatest(focuses, texts).map {
        it.first || it.second.isNotEmpty()
    }
    viewEvents.observe(lifecycleOwner) { activated ->
        this.isActivated = activated
    }
}
