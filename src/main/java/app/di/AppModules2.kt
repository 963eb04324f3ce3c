/*
 * Registers the friends, contacts and invite dependencies with Koin: the FriendsApi client,
 * stores, repositories and view models. The API client, PlaceListStore, FriendRequestStore and
 * FriendsRepository are singletons, while the other repositories and stores are factories that
 * build a new instance on each request. Two view models take a scope id and resolve one argument
 * from that scope. That scope must be created before these view models are requested, or getScope
 * fails.
 */
@file:JvmName("AppModules2")

package app.di

import android.app.Application
import android.telephony.TelephonyManager
import app.bucketlist.BucketListDataSource
import app.bucketlist.BucketListLocalSource
import app.bucketlist.ConnectionStore
import app.bucketlist.FriendRequestStore
import app.bucketlist.FriendRequestStoreImpl
import app.bucketlist.FriendStore
import app.bucketlist.FriendStoreImpl
import app.bucketlist.PlaceListStore
import app.connections.ConnectionsViewModel
import app.contacts.ContactsReader
import app.contacts.FriendsViewModel
import app.invite.FollowList
import app.friends.OtherUserFriendsViewModel
import invite.InviteViewModel
import app.model2.ProfileMode
import nl.selsaren.gohere.network.FriendsApi
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.profile.tabs.FriendsViewModel as FriendsViewModel2
import app.repository.FriendsRepository
import app.repository.FriendsRepository2
import app.repository.OtherUserFriendsRepository
import retrofit2.Retrofit
import app.friends.search.FriendSearchViewModel

val appModule: Module = module {

    // Built once from the container's Retrofit, so every consumer shares one API client.
    single { get<Retrofit>().create(FriendsApi::class.java) }

    single<PlaceListStore> { ConnectionStore() }

    // The friends repository comes from the scope whose id is passed in
    viewModel { (followList: FollowList, scopeId: String) ->
        ConnectionsViewModel(followList, getScope(scopeId).get(), get(), get())
    }

    // Outside a scope each request builds a new FriendsRepository2. Inside "scope_own_friends" the
    // scoped definition below is found first.
    factory { FriendsRepository2(get(), get(), get(), get(), get(), get(), get()) }

    // One friends repository shared by everything within this scope
    scope(named("scope_own_friends")) {
        scoped { FriendsRepository2(get(), get(), get(), get(), get(), get(), get()) }
    }

    viewModel { (userId: String, followList: FollowList) ->
        OtherUserFriendsViewModel(userId, followList, get(), get(), get())
    }

    // Each of these three bindings constructs its own FriendStoreImpl on every request.
    factory<BucketListLocalSource> { FriendStoreImpl() }

    factory<BucketListDataSource> { FriendStoreImpl() }

    factory<FriendStore> { FriendStoreImpl() }

    factory { OtherUserFriendsRepository(get(), get(), get(), get(), get()) }

    single<FriendRequestStore> { FriendRequestStoreImpl() }

    single { FriendsRepository(get(), get(), get(), get()) }

    factory { ContactsReader(get<Application>().contentResolver) }

    // "phone" is the telephony service name, and the cast expects that service.
    viewModel { (isOnboarding: Boolean) ->
        FriendsViewModel(
            isOnboarding,
            get<Application>().getSystemService("phone") as TelephonyManager,
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Like ConnectionsViewModel, the first argument comes from the scope with the given id.
    viewModel { (scopeId: String) ->
        FriendSearchViewModel(getScope(scopeId).get(), get())
    }

    viewModel { (isOnboarding: Boolean) ->
        InviteViewModel(get(), isOnboarding, get(), get(), get())
    }

    // This is the profile-tabs FriendsViewModel, imported under an alias to avoid clashing with
    // the contacts one.
    viewModel { (profileMode: ProfileMode) ->
        FriendsViewModel2(profileMode, get(), get(), get())
    }
}
