/*
 * Shows a login prompt row whose button calls onLoginClick; bind does nothing with the item.
 */
package app.feed.tweet

import app.ui.binding.LoginPromptItemBinding
import feed.item.FeedItem

class LoginViewHolder(
    binding: LoginPromptItemBinding,
    onLoginClick: () -> Unit,
) : BaseViewHolder<FeedItem>(binding.root) {

    init {
        binding.loginButton.setOnClickListener { onLoginClick() }
    }

    fun bind(item: FeedItem) {}
}
