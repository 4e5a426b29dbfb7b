/*
 * Represents a course with its modules, filled from JSON by Gson and passed between Android
 * components as a Parcelable. writeToParcel and CourseCreator.createFromParcel must handle the
 * fields in exactly the same order, because a parcel is read back by position. Courses sort by
 * their order number. The nested Companion merges enrolled-course strings with start dates saved
 * in preferences, producing a JSON map of dates and a comma-joined list of enrollment strings.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.alvivik.siwistore.utilities.AppPreferences;
import co.alvivik.siwistore.utilities.UtilMethods2;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;

public final class Course2 implements Parcelable, Comparable<Course2> {
    /**
     * Holds parseEnrolledCourses; callers reach it through Course2.COMPANION.
     */
    public static final Companion COMPANION = new Companion();
    /**
     * Android finds this static field named CREATOR when it rebuilds instances from a parcel.
     */
    public static final Parcelable.Creator<Course2> CREATOR = new CourseCreator();

    @SerializedName("ID")
    private String id;
    /**
     * Fields without an annotation are matched by Gson to JSON keys equal to their names.
     */
    private String title;
    private String creator;
    private String cost;
    private String descr;
    private String note;
    /**
     * Sort key used by compareTo; the no-arg constructor sets it to 1.
     */
    private int order;
    /**
     * Parceled like modules, as a count followed by each element; it must be non-null, because
     * writeToParcel calls size() on it.
     */
    private final List<CourseModule2> tags;
    private boolean active;
    @SerializedName("creator_image_url")
    private String creatorImageUrl;
    @SerializedName("instructions")
    private String instructions;
    @SerializedName("instructions_video_url")
    private String instructionsVideoUrl;
    @SerializedName("instructions_image_url")
    private String instructionsImageUrl;
    @SerializedName("drip_system")
    private boolean isDrip;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("action_bar_text")
    private String actionBarText;
    @SerializedName("action_bar_url")
    private String actionBarUrl;
    @SerializedName("modules")
    private List<CourseModule2> modules;

    /**
     * Supplies the values Gson keeps for keys absent from the JSON: empty strings, false flags,
     * order 1 and immutable empty lists.
     */
    public Course2() {
        this("", "", "", "", "", "", 1, Collections.<CourseModule2>emptyList(), false, "", "", "", "", false, "", "",
                "", "", Collections.<CourseModule2>emptyList());
    }

    public Course2(String id, String title, String creator, String cost, String descr, String note, int order,
            List<CourseModule2> tags, boolean active, String creatorImageUrl, String instructions,
            String instructionsVideoUrl, String instructionsImageUrl, boolean isDrip, String videoUrl,
            String imageUrl, String actionBarText, String actionBarUrl, List<CourseModule2> modules) {
        this.id = id;
        this.title = title;
        this.creator = creator;
        this.cost = cost;
        this.descr = descr;
        this.note = note;
        this.order = order;
        this.tags = tags;
        this.active = active;
        this.creatorImageUrl = creatorImageUrl;
        this.instructions = instructions;
        this.instructionsVideoUrl = instructionsVideoUrl;
        this.instructionsImageUrl = instructionsImageUrl;
        this.isDrip = isDrip;
        this.videoUrl = videoUrl;
        this.imageUrl = imageUrl;
        this.actionBarText = actionBarText;
        this.actionBarUrl = actionBarUrl;
        this.modules = modules;
    }

    @Override
    public int compareTo(Course2 o) {
        // Ascending by order, so order 1 sorts before order 3; Integer.compare avoids the overflow
        // that subtracting two ints could cause.
        return Integer.compare(order, o.order);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence of writes is the parcel format: createFromParcel reads the same sequence,
        // so adding or moving a field needs the same change in both places.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(creator);
        dest.writeString(cost);
        dest.writeString(descr);
        dest.writeString(note);
        dest.writeInt(order);
        // A list is written as its size and then each element, which tells the reader how many
        // elements follow.
        dest.writeInt(tags.size());
        for (CourseModule2 tag : tags) {
            tag.writeToParcel(dest, 0);
        }
        // Booleans are stored as int 1 or 0, and the reader treats any non-zero value as true.
        dest.writeInt(active ? 1 : 0);
        dest.writeString(creatorImageUrl);
        dest.writeString(instructions);
        dest.writeString(instructionsVideoUrl);
        dest.writeString(instructionsImageUrl);
        dest.writeInt(isDrip ? 1 : 0);
        dest.writeString(videoUrl);
        dest.writeString(imageUrl);
        dest.writeString(actionBarText);
        dest.writeString(actionBarUrl);

        dest.writeInt(modules.size());
        for (CourseModule2 module : modules) {
            module.writeToParcel(dest, 0);
        }
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (!(other instanceof Course2)) return false;

        Course2 that = (Course2) other;
        // Compares every field, including both lists element by element through their equals.
        return (Objects.equals(id, that.id) &&
                Objects.equals(title, that.title) &&
                Objects.equals(creator, that.creator) &&
                Objects.equals(cost, that.cost) &&
                Objects.equals(descr, that.descr) &&
                Objects.equals(note, that.note) &&
                order == that.order &&
                Objects.equals(tags, that.tags) &&
                active == that.active &&
                Objects.equals(creatorImageUrl, that.creatorImageUrl) &&
                Objects.equals(instructions, that.instructions) &&
                Objects.equals(instructionsVideoUrl, that.instructionsVideoUrl) &&
                Objects.equals(instructionsImageUrl, that.instructionsImageUrl) &&
                isDrip == that.isDrip &&
                Objects.equals(videoUrl, that.videoUrl) &&
                Objects.equals(imageUrl, that.imageUrl) &&
                Objects.equals(actionBarText, that.actionBarText) &&
                Objects.equals(actionBarUrl, that.actionBarUrl) &&
                Objects.equals(modules, that.modules));
    }

    @Override
    public int hashCode() {
        // Mixes the same fields equals compares, so equal courses hash alike.
        int result = Objects.hashCode(id);
        result = 31 * result + Objects.hashCode(title);
        result = 31 * result + Objects.hashCode(creator);
        result = 31 * result + Objects.hashCode(cost);
        result = 31 * result + Objects.hashCode(descr);
        result = 31 * result + Objects.hashCode(note);
        result = 31 * result + Integer.hashCode(order);
        result = 31 * result + Objects.hashCode(tags);
        result = 31 * result + (active ? 1 : 0);
        result = 31 * result + Objects.hashCode(creatorImageUrl);
        result = 31 * result + Objects.hashCode(instructions);
        result = 31 * result + Objects.hashCode(instructionsVideoUrl);
        result = 31 * result + Objects.hashCode(instructionsImageUrl);
        result = 31 * result + (isDrip ? 1 : 0);
        result = 31 * result + Objects.hashCode(videoUrl);
        result = 31 * result + Objects.hashCode(imageUrl);
        result = 31 * result + Objects.hashCode(actionBarText);
        result = 31 * result + Objects.hashCode(actionBarUrl);
        result = 31 * result + Objects.hashCode(modules);
        return result;
    }

    @Override
    public String toString() {
        return "Course(id=" + id + ", title=" + title + ", creator=" + creator + ", cost=" + cost + ", descr=" + descr
                + ", note=" + note + ", order=" + order + ", tags=" + tags + ", active=" + active
                + ", creatorImageUrl=" + creatorImageUrl + ", instructions=" + instructions
                + ", instructionsVideoUrl=" + instructionsVideoUrl + ", instructionsImageUrl=" + instructionsImageUrl
                + ", isDrip=" + isDrip + ", videoUrl=" + videoUrl + ", imageUrl=" + imageUrl + ", actionBarText="
                + actionBarText + ", actionBarUrl=" + actionBarUrl + ", modules=" + modules + ")";
    }

    /**
     * Rebuilds a course by reading values in exactly the order writeToParcel wrote them.
     */
    public static final class CourseCreator implements Parcelable.Creator<Course2> {

        @Override
        public final Course2 createFromParcel(Parcel parcel) {
            String id = parcel.readString();
            String title = parcel.readString();
            String creator = parcel.readString();
            String cost = parcel.readString();
            String descr = parcel.readString();
            String note = parcel.readString();
            int order = parcel.readInt();
            int tagCount = parcel.readInt();
            // The count read just before sizes the list; CourseModule2's creator must consume
            // exactly what its writeToParcel produced, or every later read shifts.
            ArrayList<CourseModule2> tags = new ArrayList<>(tagCount);
            // Runs tagCount times; a count of 0 gives an empty list that can still be changed.
            for (; tagCount != 0; tagCount--) {
                tags.add(CourseModule2.CREATOR.createFromParcel(parcel));
            }
            boolean active = parcel.readInt() != 0;
            String creatorImageUrl = parcel.readString();
            String instructions = parcel.readString();
            String instructionsVideoUrl = parcel.readString();
            String instructionsImageUrl = parcel.readString();
            boolean isDrip = parcel.readInt() != 0;
            String videoUrl = parcel.readString();
            String imageUrl = parcel.readString();
            String actionBarText = parcel.readString();
            String actionBarUrl = parcel.readString();
            int moduleCount = parcel.readInt();
            ArrayList<CourseModule2> modules = new ArrayList<>(moduleCount);
            for (; moduleCount != 0; moduleCount--) {
                modules.add(CourseModule2.CREATOR.createFromParcel(parcel));
            }
            return new Course2(id, title, creator, cost, descr, note, order, tags, active, creatorImageUrl,
                    instructions, instructionsVideoUrl, instructionsImageUrl, isDrip, videoUrl, imageUrl,
                    actionBarText, actionBarUrl, modules);
        }

        @Override
        public final Course2[] newArray(int size) {
            return new Course2[size];
        }
    }

    public static final class Companion {

        private Companion() {}

        /**
         * @param memberCourses: represents enrolled courses (needs filtering)
         * @return Pair(startDatesJson, filteredCoursesString)
         */
        public final Pair<String, String> parseEnrolledCourses(List<CourseModule2> memberCourses) {
            UtilMethods2.instance.log("Course", "Parsing enrolled Courses...");
            // Empty input returns two empty strings, not an empty JSON object, and preferences are
            // not read.
            if (memberCourses.isEmpty()) {
                return new Pair<>("", "");
            }

            // Loads the saved JSON map of course id to dates stored under app_courses; an empty
            // string leaves the map empty.
            String savedCourses = AppPreferences.instance.getString("app_courses");
            Gson gson = new Gson();
            Map<String, String> savedCoursesMap = new HashMap<>(); // <Course ID, dates>
            if (savedCourses.length() > 0) {
                savedCoursesMap = gson.fromJson(savedCourses, new CourseMapTypeToken().getType());
            }
            Map<String, String> startDatesMap = new HashMap<>(); // <Course ID, dates>
            String filteredCourses = "";
            for (CourseModule2 memberCourse : memberCourses) {
                // Format: course ID;start date;enrolled course
                String courseStartStrings = Objects.requireNonNull(memberCourse.getCourseStartStrings());
                // Limit -1 keeps trailing empty parts, so "7;;" gives three parts; a string with
                // fewer than two semicolons throws ArrayIndexOutOfBoundsException.
                String[] parts = courseStartStrings.split(";", -1);
                String id = parts[0];
                String startDate = parts[1];
                String courseEnrolledString = parts[2];
                UtilMethods2.instance.log("Course", "Course ID: ", id, " Start Date: ", startDate);
                String savedDates = savedCoursesMap.get(id);
                if (savedDates == null) {
                    savedDates = "";
                }
                // Keeps the new start date and carries over the second and third saved parts:
                // saved "S0;a;b" with new start "S1" gives "S1;a;b". A saved value with fewer than
                // three parts is ignored, and only the new start date is stored.
                if (savedDates.length() > 0) {
                    String[] savedParts = savedDates.split(";", -1);
                    if (savedParts.length > 2) {
                        startDate = startDate + ";" + savedParts[1] + ";" + savedParts[2];
                    }
                }
                // A repeated course id overwrites the earlier date entry, while its enrollment
                // string is still appended.
                startDatesMap.put(id, startDate);
                // Joins enrollment strings with commas, so inputs "7;S;E" and "8;T;F" give "E,F".
                if (filteredCourses.length() > 0) {
                    filteredCourses = filteredCourses + "," + courseEnrolledString;
                    continue;
                }
                filteredCourses = courseEnrolledString;
            }
            // The first value is the id-to-dates map as JSON, such as {"7":"S;a;b","8":"T"}, with
            // HashMap key order; the second is the joined enrollment list.
            return new Pair<>(gson.toJson(startDatesMap), filteredCourses);
        }
    }
}
