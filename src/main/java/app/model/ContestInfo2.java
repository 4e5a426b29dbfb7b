/*
 * Holds one contest entry read from JSON, with Gson taking each field from the key named in its
 * annotation. Equality and hashing cover all six fields, while ordering looks only at the id.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class ContestInfo2 implements Comparable<ContestInfo2> {
    @SerializedName("ID")
    private String id;
    @SerializedName("name")
    private String contestName;
    @SerializedName("instructions_text")
    private String instructionsText;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("active")
    private boolean isActive;

    /**
     * Gson uses this constructor when present, so keys missing from the JSON leave empty strings
     * and false.
     */
    public ContestInfo2() {
        this("", "", "", "", "", false);
    }

    public ContestInfo2(String id, String contestName, String instructionsText, String imageUrl, String videoUrl,
            boolean isActive) {
        this.id = id;
        this.contestName = contestName;
        this.instructionsText = instructionsText;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.isActive = isActive;
    }

    public final String getContestName() {
        return contestName;
    }

    public final boolean isActive() {
        return isActive;
    }

    /**
     * Compares the other id against this one, reversing natural string order, so sorting puts "b"
     * before "a"; both ids must be non-null or compareTo throws NullPointerException.
     */
    @Override
    public int compareTo(ContestInfo2 other) {
        return other.id.compareTo(id);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (!(other instanceof ContestInfo2)) return false;

        ContestInfo2 that = (ContestInfo2) other;
        return (Objects.equals(id, that.id) &&
                Objects.equals(contestName, that.contestName) &&
                Objects.equals(instructionsText, that.instructionsText) &&
                Objects.equals(imageUrl, that.imageUrl) &&
                Objects.equals(videoUrl, that.videoUrl) &&
                isActive == that.isActive);
    }

    /**
     * Mixes the same fields equals compares, with multiplier 31, so equal entries hash alike; null
     * fields contribute 0.
     */
    @Override
    public int hashCode() {
        int result = Objects.hashCode(id);
        result = 31 * result + Objects.hashCode(contestName);
        result = 31 * result + Objects.hashCode(instructionsText);
        result = 31 * result + Objects.hashCode(imageUrl);
        result = 31 * result + Objects.hashCode(videoUrl);
        result = 31 * result + (isActive ? 1 : 0);
        return result;
    }

    /**
     * The printed label is ContestInfo, without the 2.
     */
    @Override
    public String toString() {
        return "ContestInfo(id=" + id + ", contestName=" + contestName + ", instructionsText=" + instructionsText
                + ", imageUrl=" + imageUrl + ", videoUrl=" + videoUrl + ", isActive=" + isActive + ")";
    }
}
