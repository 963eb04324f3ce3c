/*
 * Registers Koin viewModel definitions for start-up, home, deep links, the More tab and the
 * sign-in and sign-up screens. Two definitions are private function objects that resolve from the
 * Scope. The rest use the DSL lambda, where each get() resolves the type its constructor parameter
 * expects. No dependency is defined in this module, so a missing one only fails when its view
 * model is first requested.
 */
package app.di

import android.app.Application
import app.accommodation.AnonymousLoginViewModel
import app.accommodation.OnboardingViewModel
import app.consent.ConsentViewModel
import app.forgotpassword.ForgotPasswordViewModel
import app.otp.OtpViewModel
import app.profile.UserProfileViewModel
import identification.LoginViewModel
import landing.LandingLoginViewModel
import onboarding.SignupViewModel
import signin.SignInViewModel
import app.gohere.more.MoreViewModel
import app.splash.SplashViewModel
import app.ui.home.HomeViewModel
import data.api.UserRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ui.deeplink.DeepLinkViewModel

val viewModelModule = module {
    viewModel(definition = SingleDepViewModelDef)
    // The caller must pass an Array<String> of cities as the first parametersOf value.
    viewModel(definition = ArgsViewModelDef)

    // Start-up, home, deep links and the More tab. The splash delay (R.integer.splashDelay) comes
    // from parametersOf and bounds the bootstrap load.
    viewModel { (timeoutMillis: Int) -> SplashViewModel(get(), get(), timeoutMillis, get()) }
    viewModel { HomeViewModel(get(), get(), get()) }
    viewModel { DeepLinkViewModel(get(), get(), get(), get()) }
    viewModel { MoreViewModel(get()) }

    // Sign-in and sign-up screens (AuthenticationActivity and its fragments, ProfileImageFragment)
    viewModel { ConsentViewModel(authRepository = get(), messagingRepository = get()) }
    viewModel { LandingLoginViewModel(userRepository = get()) }
    viewModel { LoginViewModel(authRepository = get(), otpApi = get()) }
    viewModel { SignInViewModel(authRepository = get(), messagingRepository = get()) }
    viewModel { ForgotPasswordViewModel(authRepository = get()) }
    viewModel { SignupViewModel(userRepository = get(), authRepository = get(), messagingRepository = get()) }
    viewModel { OtpViewModel(otpApi = get(), authRepository = get(), messagingRepository = get()) }
    viewModel { UserProfileViewModel(userRepository = get(), ownProfileRepo = get(), contentResolver = get()) }
}

private object SingleDepViewModelDef : (Scope, ParametersHolder) -> AnonymousLoginViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): AnonymousLoginViewModel {
        // The lookup is by type with no qualifier, so this is whichever UserRepository definition
        // the loaded modules provide.
        val dep = scope.get<UserRepository>(UserRepository::class, null, null)
        return AnonymousLoginViewModel(dep)
    }
}

private object ArgsViewModelDef : (Scope, ParametersHolder) -> OnboardingViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): OnboardingViewModel {
        val cities = params.elementAt<Array<String>>(0, Array<String>::class)
        // Application must be resolvable from the container, for example through androidContext.
        val application = scope.get<Application>(Application::class, null, null)
        return OnboardingViewModel(cities, application)
    }
}
