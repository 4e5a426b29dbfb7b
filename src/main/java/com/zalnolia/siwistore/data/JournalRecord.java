/*
 * Holds one journal entry as a Realm object with sixteen String fields: an id, title, description,
 * image URL, five questions, five answers, and an action bar text and URL. Every public getter and
 * setter is final and reaches its field only through a public realmGet$ or realmSet$ method, so
 * those methods are the single point where each value is read or written. The constructor fills
 * every field with an empty string, and the setters refuse null. Two derived getters pass the
 * stored URLs through ExtensionKt.formatUrl instead of returning them raw.
 */
package com.zalnolia.siwistore.data;

import com.zalnolia.siwistore.utilities.ExtensionKt;

import kotlin.jvm.internal.Intrinsics;

import io.realm.RealmObject;

/**
 * Class used to store records of the users journal
 */
public class JournalRecord extends RealmObject {

    /**
     * Record key as a string. The constructor starts it as the empty string, so a new record has
     * no distinct id until setId is called.
     */
    private String id;
    private String title;
    private String descr;
    private String imageUrl;
    /**
     * Five question slots, each with its own accessor pair rather than an indexed list. Code that
     * walks all five must name each getter, and a sixth would need a new field, getter, setter and
     * realmGet$/realmSet$ pair.
     */
    private String question1;
    private String question2;
    private String question3;
    private String question4;
    private String question5;
    /**
     * Five answer slots laid out the same way as the questions. An answer and a question share
     * only the number in their names; nothing in this class links them.
     */
    private String answer1;
    private String answer2;
    private String answer3;
    private String answer4;
    private String answer5;
    /**
     * Text and URL for the action bar. getActionBarUrl returns the raw URL and
     * getFormatActionBarUrl returns the formatUrl version.
     */
    private String actionBarText;
    private String actionBarUrl;

    /**
     * Sets all sixteen fields to the empty string through the realmSet$ methods rather than by
     * direct assignment. A fresh record therefore never returns null from a getter, and a subclass
     * that overrides realmSet$ sees these first writes too.
     */
    public JournalRecord() {
        realmSet$id("");
        realmSet$title("");
        realmSet$descr("");
        realmSet$imageUrl("");
        realmSet$question1("");
        realmSet$question2("");
        realmSet$question3("");
        realmSet$question4("");
        realmSet$question5("");
        realmSet$answer1("");
        realmSet$answer2("");
        realmSet$answer3("");
        realmSet$answer4("");
        realmSet$answer5("");
        realmSet$actionBarText("");
        realmSet$actionBarUrl("");
    }

    /**
     * Like every plain getter here, returns the realmGet$ value unchanged, with no default
     * applied.
     */
    public final String getActionBarText() {
        return realmGet$actionBarText();
    }

    /**
     * Every public setter first checks its argument with Intrinsics.checkNotNullParameter, which
     * throws on null before realmSet$ runs. For example, setActionBarText(null) leaves the old
     * text in place. The label <set-?> is the parameter name used in that error message.
     */
    public final void setActionBarText(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        realmSet$actionBarText(str);
    }

    public final String getActionBarUrl() {
        return realmGet$actionBarUrl();
    }

    public final void setActionBarUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        realmSet$actionBarUrl(str);
    }

    public final String getAnswer1() {
        return realmGet$answer1();
    }

    public final void setAnswer1(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        realmSet$answer1(str);
    }

    public final String getAnswer2() {
        return realmGet$answer2();
    }

    public final void setAnswer2(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        realmSet$answer2(str);
    }

    public final String getAnswer3() {
        return realmGet$answer3();
    }

    public final void setAnswer3(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        realmSet$answer3(str);
    }

    public final String getAnswer4() {
        return realmGet$answer4();
    }

    public final void setAnswer4(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        realmSet$answer4(str);
    }

    public final String getAnswer5() {
        return realmGet$answer5();
    }

    public final void setAnswer5(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        realmSet$answer5(str);
    }

    public final String getDescr() {
        return realmGet$descr();
    }

    public final void setDescr(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        realmSet$descr(str);
    }

    /**
     * Derived on each call from the stored actionBarUrl via ExtensionKt.formatUrl. Nothing is
     * cached, so after setActionBarUrl the next call reflects the new value. If a realmSet$ call
     * stored null, that null is passed to formatUrl.
     */
    public final String getFormatActionBarUrl() {
        return ExtensionKt.formatUrl(realmGet$actionBarUrl());
    }

    /**
     * Same pattern for imageUrl. With the constructor default, the input to formatUrl is the empty
     * string.
     */
    public final String getFormatImageUrl() {
        return ExtensionKt.formatUrl(realmGet$imageUrl());
    }

    public final String getId() {
        return realmGet$id();
    }

    public final void setId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        realmSet$id(str);
    }

    public final String getImageUrl() {
        return realmGet$imageUrl();
    }

    public final void setImageUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        realmSet$imageUrl(str);
    }

    public final String getQuestion1() {
        return realmGet$question1();
    }

    public final void setQuestion1(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        realmSet$question1(str);
    }

    public final String getQuestion2() {
        return realmGet$question2();
    }

    public final void setQuestion2(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        realmSet$question2(str);
    }

    public final String getQuestion3() {
        return realmGet$question3();
    }

    public final void setQuestion3(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        realmSet$question3(str);
    }

    public final String getQuestion4() {
        return realmGet$question4();
    }

    public final void setQuestion4(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        realmSet$question4(str);
    }

    public final String getQuestion5() {
        return realmGet$question5();
    }

    public final void setQuestion5(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        realmSet$question5(str);
    }

    public final String getTitle() {
        return realmGet$title();
    }

    public final void setTitle(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        realmSet$title(str);
    }

    /**
     * The public getters call these methods. They return the field as stored, including null if
     * a realmSet$ call stored null.
     */
    public String realmGet$actionBarText() {
        // Public and non-final, so a subclass can override any of them and so change what every
        // final getter returns.
        return this.actionBarText;
    }

    public String realmGet$actionBarUrl() {
        return this.actionBarUrl;
    }

    public String realmGet$answer1() {
        return this.answer1;
    }

    public String realmGet$answer2() {
        return this.answer2;
    }

    public String realmGet$answer3() {
        return this.answer3;
    }

    public String realmGet$answer4() {
        return this.answer4;
    }

    public String realmGet$answer5() {
        return this.answer5;
    }

    public String realmGet$descr() {
        return this.descr;
    }

    public String realmGet$id() {
        return this.id;
    }

    public String realmGet$imageUrl() {
        return this.imageUrl;
    }

    public String realmGet$question1() {
        return this.question1;
    }

    public String realmGet$question2() {
        return this.question2;
    }

    public String realmGet$question3() {
        return this.question3;
    }

    public String realmGet$question4() {
        return this.question4;
    }

    public String realmGet$question5() {
        return this.question5;
    }

    public String realmGet$title() {
        return this.title;
    }

    /**
     * Unlike the public setters, these store the argument as given, with no Intrinsics.checkNotNullParameter call, so
     * they accept null.
     */
    public void realmSet$actionBarText(String str) {
        // No validation or formatting happens at this level. Besides the public setters, the
        // constructor is the only shown caller of these methods.
        this.actionBarText = str;
    }

    public void realmSet$actionBarUrl(String str) {
        this.actionBarUrl = str;
    }

    public void realmSet$answer1(String str) {
        this.answer1 = str;
    }

    public void realmSet$answer2(String str) {
        this.answer2 = str;
    }

    public void realmSet$answer3(String str) {
        this.answer3 = str;
    }

    public void realmSet$answer4(String str) {
        this.answer4 = str;
    }

    public void realmSet$answer5(String str) {
        this.answer5 = str;
    }

    public void realmSet$descr(String str) {
        this.descr = str;
    }

    public void realmSet$id(String str) {
        this.id = str;
    }

    public void realmSet$imageUrl(String str) {
        this.imageUrl = str;
    }

    public void realmSet$question1(String str) {
        this.question1 = str;
    }

    public void realmSet$question2(String str) {
        this.question2 = str;
    }

    public void realmSet$question3(String str) {
        this.question3 = str;
    }

    public void realmSet$question4(String str) {
        this.question4 = str;
    }

    public void realmSet$question5(String str) {
        this.question5 = str;
    }

    public void realmSet$title(String str) {
        this.title = str;
    }
}
