package app.data

import api.ApiException
import apptest.DataLayerTest
import data.api.AuthRepository
import data.api.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.UUID

class ErrorMappingTest : DataLayerTest() {

    @Test
    fun aRefusedRegistrationGivesTheFieldErrorsTheSignUpScreenShows() {
        val error = get<AuthRepository>()
            .registerWithEmail("${UUID.randomUUID()}@example.org", "Ann", "Lee", "12345")
            .test().await().errors().single() as ApiException

        assertEquals(400, error.responseCode)
        assertEquals(
            listOf("This password is too short. It must contain at least 8 characters.", "This password is entirely numeric."),
            error.errors("password")
        )
        assertEquals(null, error.errors("first_name"))
        assertFalse(get<UserRepository>().isLoggedIn())
    }

    @Test
    fun aNotFoundAnswerMeansNoSuchUser() {
        val email = "${UUID.randomUUID()}@example.org"
        backend.seedUser(email, PASSWORD, "Ann", "Lee")
        val auth = get<AuthRepository>()

        assertTrue(auth.userExistsWithEmail(email).blockingGet())
        assertFalse(auth.userExistsWithEmail("${UUID.randomUUID()}@example.org").blockingGet())
    }
}
