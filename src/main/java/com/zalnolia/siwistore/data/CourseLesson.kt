/*
 * CourseLesson is a Gson-mapped, parcelable lesson record holding flat fields for a video, an
 * article and a journal section, plus lists of packed question and resource entries. Computed
 * properties build Video, Article, Journal, Question and Resource objects from those fields. Each
 * URL goes through formatUrl, and media URLs that fail validation are replaced with an empty
 * string. Lessons sort by order. The companion's filterList first keeps lessons that pass the
 * member-tag check, then keeps those released by today.
 */
package com.zalnolia.siwistore.data

import android.os.Parcelable
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.convertToServerDate
import com.zalnolia.siwistore.utilities.formatUrl
import com.zalnolia.siwistore.utilities.isValidAudioURL
import com.zalnolia.siwistore.utilities.isValidURL
import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDate
import kotlinx.android.parcel.Parcelize

/**
 * Only tags has no default, so every construction must pass a SubTable for it.
 */
@Parcelize
data class CourseLesson(
    @SerializedName("ID")
    var id: String = "",
    @SerializedName("course_id")
    var courseId: String = "",
    @SerializedName("module.ID")
    var moduleId: String = "",
    @SerializedName("module.name")
    var moduleName: String = "",
    var title: String = "",
    var descr: String = "",
    @SerializedName("image_url")
    var imageUrl: String = "",
    var order: Int = 1,
    var tags: SubTable,
    @SerializedName("release_date")
    var releaseDate: String = "",
    @SerializedName("drip_sequence")
    var drip: Int = 0,
    @SerializedName("video_title")
    var videoTitle: String = "",
    @SerializedName("video_descr")
    var videoDescr: String = "",
    @SerializedName("video_url")
    var videoUrl: String = "",
    @SerializedName("video_image_url")
    var videoImageUrl: String = "",
    @SerializedName("video_action_bar_text")
    var videoActionBarText: String = "",
    @SerializedName("video_action_bar_url")
    var videoActionBarUrl: String = "",
    @SerializedName("article_title")
    var articleTitle: String = "",
    @SerializedName("article_author")
    var articleAuthor: String = "",
    @SerializedName("article_descr")
    var articleDescr: String = "",
    @SerializedName("article_audio_url")
    var articleAudioUrl: String = "",
    @SerializedName("article_image_url")
    var articleImageUrl: String = "",
    @SerializedName("article_action_bar_text")
    var articleActionBarText: String = "",
    @SerializedName("article_action_bar_url")
    var articleActionBarUrl: String = "",
    @SerializedName("journal_title")
    var journalTitle: String = "",
    @SerializedName("journal_descr")
    var journalDescr: String = "",
    @SerializedName("journal_audio_url")
    var journalAudioUrl: String = "",
    @SerializedName("journal_image_url")
    var journalImageUrl: String = "",
    @SerializedName("question_1")
    var question1: String = "",
    @SerializedName("question_2")
    var question2: String = "",
    @SerializedName("question_3")
    var question3: String = "",
    @SerializedName("question_4")
    var question4: String = "",
    @SerializedName("question_5")
    var question5: String = "",
    @SerializedName("journal_action_bar_text")
    var journalActionBarText: String = "",
    @SerializedName("journal_action_bar_url")
    var journalActionBarUrl: String = "",
    @SerializedName("lesson_questions")
    var questions: List<SubTable> = emptyList(),
    @SerializedName("lesson_resources")
    var resources: List<SubTable> = emptyList()
): Parcelable, Comparable<CourseLesson> {

    // Two lessons with the same order compare as 0 even when other fields differ, so this ordering
    // does not match the data-class equals.
    override fun compareTo(other: CourseLesson): Int = this.order.compareTo(other.order)

    // Built fresh on every read, so later changes to the var fields show up in the next read. The
    // action-bar text passes through as is, while both URLs are formatted.
    val getLessonVideo: Video get() = Video(
        "",
        name = this.videoTitle,
        descr = this.videoDescr,
        videoUrl = this.formatVideoUrl,
        imageUrl = this.videoImageUrl.formatUrl(),
        actionBarText = videoActionBarText,
        actionBarUrl = videoActionBarUrl.formatUrl()
    )

    // The article body comes from articleDescr. The audio URL must pass the audio check or it
    // becomes empty.
    val getLessonArticle: Article get() = Article(
        "",
        title = this.articleTitle,
        author = this.articleAuthor,
        content = this.articleDescr,
        audioUrl = this.formatArticleAudioUrl,
        imageUrl = this.articleImageUrl.formatUrl(),
        actionBarText = this.articleActionBarText,
        actionBarUrl = this.articleActionBarUrl.formatUrl()
    )

    // The five question fields are copied unchanged; only the URLs are formatted or checked.
    val getLessonJournal: Journal get() = Journal(
        "",
        title = this.journalTitle,
        descr = this.journalDescr,
        question1 = this.question1,
        question2 = this.question2,
        question3 = this.question3,
        question4 = this.question4,
        question5 = this.question5,
        audioUrl = this.formatJournalAudioUrl,
        imageUrl = this.journalImageUrl.formatUrl(),
        actionBarText = this.journalActionBarText,
        actionBarUrl = this.journalActionBarUrl.formatUrl()
    )

    // Each question entry holds its fields as one ";"-separated value
    val getLessonQuestionList: List<Question> get() = questions.map{
        // A value must split into at least nine parts, for indices 0 to 8. For example,
        // "q;a;r;e;i;s;v;t;u" gives nine parts, and "s" and "v" then go through the audio and URL
        // checks. Fewer parts throw IndexOutOfBoundsException, a null value throws through !!, and
        // extra parts are ignored.
        val qData = it.value!!.split(";")
        Question(
            "",
            question = qData[0], author = qData[1], answer = qData[2],
            toEmail = qData[3], imageUrl = qData[4].formatUrl(),
            audioUrl = if(qData[5].formatUrl().isValidAudioURL()) qData[5].formatUrl() else "",
            videoUrl = if(qData[6].formatUrl().isValidURL()) qData[6].formatUrl() else "", actionBarText = qData[7],
            actionBarUrl = qData[8].formatUrl()
        )
    }

    // Each resource entry holds its fields as one ";"-separated value
    val getLessonResourceList: List<Resource> get() = resources.map{
        // Resources need at least eight parts, for indices 0 to 7. There is no author-like field
        // between title and creator as in questions, so every later index sits one lower than in a
        // question.
        val rData = it.value!!.split(";")
        Resource(
            "",
            title = rData[0], creator = rData[1], descr = rData[2],
            imageUrl = rData[3].formatUrl(), audioUrl = if(rData[4].formatUrl().isValidAudioURL()) rData[4].formatUrl() else "",
            videoUrl = if(rData[5].formatUrl().isValidURL()) rData[5].formatUrl() else "", actionBarText = rData[6],
            actionBarUrl = rData[7].formatUrl()
        )
    }

    // getLessonVideo reads this too, so an invalid video URL reaches the Video object as an empty
    // string.
    val formatVideoUrl: String get() = if(videoUrl.formatUrl().isValidURL()) videoUrl.formatUrl() else ""
    val formatImageUrl: String get() = imageUrl.formatUrl()
    private val formatArticleAudioUrl: String get() = if(articleAudioUrl.formatUrl().isValidAudioURL()) articleAudioUrl.formatUrl() else ""
    private val formatJournalAudioUrl: String get() = if(journalAudioUrl.formatUrl().isValidAudioURL()) journalAudioUrl.formatUrl() else ""
    // Parsed again on every read; filterList reads it once for each lesson.
    val getReleaseDate: LocalDate get() = releaseDate.convertToServerDate()

    companion object {
        // The result keeps the input order, and an empty input gives an empty list.
        fun filterList(lessons: List<CourseLesson>, courseId: String, enrollStart: Boolean): List<CourseLesson> {
            // hasMemberTag receives a one-element list holding this lesson's tags.
            val matchImportTag = lessons.filter {  UtilMethods.hasMemberTag(listOf(it.tags)) }
            // getReleaseDate is evaluated for every lesson, even when enrollStart is true and the
            // date goes unused.
            return matchImportTag.filter { x -> isReleased(courseId, enrollStart, x.drip, x.getReleaseDate) }
        }

        // Compares today either with the enrollment start shifted by the drip value or with the lesson's own release date
        private fun isReleased(courseId: String, enrollStart: Boolean,
                                    drip: Int, releaseDate: LocalDate): Boolean {
            val today = LocalDate.now()
            return if(enrollStart) {
                // The enrollment start is looked up again for every lesson. If enrollment began 10
                // days ago and drip is 7, the date falls 3 days ago, so the lesson is released.
                // With drip 12, the date is 2 days ahead, so the lesson is not yet released.
                val date = Course.getEnrollStartDate(courseId).first.convertToServerDate().plusDays(drip.toLong())
                // The check is inclusive, so a lesson counts as released on its computed day
                // itself.
                today.isAfter(date) || today.isEqual(date)
            }
            else today.isAfter(releaseDate) || today.isEqual(releaseDate)
        }
    }
}
