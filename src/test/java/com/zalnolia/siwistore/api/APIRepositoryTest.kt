/*
 * Calls APIRepository directly, with UserPreferences initialised and the StandIn server running.
 * Each returned LiveData is observed through StandIn.await until it leaves LOADING. The cases
 * cover a rejected token being replaced, a filtered report, an empty result versus an error, and a
 * track that is posted, patched and read back.
 */
package com.zalnolia.siwistore.api

import androidx.test.core.app.ApplicationProvider
import com.zalnolia.siwistore.StandIn
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.utilities.UserPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class APIRepositoryTest {

    private val repository = APIRepository()

    @Before
    fun setUp() {
        StandIn.server
        UserPreferences.init(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun aRejectedTokenIsRefreshedAndTheRequestRetried() {
        // With this token stored, the request succeeds only if the repository gets a new token and
        // retries, so the last assertion checks that the stored token changed.
        UserPreferences.saveAuthTokens("YOUR_ACCESS_TOKEN")
        val members = StandIn.await(repository.fetchMember(mapOf("email" to "test@example.com", "password" to "secret1")))
        assertEquals(Content.Status.SUCCESS, members.status)
        assertEquals("5001", members.data!!.single().token)
        assertNotEquals("YOUR_ACCESS_TOKEN", UserPreferences.fetchAccessToken())
    }

    @Test
    fun aFilteredReportGivesOnlyItsMatches() {
        val videos = StandIn.await(repository.fetchVideos(mapOf("featured" to "true")))
        assertEquals(1, videos.data!!.size)
    }

    @Test
    fun notFoundIsAnEmptyListWhileOtherFailuresAreErrors() {
        val none = StandIn.await(repository.fetchArticles(mapOf("topic" to "no such topic")))
        assertEquals(Content.Status.SUCCESS, none.status)
        assertTrue(none.data!!.isEmpty())
        // An unknown course also gives an empty SUCCESS list, but a topic containing a percent
        // sign comes back as an error carrying an HttpException with code 400.
        val lessons = StandIn.await(repository.fetchCourseLessons(mapOf("course_id" to "no such course")))
        assertTrue(lessons.data!!.isEmpty())
        val refused = StandIn.await(repository.fetchArticles(mapOf("topic" to "100%")))
        assertEquals(400, (refused.exception as HttpException).code())
    }

    @Test
    fun aPostedTrackIsStoredAndPatched() {
        val added = StandIn.await(repository.addItemTrack(mapOf("item_id" to "3001", "item_type" to "Book",
            "receive_msgs" to "true", "started_track" to "true", "member" to "new@example.com", "date_added" to "01-Jan-2024")))
        assertEquals(3000, added.data!!.code)
        // The ID in the add response keys both the patch and the lookup in the member's track
        // list.
        val id = added.data!!.data!!.ID!!
        val updated = StandIn.await(repository.updateItemTrack(mapOf("ID" to id, "message" to "Passed on", "receive_msgs" to "false")))
        assertEquals(3000, updated.data!!.code)
        val tracks = StandIn.await(repository.fetchItemTracks(mapOf("member" to "new@example.com")))
        assertEquals("Passed on", tracks.data!!.single { it.id == id }.message)
    }
}
