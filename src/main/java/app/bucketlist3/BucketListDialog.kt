/*
 * Shows a dialog for entering a bucket list's name, either for a new list or to rename an existing
 * one, with its state held in BucketListViewModel. Typing goes to setName, the view model's
 * saveEnabled switches the proceed button, and proceed calls save. The messages stream hides the
 * content while loading, shows a snackbar on error, and shows the returned message and closes on
 * success. When a list id is given, listResult fills in the current name, or closes the dialog if
 * loading fails.
 */
package app.bucketlist3

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import app.gohere.kilivilla.R
import app.ui.binding.ListNameDialogBinding
import app.ui.observe
import app.ui.showSnackbar
import app.ui.trackInputState
import util.viewBinding
import com.jakewharton.rxbinding2.widget.RxTextView.textChanges
import dev.chrisbanes.insetter.applyInsetter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BucketListDialog : DialogFragment(R.layout.dialog_create_bucket_list) {
    /**
     * Bound lazily from requireView, so it may only be read once the view exists.
     */
    private val binding by viewBinding { ListNameDialogBinding.bind(requireView()) }
    private val viewModel by viewModel<BucketListViewModel> {
        // A null id here puts the view model in create mode; the key must match the one written in
        // newInstance.
        parametersOf(arguments?.getString("list_id_key"))
    }

    companion object {

        fun newInstance(listId: String) =
            BucketListDialog().apply {
                arguments = bundleOf("list_id_key" to listId)
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the dialog window's decor view by the insets chosen in this block, so the content
        // is not drawn under system bars.
        requireDialog().window?.decorView?.applyInsetter {
            type(true) {
                padding()
            }
        }
        setupListeners()
        observeViewModel()
    }

    private fun setupListeners() = with(binding) {
        listNameInputLayout.trackInputState(viewLifecycleOwner)
        // skipInitialValue drops the emission made on subscribing; later edits, including the
        // setText prefill from listResult, still reach setName and so update saveEnabled.
        textChanges(listNameEdit).skipInitialValue().observe(viewLifecycleOwner) {
            viewModel.setName(listNameEdit.text.toString())
        }

        close.setOnClickListener { dismiss() }

        cancel.setOnClickListener { dismiss() }

        proceed.setOnClickListener { viewModel.save() }
    }

    private fun observeViewModel() {
        viewModel.saveEnabled.observe(viewLifecycleOwner) { isSubmitEnabled ->
            binding.proceed.isEnabled = isSubmitEnabled
        }

        viewModel.messages.observe(viewLifecycleOwner) { result ->
            binding.content.isInvisible = result.isLoading

            binding.progress.isVisible = result.isLoading

            // On failure the dialog stays open, so the user can press proceed again.
            if (result.isError) {
                showSnackbar(R.string.an_error_occurred)
            }

            // The view model reports success as Empty status carrying a string resource id, so
            // this check picks out a completed save.
            if (result.isEmpty && result.data != null) {
                showSnackbar(result.data)

                dismiss()
            }
        }

        viewModel.listResult.observe(viewLifecycleOwner) { result ->
            if (result.data != null) {
                binding.listNameEdit.setText(
result.data.getLocalizedName(requireContext()))
                // Only the edit path changes the title, and it does so once the existing name has
                // loaded.
                binding.title.setText(R.string.list_name)
            } else {
                showSnackbar(R.string.an_error_occurred)
                dismiss()
            }
        }
    }
}
