/*
 * Inflates each listed layout under the app theme and passes its root to the static bind method of
 * the named binding class. Every failure becomes one line of text, so a single run reports all
 * broken pairs at once. Layout ids are found by reflection on R.layout, and binding classes by
 * name in app.ui.binding. Merge-rooted layouts are inflated into a parent first. Bindings that
 * need a fragment host are left out.
 */
package app.ui.binding

import apptest.AppTestRunner
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import app.gohere.kilivilla.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** Inflates every layout and binds it through its binding class: a missing view or a wrong view type fails. */
@RunWith(AppTestRunner::class)
class LayoutBindingTest {

    /** The app starts Koin as it starts; each test gets a new app. */
    @After
    fun stopApp() = stopKoin()


    /**
     * Pairs of binding class simple name and layout resource name. Some bindings serve several
     * layouts (ContentListBinding, FragmentHostBinding), and each pair is checked on its own. A
     * list keeps those duplicates where a map keyed by binding would drop them.
     */
    private val layouts = listOf(
        "AboutBinding" to "fragment_about",
        "ActivityCreateReviewBinding" to "activity_create_review",
        "ActivityHomeBinding" to "activity_home",
        "BucketListDetailBinding" to "dialog_bucket_list_settings",
        "BucketListInfoItemBinding" to "bucket_list_info_item",
        "BucketListPlaceItemBinding" to "bucket_list_place_item",
        "BucketListProfileBinding" to "item_bucket_list_profile",
        "ConsentBinding" to "fragment_consent",
        "ContentListBinding" to "fragment_bucket_list_detail",
        "ContentListBinding" to "fragment_invite_friends",
        "CreateAccountBinding" to "fragment_user_details",
        "CreateListBinding" to "dialog_save_place_to_bucket_list",
        "CropPhotoBinding" to "fragment_image_crop_resize",
        "EmailLoginBinding" to "fragment_sign_in",
        "ErrorItemBinding" to "error_item",
        "FeedAdvertorialItemBinding" to "feed_advertorial_item",
        "FeedBinding" to "fragment_feed",
        "FeedInstagramItemBinding" to "feed_instagram_item",
        "FeedReviewItemBinding" to "feed_review_item",
        "FeedSocialItemBinding" to "feed_social_item",
        "FeedSocialMediaViewBinding" to "feed_social_media_view",
        "FilterBinding" to "dialog_fragment_filter",
        "FilterHeaderItemBinding" to "filter_header_item",
        "FilterItemBinding" to "filter_item",
        "FollowersBinding" to "fragment_other_user_friends",
        "ForgotPasswordBinding" to "fragment_forgot_password",
        "FragmentHostBinding" to "fragment_more",
        "FragmentHostBinding" to "fragment_bucketlist_container",
        "FriendHeaderBinding" to "item_friend_header",
        "FriendItemBinding" to "item_friend",
        "FriendRequestItemBinding" to "item_friend_request",
        "FriendSuggestionBinding" to "invite_friends_suggestion_layout",
        "FriendSuggestionsHeaderBinding" to "item_friend_suggestions_header",
        "FriendsBinding" to "fragment_own_friends",
        "IdentificationBinding" to "identification_fragment",
        "ImageGridBinding" to "image_grid_view",
        "InviteFriendsImportBinding" to "invite_friends_import_layout",
        "InviteOptionBinding" to "invite_friends_invite_option_layout",
        "ItemListBinding" to "fragment_place_details",
        "LinearRootBinding" to "profile_private_layout",
        "ListFooterBinding" to "list_footer_item",
        "ListNameDialogBinding" to "dialog_create_bucket_list",
        "LoadingItemBinding" to "item_loading",
        "LoginPromptItemBinding" to "feed_login_prompt_item",
        "NearbyListBinding" to "fragment_nearby_list",
        "NearbyMapBinding" to "fragment_nearby_map",
        "NearbySearchBinding" to "fragment_nearby",
        "NoResultsBinding" to "no_results_layout",
        "OnboardingBinding" to "activity_onboarding",
        "PhoneEntryBinding" to "phone_entry_layout",
        "PhotoOptionsBinding" to "dialog_photo_options",
        "PicturePagerBinding" to "fragment_image_gallery",
        "PlaceDetailItemBinding" to "place_detail_item",
        "PlaceItemBinding" to "place_item",
        "PlaceSearchBinding" to "fragment_place_search",
        "PlaceSearchItemBinding" to "place_search_item",
        "PlaceSearchSuggestionItemBinding" to "place_search_suggestion_item",
        "PlaceSearchSuggestionTitleItemBinding" to "place_search_suggestion_title_item",
        "ProfileBinding" to "fragment_create_review",
        "ProfileBinding2" to "fragment_own_profile",
        "ProfileEditBinding" to "fragment_edit_own_profile",
        "ProfileFragmentBinding" to "fragment_friends_profile",
        "ProfileImageBinding" to "activity_profile_image",
        "ProgressBarBinding" to "progress_bar_layout",
        "ResultsListBinding" to "dialog_shared_bucket_list",
        "ReviewItemBinding2" to "reviews_review_item",
        "ReviewListBinding" to "fragment_bucket_list_overview",
        "ReviewPictureOptionsBinding" to "dialog_review_picture_options",
        "ReviewsBinding" to "fragment_reviews",
        "SearchFriendsBinding" to "fragment_friend_suggestions",
        "SettingsBinding" to "dialog_more_menu",
        "SplashBinding" to "activity_splash",
        "StartBinding" to "fragment_accommodation_intro",
        "TabBarBinding" to "tabbar_layout",
        "TabbedPagerBinding" to "fragment_friends",
        "UserToInviteItemBinding" to "item_user_to_invite",
        "VerificationBinding" to "fragment_phone_verification",
        "WebViewBinding" to "fragment_faq",
        "WelcomeBinding" to "fragment_landing_login",
        "PromotedPlaceItemBinding" to "promoted_place_item"
    )

    /** Layouts whose root is a merge tag: inflated into a parent. */
    private val mergeLayouts = setOf("tabbar_layout", "feed_social_media_view")

    /** Hosts a fragment by class name, so it inflates only inside a FragmentActivity. */
    private val needsFragmentHost = setOf("ProfileImageBinding")

    /**
     * Each pair yields null on success or a failure line, and the test passes only when no pair
     * fails.
     */
    @Test
    fun everyLayoutBindsThroughItsBindingClass() {
        // Inflation uses the app theme, so attributes that the layouts take from the theme resolve
        // against it.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppTheme)
        val inflater = LayoutInflater.from(context)
        // Pairs whose binding is in needsFragmentHost are skipped. Every other pair becomes either
        // null (bound) or a line naming the binding, the layout and the error, so failures holds
        // only the broken pairs.
        val failures = layouts.filter { (binding, _) -> binding !in needsFragmentHost }.mapNotNull { (binding, layout) ->
            runCatching {
                // Reads the static int field of R.layout that has the layout's name. An unknown
                // name throws NoSuchFieldException and is reported like any other failure.
                val id = R.layout::class.java.getField(layout).getInt(null)
                // A merge root has no view of its own, so it must inflate with attachToRoot true
                // into a parent. That ConstraintLayout parent is then the root handed to bind.
                val root = if (layout in mergeLayouts) {
                    ConstraintLayout(context).also { inflater.inflate(id, it, true) }
                } else {
                    // The FrameLayout parent supplies layout params for the root's attributes.
                    // With attachToRoot false, the call returns the layout's own root view.
                    inflater.inflate(id, FrameLayout(context), false)
                }
                // bind is static, so invoke takes null as its receiver. An exception thrown inside
                // bind arrives wrapped in InvocationTargetException, which is why the failure text
                // uses the cause when there is one.
                Class.forName("app.ui.binding.$binding").getMethod("bind", View::class.java).invoke(null, root)
            }.exceptionOrNull()?.let { "$binding/$layout: ${(it.cause ?: it)}" }
        }
        // Comparing with an empty list prints every failing pair in the assertion message.
        assertEquals(emptyList<String>(), failures)
    }
}
