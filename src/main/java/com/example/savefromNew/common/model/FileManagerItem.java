/*
 * Holds the metadata of one file entry (name, path, a second path, extension, type, size in bytes,
 * duration, a modification value and a video resolution string) and makes it Parcelable so it can
 * travel in Intents and Bundles. The Parcel constructor and writeToParcel read and write the nine
 * fields in the same order. equals and hashCode both cover all nine fields, so items compare by
 * value. Name, path and the second path can be changed after construction, and each change alters
 * equality and the hash.
 */
package com.example.savefromNew.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class FileManagerItem implements Parcelable {

    /**
     * Builds an item from a name alone and takes the text after the last dot as the extension:
     * "movie.final.mp4" splits into three parts and gives "mp4", while a name with no dot gives
     * the whole name. mType is left null.
     */
    public FileManagerItem(String name) {
        String[] extensionParts = name.split("\\.");
        mName = name;
        mModifiedDate = 0;
        mPath = "";
        mPathForHelper = "";
        mExtension = extensionParts[extensionParts.length - 1];
        mSize = 0;
        mDuration = 0;
        videoResolutionHeight = "";
    }

    /**
     * Leaves mType null; only the nine-argument constructor and the Parcel constructor set it.
     */
    public FileManagerItem(String name, long modifiedDate, String path, String pathForHelper, String extension, long size, long duration, String videoResolutionHeight) {
        mName = name;
        mModifiedDate = modifiedDate;
        mPath = path;
        mPathForHelper = pathForHelper;
        mExtension = extension;
        mSize = size;
        mDuration = duration;
        this.videoResolutionHeight = videoResolutionHeight;
    }

    public FileManagerItem(String name, long modifiedDate, String path, String pathForHelper, String extension, long size, long duration, String videoResolutionHeight, String type) {
        mName = name;
        mModifiedDate = modifiedDate;
        mPath = path;
        mPathForHelper = pathForHelper;
        mExtension = extension;
        mSize = size;
        mDuration = duration;
        this.videoResolutionHeight = videoResolutionHeight;
        mType = type;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field means changing both methods, or every later field is read from the wrong position.
     */
    public FileManagerItem(Parcel in) {
        mName = in.readString();
        mModifiedDate = in.readLong();
        mPath = in.readString();
        mPathForHelper = in.readString();
        mExtension = in.readString();
        mSize = in.readLong();
        mDuration = in.readLong();
        videoResolutionHeight = in.readString();
        mType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeLong(mModifiedDate);
        dest.writeString(mPath);
        dest.writeString(mPathForHelper);
        dest.writeString(mExtension);
        dest.writeLong(mSize);
        dest.writeLong(mDuration);
        dest.writeString(videoResolutionHeight);
        dest.writeString(mType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileManagerItem> CREATOR = new Creator<FileManagerItem>() {
        @Override
        public FileManagerItem createFromParcel(Parcel in) {
            return new FileManagerItem(in);
        }

        @Override
        public FileManagerItem[] newArray(int size) {
            return new FileManagerItem[size];
        }
    };

    public long getDuration() {
        return mDuration;
    }

    public String getExtension() {
        return mExtension;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        if (o == null || FileManagerItem.class != o.getClass()){
            return false;
        }
        FileManagerItem that = (FileManagerItem) o;
        // Primitives are compared directly and strings through Objects.equals, so two null values
        // count as equal.
        return mModifiedDate == that.mModifiedDate && mSize == that.mSize && mDuration == that.mDuration && Objects.equals(mName, that.mName) && Objects.equals(mPath, that.mPath) && Objects.equals(mPathForHelper, that.mPathForHelper) && Objects.equals(mExtension, that.mExtension) && Objects.equals(mType, that.mType) && Objects.equals(videoResolutionHeight, that.videoResolutionHeight);
    }

    public long getModifiedDate() {
        return mModifiedDate;
    }

    @Override
    public int hashCode() {
        // Uses the same nine fields as equals, so equal items get the same hash. An item changed
        // by a setter while it is a HashSet element or HashMap key will no longer be found there.
        return Objects.hash(mName, mModifiedDate, mPath, mPathForHelper, mExtension, mType, mSize, mDuration, videoResolutionHeight);
    }

    public String getName() {
        return this.mName;
    }

    public String getPath() {
        return mPath;
    }

    public String getPathForHelper() {
        return mPathForHelper;
    }

    public long getSize() {
        return mSize;
    }

    /**
     * Integer division truncates: 1,536 bytes gives 1, and anything under 1,024 gives 0.
     */
    public long getSizeInKb() {
        return mSize / 1024;
    }

    /**
     * Float division keeps the fraction: 1,572,864 bytes gives 1.5.
     */
    public float getSizeInMb() {
        return ((float) mSize) / (1024 * 1024);
    }

    public String getType() {
        return mType;
    }

    public String getVideoResolutionHeight() {
        return videoResolutionHeight;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    private String mName;

    private long mModifiedDate;

    private String mPath;

    private String mPathForHelper;

    private String mExtension;

    private String mType;

    private String videoResolutionHeight;

    private long mSize;

    private long mDuration;

    public void setPathForHelper(String pathForHelper) {
        mPathForHelper = pathForHelper;
    }
}
