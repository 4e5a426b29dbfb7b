/*
 * Key names for course lesson records: a drip sequence, course, module, questions and resources,
 * then three groups of keys for an article, a video and a journal part of a lesson. Only
 * KEY_COURSE_LESSON_COURSE is public; every other key is private and can be referenced only inside
 * this class.
 */
package com.zalnolia.siwistore.data;

public final class CourseLessonKt {
    private static final String KEY_COURSE_LESSON_DRIP_SEQUENCE = "drip_sequence";

    /**
     * Its value, course_id, differs from the dotted course.ID key in CourseCodeKt, so the two
     * cannot stand in for each other.
     */
    public static final String KEY_COURSE_LESSON_COURSE = "course_id";
    /**
     * The module ID and name use the dotted form, like course.ID and course.title in CourseCodeKt.
     */
    private static final String KEY_COURSE_LESSON_MODULE = "module.ID";
    private static final String KEY_COURSE_LESSON_MODULE_NAME = "module.name";
    private static final String KEY_COURSE_LESSON_QUESTIONS = "lesson_questions";
    private static final String KEY_COURSE_LESSON_RESOURCES = "lesson_resources";

    /**
     * The article and journal groups each carry title, description, image URL, action bar text,
     * action bar URL and audio URL keys; only the article group adds an author.
     */
    private static final String KEY_COURSE_LESSON_ARTICLE_TITLE = "article_title";
    private static final String KEY_COURSE_LESSON_ARTICLE_DESCR = "article_descr";
    private static final String KEY_COURSE_LESSON_ARTICLE_IMAGEURL = "article_image_url";
    private static final String KEY_COURSE_LESSON_ARTICLE_AUTHOR = "article_author";
    private static final String KEY_COURSE_LESSON_ARTICLE_ACTIONTEXT = "article_action_bar_text";
    private static final String KEY_COURSE_LESSON_ARTICLE_ACTIONURL = "article_action_bar_url";
    private static final String KEY_COURSE_LESSON_ARTICLE_AUDIO = "article_audio_url";

    private static final String KEY_COURSE_LESSON_VIDEO_TITLE = "video_title";
    private static final String KEY_COURSE_LESSON_VIDEO_DESCR = "video_descr";
    private static final String KEY_COURSE_LESSON_VIDEO_ACTIONTEXT = "video_action_bar_text";
    private static final String KEY_COURSE_LESSON_VIDEO_ACTIONURL = "video_action_bar_url";
    private static final String KEY_COURSE_LESSON_VIDEO_URL = "video_url";
    private static final String KEY_COURSE_LESSON_VIDEO_IMAGE_URL = "video_image_url";

    private static final String KEY_COURSE_LESSON_JOURNAL_TITLE = "journal_title";
    private static final String KEY_COURSE_LESSON_JOURNAL_DESCR = "journal_descr";
    /**
     * There are five fixed question keys, question_1 through question_5; a sixth question would
     * need a new constant.
     */
    private static final String KEY_COURSE_LESSON_JOURNAL_QUESTION1 = "question_1";
    private static final String KEY_COURSE_LESSON_JOURNAL_QUESTION2 = "question_2";
    private static final String KEY_COURSE_LESSON_JOURNAL_QUESTION3 = "question_3";
    private static final String KEY_COURSE_LESSON_JOURNAL_QUESTION4 = "question_4";
    private static final String KEY_COURSE_LESSON_JOURNAL_QUESTION5 = "question_5";
    private static final String KEY_COURSE_LESSON_JOURNAL_IMAGEURL = "journal_image_url";
    private static final String KEY_COURSE_LESSON_JOURNAL_ACTIONTEXT = "journal_action_bar_text";
    private static final String KEY_COURSE_LESSON_JOURNAL_ACTIONURL = "journal_action_bar_url";
    private static final String KEY_COURSE_LESSON_JOURNAL_AUDIO = "journal_audio_url";
}
