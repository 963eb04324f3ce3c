package app.ui

import androidx.lifecycle.LifecycleOwner
import com.google.android.material.textfield.TextInputLayout
import sd.b_2

/**
 * Делает [TextInputLayout] активным, пока поле в фокусе или содержит текст.
 */
fun TextInputLayout.trackInputState(lifecycleOwner: LifecycleOwner) {
    // Fails fast when the layout has no edit text, because both streams below need it.
    val editText = this.editText
        ?: error("No (TextInput)EditText set on TextInputLayout: $this")

    val focuses = ob.a_2.a(editText)
    val texts = pb.a_2.a(editText)

    // Active while focused or while the text is non-empty, so a filled field keeps its state after
    // losing focus.
    val viewEvents = b_2.a(focuses, texts).V {
        it.first || it.second.isNotEmpty()
    }
    viewEvents.subscribe(lifecycleOwner) { activated ->
        this.isActivated = activated
    }
}
